// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.IDisposable;

public interface ITexture2D extends IDisposable {
}
