// Stand-in of the ixvevio charting library.
package com.ixvevio.core.model;

import java.util.Arrays;

/** A growable list of doubles. */
public final class DoubleValues {
    private double[] items = new double[16];
    private int size;

    public int size() {
        return size;
    }

    public double get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException(index + " >= " + size);
        return items[index];
    }

    public void set(int index, double value) {
        if (index >= size) throw new IndexOutOfBoundsException(index + " >= " + size);
        items[index] = value;
    }

    public void add(double value) {
        if (size == items.length) items = Arrays.copyOf(items, size * 2);
        items[size++] = value;
    }

    public void remove(int index) {
        if (index >= size) throw new IndexOutOfBoundsException(index + " >= " + size);
        System.arraycopy(items, index + 1, items, index, --size - index);
    }

    public void clear() {
        size = 0;
    }
}
