package com.welsafen.softwaresolutions.link.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ToolInfoStrings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Kind 0 is the related-app dialog's button: it opens the app when it is installed, else its store
 * page. Kind 2 stores a loaded product image as imageName.png in the cache folder and hands the
 * file's path to the waiting emitter.
 */
public final class RelatedAppActions implements ActionCallback, ObservableOnSubscribe<Object> {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public RelatedAppActions(Object owner, Object first, Object second, Object third, Object fourth, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    /** Kind 0: owner is the ProductInfoFragment and first the app's ToolInfoStrings. */
    @Override
    public void execute() {
        ProductInfoFragment fragment = (ProductInfoFragment) owner;
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // The app's package name is kept in thumbnailImperial.
        String packageName = ((ToolInfoStrings) first).thumbnailImperial;
        Intent launch = LinkUtils.isPackageInstalled(activity.getPackageManager(), packageName)
                ? activity.getPackageManager().getLaunchIntentForPackage(packageName)
                : null;
        if (launch == null) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        fragment.startActivity(launch);
    }

    /**
     * Kind 2: owner is the ProductImageManager, first the cache folder, second the image name,
     * third the bitmap and fourth the emitter of the load.
     */
    @Override
    public void subscribe(ObservableEmitter<Object> ignored) {
        ObservableEmitter emitter = (ObservableEmitter) fourth;
        File file = new File((File) first, second + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) third).compress(Bitmap.CompressFormat.PNG, 100, out);
            emitter.onNext(file.getAbsolutePath());
            emitter.onComplete();
        } catch (IOException e) {
            emitter.onError(e);
        }
    }
}
