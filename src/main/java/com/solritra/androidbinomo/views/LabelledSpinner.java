/*
 * Vertical compound view showing a text label, a Spinner and a divider line, inflated from
 * widget_labelled_spinner and styled from the LabelledSpinner attributes. init reads the label
 * text and colour, then finds the three children by position and sets their padding, margins and
 * colour. Items come from a string-array resource, a list of strings or any SpinnerAdapter. The
 * view listens to its own Spinner and forwards each selection to an optional OnItemChosenListener,
 * passing itself as the first argument.
 */
package com.solritra.androidbinomo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.solritra.androidbinomo.R;

import java.util.ArrayList;

public class LabelledSpinner extends LinearLayout implements
        AdapterView.OnItemSelectedListener {

    /**
     * Colour read in init from the styled attributes, defaulting to widget_labelled_spinner; it is
     * applied to both the label text and the divider.
     */
    private int color;
    private TextView label;
    private android.widget.Spinner spinner;
    private View divider;
    private OnItemChosenListener itemChosenListener;

    public LabelledSpinner(Context context) {
        this(context, null);
    }

    public LabelledSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LabelledSpinner, 0, 0);

        // getString returns null when the attribute is absent, and setText then leaves the label
        // empty.
        String labelText = a.getString(0);
        color = a.getColor(1, getResources().getColor(R.color.widget_labelled_spinner));

        a.recycle();

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children directly to this layout, so the getChildAt calls below
        // can reach them.
        li.inflate(R.layout.widget_labelled_spinner, this, true);

        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The casts rely on the layout placing the label and spinner as children 0 and 1, with the
        // divider at 2; any other order throws ClassCastException here.
        label = (TextView) getChildAt(0);
        label.setText(labelText);
        label.setPadding(0, dpToPixels(16), 0, 0);
        label.setTextColor(color);

        spinner = (android.widget.Spinner) getChildAt(1);
        spinner.setPadding(0, dpToPixels(8), 0, dpToPixels(8));
        spinner.setOnItemSelectedListener(this);

        divider = getChildAt(2);
        final MarginLayoutParams layoutParams = (MarginLayoutParams) divider.getLayoutParams();
        layoutParams.rightMargin = dpToPixels(4);
        layoutParams.bottomMargin = dpToPixels(8);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(color);

        // Must come after the divider has been found, because setLabelIndent sets the left margin
        // of both the label and the divider to 4dp.
        setLabelIndent(4);
    }

    public TextView getLabel() {
        return label;
    }

    public android.widget.Spinner getSpinner() {
        return spinner;
    }

    public View getDivider() {
        return divider;
    }

    public void setLabelText(CharSequence text) {
        label.setText(text);
    }

    public CharSequence getLabelText() {
        return label.getText();
    }

    @SuppressWarnings("deprecation")
    public void setLabelText(int id) {
        label.setText(getResources().getString(id));
    }

    public int getColor() {
        return color;
    }

    /**
     * Takes a colour resource id, not a colour value, and recolours only the label and divider;
     * getColor still returns the colour read in init.
     */
    @SuppressWarnings("deprecation")
    public void setColor(int resId) {
        label.setTextColor(getResources().getColor(resId));
        divider.setBackgroundColor(getResources().getColor(resId));
    }

    /**
     * Builds an ArrayAdapter from the given array resource id, using the platform's simple spinner
     * layouts for the closed view and the drop-down rows.
     */
    public void setItemsArray(int array) {
        setItemsFromResource(array,
                android.R.layout.simple_spinner_item,
                android.R.layout.simple_spinner_dropdown_item);
    }

    public void setItemsArray(ArrayList<String> list) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_spinner_item,
                list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
    }

    private void setItemsFromResource(int array, int listResource,
                                      int dropDownResource) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                array, listResource);

        adapter.setDropDownViewResource(dropDownResource);
        spinner.setAdapter(adapter);
    }

    public void setCustomAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public void setSelection(int position) {
        spinner.setSelection(position);
    }

    public OnItemChosenListener getOnItemChosenListener() {
        return itemChosenListener;
    }

    public void setOnItemChosenListener(OnItemChosenListener listener) {
        itemChosenListener = listener;
    }

    /**
     * The Spinner calls this because init registered this view as its listener; the call is passed
     * on with this LabelledSpinner as the first argument.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (itemChosenListener != null) {
            itemChosenListener.onItemChosen(this, parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (itemChosenListener != null) {
            itemChosenListener.onNothingChosen(this, parent);
        }
    }

    public interface OnItemChosenListener {
        void onItemChosen(View labelledSpinner, AdapterView<?> adapterView,
                          View itemView, int position, long id);

        void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView);
    }

    private void setLabelIndent(int indent) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) label.getLayoutParams();
        layoutParams.leftMargin = dpToPixels(indent);
        label.setLayoutParams(layoutParams);

        MarginLayoutParams dividerLayoutParams = (MarginLayoutParams) divider.getLayoutParams();
        dividerLayoutParams.leftMargin = dpToPixels(indent);
        divider.setLayoutParams(dividerLayoutParams);
    }

    /**
     * Rounds to the nearest pixel. At density 2.625, 4dp gives 10.5 + 0.5 = 11.0, so 11; 8dp gives
     * 21 + 0.5 = 21.5, truncated to 21. Zero returns early without reading the display metrics.
     */
    private int dpToPixels(int dp) {
        if (dp == 0) return 0;

        float screenDensity = this.getResources().getDisplayMetrics().density;
        return (int) ((dp * screenDensity) + 0.5f);
    }
}
