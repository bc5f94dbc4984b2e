package io.minovo.mobile;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import io.minovo.mobile.alert.AlertManager;
import io.minovo.mobile.auth.AuthStateManager;
import io.minovo.mobile.cache.CacheManager;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.filter.FilterManager;
import io.minovo.mobile.history.HistoryManager;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.migration.MigrationManager;
import io.minovo.mobile.pdfmap.PDFMapManager;
import io.minovo.mobile.utils.LocaleUtils;

/**
 * The application of the Robolectric tests (src/test/resources/robolectric.properties): App itself, but every test
 * gets a fresh one in the same class loader, so the managers App creates "only once" are let go before it starts again.
 */
public class TestApp extends App {
    private static final Class<?>[] SINGLETONS = {
            CacheManager.class, AlertManager.class, HistoryManager.class, FavoritesManager.class,
            FilterManager.class, BitmapManager.class, PDFMapManager.class, MigrationManager.class, LocationManager.class,
            AppInitializer.class, WorkManagerImpl.class, AuthStateManager.class,
    };

    @Override
    public void onCreate() {
        for (Class<?> type : SINGLETONS) {
            release(type);
        }
        // nor has a new process a language forced yet
        LocaleUtils.setAppLocale(null);
        // the host's part: a device creates the manifest's providers before the application, Robolectric only when
        // one is asked for; androidx.startup's starts WorkManager
        getContentResolver().acquireContentProviderClient("hu.webvalto.bkkfutar.disp.androidx-startup").close();
        super.onCreate();
    }

    /** Sets the class's static fields of its own type to null. */
    static void release(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            int mods = field.getModifiers();
            if (Modifier.isStatic(mods) && !Modifier.isFinal(mods) && field.getType() == type) {
                try {
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot release " + type.getName(), e);
                }
            }
        }
    }
}
