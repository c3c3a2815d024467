/*
 * Picasso request handler that claims every request and decodes the image from a content URI,
 * built from a fixed base and the request's uri, through the activity's content resolver. The
 * bitmap is reported as loaded from the network.
 */
package com.welsafen.softwaresolutions.link.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picasso request handler that loads images through the content resolver
 */
public class ContentUriRequestHandler extends RequestHandler {

    public final FragmentActivity activity;
    public final String baseUrl;
    public ContentUriRequestHandler(FragmentActivity activity, String baseUrl) {
        this.activity = activity;
        this.baseUrl = baseUrl;
    }

    @Override
    public boolean canHandleRequest(Request request) {
        // Accepting every request means Picasso sends all loads through this handler.
        return true;
    }

    @Override
    public Result load(Request request, int networkPolicy) throws FileNotFoundException {
        Context context = this.activity;
        // The URI is baseUrl, a slash, then the request's uri. openInputStream throws
        // FileNotFoundException when the resolver cannot open it.
        InputStream is = context.getContentResolver().openInputStream(Uri.parse(
                    this.baseUrl + "/" + request.uri));
        // A null stream yields a null Result; otherwise the stream is closed in finally even when
        // decoding throws, and a failure to close is ignored.
        if (is != null) {
            try {
                return new Result(BitmapFactory.decodeStream(is), Picasso.LoadedFrom.NETWORK);
            } finally {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        else
            return null;

    }
}
