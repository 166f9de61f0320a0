// Stand-in of the ixvevio charting library.
package com.ixvevio.core.framework;

import android.util.SparseArray;

import java.util.Map;

public abstract class DisposableBase implements IDisposable {
    /** Disposes a disposable, or every disposable held by a SparseArray or Map, and empties the holder. */
    protected static void tryDispose(Object item) {
        if (item instanceof IDisposable) {
            ((IDisposable) item).dispose();
        } else if (item instanceof SparseArray) {
            SparseArray<?> array = (SparseArray<?>) item;
            for (int i = 0; i < array.size(); i++) tryDispose(array.valueAt(i));
            array.clear();
        } else if (item instanceof Map) {
            for (Object value : ((Map<?, ?>) item).values()) tryDispose(value);
            ((Map<?, ?>) item).clear();
        }
    }
}
