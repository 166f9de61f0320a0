// Stand-in of the ixvevio charting library.
package com.ixvevio.core.framework;

public interface ISuspendable {
    IUpdateSuspender suspendUpdates();
}
