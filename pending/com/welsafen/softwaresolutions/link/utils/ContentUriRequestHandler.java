package com.welsafen.softwaresolutions.link.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso$LoadedFrom;
import com.squareup.picasso.a0_2;
import com.squareup.picasso.c0_2;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Picasso request handler that loads images through the content resolver
 */
public class ContentUriRequestHandler extends c0_2 {

    public final FragmentActivity activity;
    public final String baseUrl;
    public ContentUriRequestHandler(FragmentActivity activity, String baseUrl) {
        this.activity = activity;
        this.baseUrl = baseUrl;
    }

    /**
     * Accepts every request without checking it.
     */
    @Override
    public boolean b(a0_2 request) {
        return true;
    }

    @Override
    public androidx.compose.ui.graphics.h_2 e(a0_2 request,  int networkPolicy) throws FileNotFoundException {
        Context context = this.activity;
        // The URI is baseUrl, a slash, then the request's a field. openInputStream throws
        // FileNotFoundException when the resolver cannot open it.
        InputStream is = context.getContentResolver().openInputStream(Uri.parse(
                    this.baseUrl + "/" + request.a));
        if (is != null) {
            // The result reports NETWORK as its load source.
            return new androidx.compose.ui.graphics.h_2(BitmapFactory.decodeStream(is), Picasso$LoadedFrom.NETWORK);
        }
        else
            return null;

    }
}
