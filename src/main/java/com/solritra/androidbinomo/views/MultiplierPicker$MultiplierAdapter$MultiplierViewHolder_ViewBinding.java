/*
 * Binds the text field of a MultiplierPicker list-item holder to the view with id text under the
 * item view, throwing when it is missing or not a TextView. unbind nulls the field and the stored
 * holder; calling it again throws IllegalStateException.
 */
package com.solritra.androidbinomo.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class MultiplierPicker$MultiplierAdapter$MultiplierViewHolder_ViewBinding implements Unbinder {

    private MultiplierPicker.MultiplierAdapter.MultiplierViewHolder target;

    public MultiplierPicker$MultiplierAdapter$MultiplierViewHolder_ViewBinding(MultiplierPicker.MultiplierAdapter.MultiplierViewHolder target, View source) {
        this.target = target;

        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        MultiplierPicker.MultiplierAdapter.MultiplierViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
    }
}
