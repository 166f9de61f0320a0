// Stand-in of the ixvevio charting library.
package com.ixvevio.core.model;

import java.util.Arrays;

/** A growable list of floats whose backing array can be edited in place. */
public final class FloatValues {
    private float[] items = new float[16];
    private int size;

    public int size() {
        return size;
    }

    /** The backing array; only its first size() items count. */
    public float[] getItemsArray() {
        return items;
    }

    public float get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException(index + " >= " + size);
        return items[index];
    }

    public void set(int index, float value) {
        if (index >= size) throw new IndexOutOfBoundsException(index + " >= " + size);
        items[index] = value;
    }

    public void add(float value) {
        setSize(size + 1);
        items[size - 1] = value;
    }

    public void add(float[] values, int start, int count) {
        int at = size;
        setSize(size + count);
        System.arraycopy(values, start, items, at, count);
    }

    /** Growing keeps the items beyond the old size as they were in the backing array. */
    public void setSize(int newSize) {
        if (newSize > items.length) items = Arrays.copyOf(items, Math.max(newSize, items.length * 2));
        size = newSize;
    }

    public void clear() {
        size = 0;
    }
}
