// Stand-in of the ixvevio charting library.
package com.ixvevio.core.utility.touch;

public interface IMotionEventManager {
}
