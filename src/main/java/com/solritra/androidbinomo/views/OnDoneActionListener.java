/*
 * Editor action listener that treats the IME Done action, or any event carrying the Enter key
 * code, as completion: it hides the keyboard, calls the subclass's onDone and consumes the action.
 */
package com.solritra.androidbinomo.views;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.solritra.androidbinomo.ui.ViewUtils;

public abstract class OnDoneActionListener implements TextView.OnEditorActionListener {
  public abstract void onDone();

  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE ||
        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
      ViewUtils.hideKeyboard(v);
      onDone();
      return true;
    }
    return false;
  }
}
