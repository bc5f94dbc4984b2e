/*
 * Stand-in for the Play services host (the Google Play services app, absent under Robolectric): the host has no
 * security provider of its own to install, so the JVM's providers stay in place and installIfNeeded passes.
 */
package stubs.gms;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ProviderInstaller.class, isInAndroidSdk = false)
public class ShadowProviderInstaller {

    @Implementation
    protected static void installIfNeeded(Context context) {
    }
}
