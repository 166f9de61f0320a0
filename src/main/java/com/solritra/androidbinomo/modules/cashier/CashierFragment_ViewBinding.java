/*
 * ButterKnife binding for CashierFragment that finds the WebView and progress bar under the
 * fragment's root view and clears both on unbind.
 */
package com.solritra.androidbinomo.modules.cashier;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class CashierFragment_ViewBinding implements Unbinder {
  private CashierFragment target;

  public CashierFragment_ViewBinding(CashierFragment target, View source) {
    this.target = target;

    // If either id is missing from the bound view, or its view has another type, this throws.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CashierFragment target = this.target;
    // Unbinding twice throws IllegalStateException, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgress = null;
  }
}
