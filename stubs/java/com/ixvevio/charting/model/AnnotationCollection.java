// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.model;

import android.os.Looper;

import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Dispatcher;

/** Annotations added or removed off the UI thread (deal events of the socket) are added or removed on it. */
public class AnnotationCollection extends ObservableCollection<IAnnotation> {
    @Override
    public void add(int index, IAnnotation item) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Dispatcher.postOnUiThread(() -> add(Math.min(index, size()), item));
        } else {
            super.add(index, item);
        }
    }

    @Override
    public boolean remove(Object item) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Dispatcher.postOnUiThread(() -> remove(item));
            return contains(item);
        }
        return super.remove(item);
    }
}
