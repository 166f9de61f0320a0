// Stand-in of the ixvevio charting library.
package com.ixvevio.core.common;

public interface Action1<T> {
    void execute(T item);
}
