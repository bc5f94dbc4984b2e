/*
 * Checks connectivity and downloads files. isActiveNetworkConnected looks only at the active
 * network. isNetworkConnected also needs at least one connected network that is not behind a
 * captive portal. downloadFile streams through a Firebase Performance-instrumented connection into
 * a ".download" file next to the target, then renames it into place. The target is touched only by
 * that final rename.
 */
package io.minovo.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public abstract class NetUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // Any connected network counts, not only the active one. For example, an active Wi-Fi
            // network behind a captive portal still yields true if a connected mobile network has
            // no portal flag.
            for (Network network : cm.getAllNetworks()) {
                NetworkInfo netInfo = cm.getNetworkInfo(network);
                if (netInfo != null && netInfo.isConnected()) {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                    // Networks whose capabilities come back null are skipped.
                    if (nc != null) {
                        if (!nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static boolean isActiveNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }

    public static void downloadFile(String targetUrl, File targetFile) throws IOException {
        File temp = new File(targetFile.getAbsolutePath() + ".download");
        URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(targetUrl).openConnection());
        // Try-with-resources closes both streams before the catch runs, so the partial file is
        // closed when it is deleted.
        try (InputStream i = conn.getInputStream(); OutputStream o = new FileOutputStream(temp)) {
            // Copies in 64 KiB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[64 * 1024];
            int c;
            while ((c = i.read(buffer)) != -1) {
                o.write(buffer, 0, c);
            }
            o.flush();
        } catch (IOException e) {
            temp.delete();
            throw e;
        }
        // renameTo signals failure by returning false, not by throwing, so this becomes an
        // IOException and the complete temp file is left in place.
        if (!temp.renameTo(targetFile)) {
            throw (new IOException("Unable to rename downloaded file"));
        }
    }
}
