// Stand-in of the ixvevio charting library.
package com.ixvevio.core;

/** Something that joins a chart through its services and leaves it again. */
public interface IAttachable {
    void attachTo(IServiceContainer services);

    void detach();

    boolean isAttached();
}
