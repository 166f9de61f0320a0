// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.utility;

/** Tells a chart's parts that its size changed. */
public class ResizedMessage {
    public final Object sender;

    public ResizedMessage(Object sender) {
        this.sender = sender;
    }
}
