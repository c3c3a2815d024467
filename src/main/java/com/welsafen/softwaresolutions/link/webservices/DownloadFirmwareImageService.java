/*
 * Streams a firmware image from a full or relative URL; the caller must read and close the
 * unbuffered body.
 */
package com.welsafen.softwaresolutions.link.webservices;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadFirmwareImageService {
    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFirmwareImage(@Url String fileUrl);
}
