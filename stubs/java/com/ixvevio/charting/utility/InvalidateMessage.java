// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.utility;

/** Asks a chart to redraw. */
public class InvalidateMessage {
}
