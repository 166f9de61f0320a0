/*
 * Shows an indicator's settings panel inside an alert dialog. newInstance stores the indicator
 * class and a serializable factory in the fragment arguments. onCreate rebuilds the indicator
 * through that factory and inflates the dialog's shell layout. onCreateDialog puts the panel's
 * view into the shell's container, then wires OK to the panel's apply and Cancel to its cancel.
 */
package com.solritra.androidbinomo.modules.trading.charts.indicators;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseDialogFragment;

import java.io.Serializable;

public class IndicatorsSettingsDialogFragment extends BaseDialogFragment {
    private BaseIndicator indicator;
    private Dialog dialog;
    private LinearLayout container;
    private View contentView;

    public static IndicatorsSettingsDialogFragment newInstance(Class<? extends BaseIndicator> indicatorClass,
                                                               IndicatorFactory indicatorFactory) {
        IndicatorsSettingsDialogFragment f = new IndicatorsSettingsDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("indicator.class", indicatorClass);
        // The key must match the one read in onCreate; the factory must be Serializable to go into
        // the Bundle.
        args.putSerializable("indicator.fabric", indicatorFactory);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<? extends BaseIndicator> indicatorClass = (Class<? extends BaseIndicator>) getArguments().getSerializable("indicator.class");
        IndicatorFactory factory = (IndicatorFactory) getArguments().getSerializable("indicator.fabric");
        // These asserts only run when assertions are enabled; otherwise a null factory fails at
        // the next line.
        assert factory != null;
        assert indicatorClass != null;
        indicator = factory.createIndicator(indicatorClass);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_indicator_settings, null);
        // The container is kept so onCreateDialog can put the panel view into it.
        container = ButterKnife.findById(contentView, R.id.container);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Clears any earlier panel view, so a repeated onCreateDialog does not stack two panels in
        // the container.
        container.removeAllViews();
        container.addView(indicator.getSettings().createView(this));
        dialog = new android.support.v7.app.AlertDialog.Builder(getContext()).
                setPositiveButton(R.string.ok, (dialog, which) -> {
                    indicator.getSettings().apply();
                }).
                setNegativeButton(R.string.cancel, (dialogInterface, which) -> {
                    // Dismisses first, then lets the panel discard its edits.
                    dialog.dismiss();
                    indicator.getSettings().cancel();
                }).
                setView(contentView).
                create();
        return dialog;
    }

    /**
     * Extends Serializable so an instance can travel in the fragment's argument Bundle.
     */
    public interface IndicatorFactory extends Serializable {
        BaseIndicator createIndicator(Class<? extends BaseIndicator> clazz);
    }

    /**
     * createView is called before apply or cancel, which act on the state it builds.
     */
    public interface SettingsPanel {
        View createView(IndicatorsSettingsDialogFragment owner);

        void apply();

        void cancel();
    }
}
