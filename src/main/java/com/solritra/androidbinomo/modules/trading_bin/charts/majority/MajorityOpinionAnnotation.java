/*
 * Axis marker that shows the majority opinion as the larger of the call and put percentages, plus
 * an arrow, and colors the marker and its line green or red. setMajorityOpinion may be called from
 * any thread: the view work is posted to the view's queue and serialized on a lock. The previously
 * applied opinion is kept so the arrow rotates only when the majority side flips.
 */
package com.solritra.androidbinomo.modules.trading_bin.charts.majority;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.websockets.phoenix.response.MajorityOpinionWebServiceData;
import com.solritra.androidbinomo.modules.trading.charts.annotations.AxisMarkerAnnotation;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.RobotoTextView;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public class MajorityOpinionAnnotation extends AxisMarkerAnnotation {

    private final RobotoTextView percentText;
    private final ImageView arrowView;
    private final Object lock = new Object();
    private final int redColor;
    private final int greenColor;
    private final PenStyle redStroke;
    private final PenStyle greenStroke;
    /**
     * Last applied opinion, read and written only inside the posted runnable under the lock; null
     * before the first update and after clearing.
     */
    private MajorityOpinionWebServiceData majorityOpinion;

    public MajorityOpinionAnnotation(Context context, LineAnnotation marker) {
        super(context, marker, R.layout.axis_marker_annotation_layout_bin);

        redColor = ViewUtils.getColor2(context, R.color.colorChartMarkerRed);
        greenColor = ViewUtils.getColor2(context, R.color.colorChartMarkerGreen);
        redStroke = new SolidPenStyle(redColor, true, 1f, null);
        greenStroke = new SolidPenStyle(greenColor, true, 1f, null);
        percentText = findViewById(R.id.majority_opinion);
        arrowView = findViewById(R.id.majority_opinion_arrow);
        // Starts green, which matches a tie or a call majority.
        line.setStroke(greenStroke);
        setBackgroundColor(greenColor);
    }

    /**
     * Keeps the line stroke matched to the background: the green color selects the green stroke,
     * and any other color selects the red one.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        super.setBackgroundColor(backgroundColor);
        line.setStroke(backgroundColor == greenColor ? greenStroke : redStroke);
    }

    public void setMajorityOpinion(final MajorityOpinionWebServiceData majorityOpinion) {
        int call, put;
        if (majorityOpinion == null) {
            // A missing opinion is a 50/50 tie, and a tie counts as a call majority, so the marker
            // turns green with "50%".
            call = put = 50;
        } else {
            call = majorityOpinion.call;
            put = majorityOpinion.put;
        }
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Animate the arrow only when the majority side changes
                    Animation t = null;
                    if (MajorityOpinionAnnotation.this.majorityOpinion != null) {
                        // Going from 60/40 to 45/55 picks rotateUpAnimation; the reverse flip
                        // picks rotateDownAnimation. With no previous opinion, only an initial put
                        // majority rotates.
                        if (MajorityOpinionAnnotation.this.majorityOpinion.call >= MajorityOpinionAnnotation.this.majorityOpinion.put && call < put)
                            t = rotateUpAnimation;
                        else if (MajorityOpinionAnnotation.this.majorityOpinion.call < MajorityOpinionAnnotation.this.majorityOpinion.put && call >= put)
                            t = rotateDownAnimation;
                    } else if (call < put) {
                        t = rotateUpAnimation;
                    }

                    MajorityOpinionAnnotation.this.majorityOpinion = majorityOpinion;
                    // Ties go green; call 45 and put 55 give red with "55%".
                    int color = call >= put ? greenColor : redColor;
                    percentText.setText(String.valueOf(Math.max(call, put)).concat("%"));
                    arrowView.setVisibility(View.VISIBLE);
                    if (t != null)
                        arrowView.startAnimation(t);
                    setBackgroundColor(color);
                }
            }
        });
    }

    public void clearMajorityOpinion() {
        // Storing null means the next real update is compared as if no opinion had been shown.
        setMajorityOpinion(null);
    }
}
