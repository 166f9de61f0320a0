// Stand-in of the ixvevio charting library.
package com.ixvevio.core.observable;

import java.util.List;

public class CollectionChangedEventArgs<T> {
    private final List<T> oldItems;
    private final List<T> newItems;

    public CollectionChangedEventArgs(List<T> oldItems, List<T> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    public List<T> getOldItems() {
        return oldItems;
    }

    public List<T> getNewItems() {
        return newItems;
    }
}
