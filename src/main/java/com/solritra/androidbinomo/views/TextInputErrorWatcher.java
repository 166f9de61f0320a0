/*
 * One-shot watcher that clears a TextInputLayout's error as soon as text is inserted into the
 * watched field, then detaches itself from that field.
 */
package com.solritra.androidbinomo.views;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public class TextInputErrorWatcher implements TextWatcher {
  private final TextView textView;
  private final TextInputLayout inputLayout;

  public TextInputErrorWatcher(TextView textView, TextInputLayout inputLayout) {
    this.textView = textView;
    this.inputLayout = inputLayout;
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    // count is the number of newly inserted characters, so deletions alone leave the error
    // showing.
    if (count > 0) {
      inputLayout.setErrorEnabled(false);
      inputLayout.setError(null);
      textView.removeTextChangedListener(this);
    }
  }

  @Override public void afterTextChanged(Editable s) {

  }
}
