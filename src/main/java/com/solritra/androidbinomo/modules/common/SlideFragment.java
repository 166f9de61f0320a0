/*
 * Inflates a slide layout and fills its title and message from the fragment's arguments. Both
 * values are read as integer string resource ids and passed to setText.
 */
package com.solritra.androidbinomo.modules.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.views.RobotoTextView;

public class SlideFragment extends BaseFragment {
    @BindView(R.id.title)
    RobotoTextView mTitle;
    @BindView(R.id.message)
    RobotoTextView mMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout container1 = (LinearLayout) inflater.inflate(R.layout.fragment_message_slide, container, false);
        ButterKnife.bind(this, container1);
        // Arguments must be set; a missing "title" or "message" key reads as 0.
        mTitle.setText(getArguments().getInt("title"));
        mMessage.setText(getArguments().getInt("message"));
        return container1;
    }
}
