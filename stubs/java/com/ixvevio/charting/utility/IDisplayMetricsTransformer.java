// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.utility;

public interface IDisplayMetricsTransformer {
}
