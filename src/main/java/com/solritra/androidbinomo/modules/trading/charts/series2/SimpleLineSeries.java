/*
 * Plain line series that adds nothing to the library's fast line series.
 */
package com.solritra.androidbinomo.modules.trading.charts.series2;

import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;

public class SimpleLineSeries extends FastLineRenderableSeries {
}
