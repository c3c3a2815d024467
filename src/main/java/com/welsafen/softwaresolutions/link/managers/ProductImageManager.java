/*
 * Loads product images into an app-private directory through a Picasso instance that is created on
 * first use. loadProductImage returns an Observable backed by ImageLoadTask, subscribed on
 * SchedulerProvider's scheduler and observed on e_2.b. pendingLoads keeps each ImageTarget
 * reachable while its load is in flight.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.content.Context;

import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.schedulers.e_2;
import io.reactivex.rxjava3.core.Observable;
import schedulers.SchedulerProvider;

import java.io.File;
import java.util.ArrayList;

public final class ProductImageManager {
	public final String tag = this.getClass().getSimpleName();
	public final Context context;
	public final ArrayList pendingLoads;
	public Picasso picasso;

	public final Observable loadProductImage(String url, String cacheKey) {
		// getDir with mode 0 opens the app-private directory, creating it if needed; mkdir then
		// does nothing when the directory already exists.
		File fc = this.context.getDir("AcmeProductImages", 0);
		fc.getAbsolutePath();
		fc.mkdir();
		// A null or empty URL yields an empty Observable, so no load starts and no target is
		// added.
		if (url != null && !url.isEmpty()) {
			Observable observable = Observable
					.create(new ImageLoadTask(this, fc, cacheKey, url))
					.subscribeOn(
							SchedulerProvider.scheduler())
					.observeOn(
							e_2.b);
			return observable;
		} else {
			return Observable.empty();
		}
	}

	/** A product's thumbnail, loaded and stored under the product's id (as loadProductImage). */
	public final Observable downloadThumbnail(String url, String productId) {
		return loadProductImage(url, productId);
	}

	public ProductImageManager(Context context) {
		this.context = context;
		this.pendingLoads = new ArrayList();
	}

}
