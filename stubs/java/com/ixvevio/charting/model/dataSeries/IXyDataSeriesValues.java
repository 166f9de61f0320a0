// Stand-in of the ixvevio charting library.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISmartList;

public interface IXyDataSeriesValues<TX, TY> extends IDataSeries {
    ISmartList<TX> getXValues();

    ISmartList<TY> getYValues();

    void clear();
}
