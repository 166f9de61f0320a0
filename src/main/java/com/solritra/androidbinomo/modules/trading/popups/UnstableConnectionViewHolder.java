/*
 * Card for the unstable-connection popup with no bound data; tapping the card opens an
 * UnstableConnectionDialogFragment in the hosting activity.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.solritra.androidbinomo.modules.trading.UnstableConnectionDialogFragment;

class UnstableConnectionViewHolder extends PopupViewHolder implements View.OnClickListener {


    UnstableConnectionViewHolder(View parent) {
        super(parent);

        parent.setOnClickListener(UnstableConnectionViewHolder.this);
    }

    @Override
    public void onClick(View v) {

        // Casts the view's context to FragmentActivity; the dialog is only added while that
        // activity is not finishing.
        FragmentActivity activity = (FragmentActivity) v.getContext();
        if (activity != null && !activity.isFinishing()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The class-name tag check stops a second dialog while one is present; unlike the
            // other cards, this one is not removed on click.
            if (fragmentManager.findFragmentByTag(UnstableConnectionDialogFragment.class.getSimpleName()) == null) {
                UnstableConnectionDialogFragment dialogFragment = UnstableConnectionDialogFragment.newInstance();
                fragmentManager.beginTransaction().add(dialogFragment, UnstableConnectionDialogFragment.class.getSimpleName()).commit();
            }
        }


    }
}
