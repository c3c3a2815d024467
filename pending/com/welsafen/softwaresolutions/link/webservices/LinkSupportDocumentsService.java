package com.welsafen.softwaresolutions.link.webservices;

import reactive.BleObservable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface LinkSupportDocumentsService {
    @Streaming
    @GET
    BleObservable<Response<ResponseBody>> downloadSupportDocument(@Url String supportDocUrl);
}
