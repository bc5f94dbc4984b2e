/*
 * Stand-in for the Play services host (the Google Play services app, absent under Robolectric): builds the maps
 * library's own objects (GoogleMap, Marker, Polyline, UiSettings, Projection, CameraUpdate) without a host behind
 * them. Their members that the app calls are answered by the shadows of this package; a member that no shadow
 * answers reaches the absent host and fails with a message saying so.
 */
package stubs.gms;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

final class HostObjects {

    private HostObjects() {
    }

    /** A new object of the library's type, on the given wrapped value or, when null, on the absent host. */
    static <T> T create(Class<T> type, Object wrapped) {
        try {
            Constructor<?> constructor = null;
            for (Constructor<?> declared : type.getDeclaredConstructors()) {
                if (declared.getParameterCount() == 1) {
                    constructor = declared;
                }
            }
            Class<?> delegateType = constructor.getParameterTypes()[0];
            Object delegate = wrapped != null ? wrapped : Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{delegateType},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "equals":
                                return proxy == args[0];
                            case "toString":
                                return "absent host of " + type.getSimpleName();
                            default:
                                throw new UnsupportedOperationException(type.getSimpleName()
                                        + ": this member is not answered by the Play services stand-in (stubs/server/stubs/gms)");
                        }
                    });
            constructor.setAccessible(true);
            return type.cast(constructor.newInstance(delegate));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
