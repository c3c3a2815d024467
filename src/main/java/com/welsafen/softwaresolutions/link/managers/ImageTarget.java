/*
 * Receives a Picasso bitmap for one product image and passes it to a RelatedAppActions source in
 * mode 2, along with the cache file, image name and the caller's emitter. That source is
 * subscribed on e_2.b and observed on SchedulerProvider's scheduler.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.graphics.Bitmap;

import com.welsafen.softwaresolutions.link.fragments.RelatedAppActions;

import io.reactivex.rxjava3.schedulers.e_2;
import io.reactivex.rxjava3.core.Observable;
import schedulers.SchedulerProvider;

import java.io.File;

public final class ImageTarget implements com.squareup.picasso.Target {
    public final File file;
	public final io.reactivex.rxjava3.core.ObservableEmitter emitter;
	public final ProductImageManager manager;
	public final String imageName;

	public final void onBitmapLoaded(Bitmap bitmap) {
		String tag = this.manager.tag;
		File file = this.file;
		String imageName = this.imageName;
		io.reactivex.rxjava3.core.ObservableEmitter emitter = this.emitter;
		// Only the subscription setup runs while the manager's monitor is held; under subscribeOn,
		// the work itself runs on e_2.b after the lock is released.
		synchronized (this.manager) {
			Observable
					.create(new RelatedAppActions(this.manager, file, imageName, bitmap, emitter, 2))
          .subscribeOn(e_2.b)
          .observeOn(
                  SchedulerProvider.scheduler())
          .subscribe();
        }
    }

    public ImageTarget(ProductImageManager manager, File file, String imageName,
            io.reactivex.rxjava3.core.ObservableEmitter emitter) {
        this.manager = manager;
        this.file = file;
        this.imageName = imageName;
        this.emitter = emitter;
    }

    /**
     * Picasso callback; the load source is ignored, so cache and network results are handled the
     * same way.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        onBitmapLoaded(bitmap);
    }

    /** A failed load ends the image stream with its error. */
    @Override
    public void onBitmapFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
        emitter.tryOnError(e);
    }

    /**
     * No placeholder is used, so nothing happens before the load completes.
     */
    @Override
    public void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {
    }
}
