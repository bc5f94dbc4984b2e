/*
 * Stand-in for the Play services host (the Google Play services app, absent under Robolectric): marker icons.
 * A BitmapDescriptor keeps its source (the bitmap, or the drawable's resource id); nothing is drawn.
 * sourceOf() is for tests.
 */
package stubs.gms;

import android.graphics.Bitmap;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BitmapDescriptorFactory.class, isInAndroidSdk = false)
public class ShadowBitmapDescriptorFactory {

    @Implementation
    protected static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(ObjectWrapper.wrap(bitmap));
    }

    @Implementation
    protected static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
    }

    /** The Bitmap, or the Integer resource id, that the descriptor was made from. */
    public static Object sourceOf(BitmapDescriptor descriptor) {
        // zza() is the library's accessor of the wrapped object that the descriptor carries
        return ObjectWrapper.unwrap(descriptor.zza());
    }
}
