// Stand-in of the ixvevio charting library.
package com.ixvevio.data.model;

import java.util.List;

public interface ISmartList<T> extends List<T> {
}
