package com.solritra.androidbinomo.modules.trading_cfd.charts.annotations;

import com.solritra.androidbinomo.data.types.DealBase;
import com.solritra.androidbinomo.data.types.DealCfd;

/**
 * Calculates boundary lines of green and red scales according to deal parameters
 */
class ScaleStepCalculator {

  /**
   * Share of risk in deal
   */
  private static final double RISK_RATIO = 0.95;

  /**
   * Calculates boundary for deal bids by its parameters
   *
   * @param deal deal parameters
   * @return bid boundary price
   */
  double calculateBoundary(DealCfd deal) {
    // Example: amount 1000 and leverage 10 give 10 * 10 = 100, and 0.95 / 100 = 0.0095. A call at
    // ask 1.2 gets 1.2 * 1.0095 = 1.2114. A put at bid 1.2 gets 1.2 * 0.9905 = 1.1886.
    if (deal.trend == DealBase.Trend.call) {
      return deal.open_ask * (1 + (RISK_RATIO / ((deal.amount / 100) * deal.leverage)));
    } else {
      return deal.open_bid * (1 - (RISK_RATIO / ((deal.amount / 100) * deal.leverage)));
    }
  }

  /**
   * Calculates step value for scale line according to its height in pixels.
   * One thousand of pips is fitted in provided pixels.
   *
   * @param height height in pixels
   * @return step value
   */
  double calculateStepValue(int height) {
    // A boundary less than a pixel from the open price (a large deal on a wide price range) counts
    // as one pixel; a height of 0 would make the step infinite and the rounding below never end.
    if (height == 0) height = 1;
    // Example: height 300 gives 3.33, which becomes 5. Then 5 * 300 / 100 = 15 pixels between
    // lines.
    double desiredValueOfStep = 1000 / (double) height;
    double normalizedStep = roundToNiceStep(desiredValueOfStep);

    double linePipeValue = normalizedStep * height;
    double bidLineStep = linePipeValue / 100;
    return bidLineStep;
  }

  /**
   * Realize search for the nearest naive step value
   * possible values are 1, 2.5, 5, 10 scaled by powers of ten
   *
   * @param step step to round
   * @return rounded step
   */
  private double roundToNiceStep(double step) {
    double steps[] = {1,2.5,5,10};
    double result = 1;
    double sign = 1;
    int trips = 0;
    boolean divide = false;

    // Save the sign of number
    if(step < 0) sign = -1;
    step = Math.abs(step);

    // The loops bring the value into [1, 10) and count the powers of ten removed. Exactly 10
    // counts as "down", so it becomes 1 with one trip.
    if(step < steps[0]) {
      // Search up to step
      divide = true;
      while(step < steps[0]) {
        trips++;
        step *= 10;
      }
    } else if(step >= steps[steps.length - 1]) {
      // Search down to step
      divide = false;
      while(step >= steps[steps.length - 1]) {
        trips++;
        step /= 10;
      }
    }

    // Find nearest step
    for (double s : steps) {
      // The first value not below the step is picked, so values round up. Example: 0.03 becomes 3
      // after two trips, then 5, then 0.05.
      if(s >= step) {
        result = s;
        break;
      }
    }

    // Restore step
    if(divide) {
      result = result / Math.pow(10, trips);
    } else {
      result = result * Math.pow(10, trips);
    }
    result *= sign;
    return result;
  }
}
