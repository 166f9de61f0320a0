// Stand-in of the ixvevio charting library.
package com.ixvevio.core.observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A list that tells its observers which items each change removed and added. */
public class ObservableCollection<T> extends ArrayList<T> {
    private final List<ICollectionObserver<T>> observers = new CopyOnWriteArrayList<>();

    public void addObserver(ICollectionObserver<T> observer) {
        observers.add(observer);
    }

    public void removeObserver(ICollectionObserver<T> observer) {
        observers.remove(observer);
    }

    @Override
    public boolean add(T item) {
        add(size(), item);
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        changed(Collections.emptyList(), Collections.singletonList(item));
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        List<T> added = new ArrayList<>(items);
        super.addAll(added);
        changed(Collections.emptyList(), added);
        return !added.isEmpty();
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        changed(Collections.singletonList(old), Collections.singletonList(item));
        return old;
    }

    @Override
    public T remove(int index) {
        T old = super.remove(index);
        changed(Collections.singletonList(old), Collections.emptyList());
        return old;
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0) return false;
        remove(index);
        return true;
    }

    @Override
    public boolean removeAll(Collection<?> items) {
        List<T> removed = new ArrayList<>();
        for (T item : this) if (items.contains(item)) removed.add(item);
        super.removeAll(removed);
        if (!removed.isEmpty()) changed(removed, Collections.emptyList());
        return !removed.isEmpty();
    }

    @Override
    public void clear() {
        List<T> removed = new ArrayList<>(this);
        super.clear();
        changed(removed, Collections.emptyList());
    }

    private void changed(List<T> oldItems, List<T> newItems) {
        CollectionChangedEventArgs<T> args = new CollectionChangedEventArgs<>(oldItems, newItems);
        for (ICollectionObserver<T> observer : observers) {
            try {
                observer.onCollectionChanged(this, args);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
