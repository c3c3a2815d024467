package maps;

import android.graphics.Bitmap;
import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.PinConfig;

/**
 * Stand-in for the part of the Google Play services app that the Maps SDK (play-services-maps 19.0.0) asks for bitmap
 * descriptors at run time, which Robolectric lacks: a descriptor wraps what it is made from (a bitmap, a resource id,
 * an asset, file or path name, a hue), so that the app can build its markers' options. No map is drawn here. The host
 * installs it where Play services would be there: the start command (Launch) and the tests (TestHost).
 */
public final class BitmapDescriptors implements zzi {

    /** Gives BitmapDescriptorFactory this stand-in, unless it has a delegate already. */
    public static void install() {
        BitmapDescriptorFactory.zza(new BitmapDescriptors());
    }

    @Override
    public IObjectWrapper zzd() {
        return ObjectWrapper.wrap(BitmapDescriptorFactory.HUE_RED);
    }

    @Override
    public IObjectWrapper zze(float hue) {
        return ObjectWrapper.wrap(hue);
    }

    @Override
    public IObjectWrapper zzf(String assetName) {
        return ObjectWrapper.wrap(assetName);
    }

    @Override
    public IObjectWrapper zzg(Bitmap bitmap) {
        return ObjectWrapper.wrap(bitmap);
    }

    @Override
    public IObjectWrapper zzh(String fileName) {
        return ObjectWrapper.wrap(fileName);
    }

    @Override
    public IObjectWrapper zzi(String absolutePath) {
        return ObjectWrapper.wrap(absolutePath);
    }

    @Override
    public IObjectWrapper zzj(PinConfig pinConfig) {
        return ObjectWrapper.wrap(pinConfig);
    }

    @Override
    public IObjectWrapper zzk(int resourceId) {
        return ObjectWrapper.wrap(resourceId);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
