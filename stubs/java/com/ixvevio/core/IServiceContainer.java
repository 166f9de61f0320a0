// Stand-in of the ixvevio charting library.
package com.ixvevio.core;

public interface IServiceContainer {
    <T> void registerService(Class<T> type, T service);

    <T> T getService(Class<T> type);
}
