package net.openid.appauth;

import android.content.Context;

import androidx.annotation.NonNull;

import net.openid.appauth.browser.BrowserDescriptor;
import net.openid.appauth.browser.CustomTabManager;

/**
 * Lives in AppAuth's package to reach the constructor that takes the chosen browser and the
 * app's own CustomTabManager, so AuthDelegate can share that manager with the profile page.
 */
public class AuthorizationServiceExt extends AuthorizationService {

    public AuthorizationServiceExt(
            @NonNull Context context,
            @NonNull AppAuthConfiguration clientConfiguration,
            BrowserDescriptor browser,
            @NonNull CustomTabManager customTabManager) {
        super(context, clientConfiguration, browser, customTabManager);
    }
}
