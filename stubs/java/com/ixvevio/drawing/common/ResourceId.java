// Stand-in of the ixvevio charting library.
package com.ixvevio.drawing.common;

/** Key of a resource stored in an asset manager. */
public final class ResourceId {
}
