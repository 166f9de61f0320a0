/*
 * Builds a Snackbar anchored to a view from either a string resource or literal text, with
 * optional error-colored or horizontally centred message text. Callers pick a constructor, chain
 * useErrorColor or centerText, then call build to get an unshown Snackbar, or show to build it and
 * optionally display it. SnackbarFactory declares creation methods matching the two public
 * constructors.
 */
package com.solritra.androidbinomo.views;

import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.ui.ViewUtils;

public class SnackbarBuilder {
  public interface SnackbarFactory{
    SnackbarBuilder createFromResId(int textId,  int length);
    SnackbarBuilder createFromText(CharSequence text, int length);
  }
  
  private final View anchorView;
  private Integer textResId;
  private CharSequence text;
  private final int duration;
  private Integer textColor;
  private final int errorColor;
  private boolean centerText;
  
  public SnackbarBuilder(View anchorView, int textResId, int length) {
    this(anchorView, length);
    this.textResId = textResId;
  }

  public SnackbarBuilder(View anchorView, CharSequence text, int length) {
    this(anchorView, length);
    this.text = text;
  }
  
  private SnackbarBuilder(View anchorView,  int length) {
    this.anchorView = anchorView;
    duration = length;
    centerText = false;
    // The error color is read from the anchor's context at construction, whether or not
    // useErrorColor is called later.
    errorColor = ViewUtils.getColor2(anchorView.getContext(), R.color.colorBetRed);
  }

  public SnackbarBuilder useErrorColor() {
    textColor = errorColor;
    return this;
  }
  
  public SnackbarBuilder centerText() {
    centerText = true;
    return this;
  }

  public Snackbar show(boolean forceShow) {
    Snackbar snackbar = build();
    if (forceShow) {
      snackbar.show();
    }
    return snackbar;
  }

  public Snackbar build() {
    Snackbar snackbar;
    // Literal text takes precedence; the resource id is used only when no text was given.
    if (text != null) {
      snackbar = Snackbar.make(anchorView, text, duration);
    } else {
      snackbar = Snackbar.make(anchorView, textResId, duration);
    }
    // The message TextView is found by the design library's snackbar_text id, so the color and
    // gravity changes affect only the message text.
    TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);

    if (textColor != null) {
      tv.setTextColor(textColor);
    }

    if (centerText) {
      tv.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    return snackbar;
  }
}
