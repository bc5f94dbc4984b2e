/*
 * Stand-in for the icepick runtime (not served by any Maven registry): writes and reads a value of a custom
 * type in a Bundle.
 */
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
