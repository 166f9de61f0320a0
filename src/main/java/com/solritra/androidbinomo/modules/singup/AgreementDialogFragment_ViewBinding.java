/*
 * Binds the text and progress views of an AgreementDialogFragment by id in the constructor and
 * clears both fields in unbind.
 */
package com.solritra.androidbinomo.modules.singup;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class AgreementDialogFragment_ViewBinding implements Unbinder {
    private AgreementDialogFragment target;

    public AgreementDialogFragment_ViewBinding(AgreementDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the layout lacks either id or when the view has a
        // different type.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", RobotoTextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgress'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AgreementDialogFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
        target.mProgress = null;
    }
}
