/*
 * Connects a ZendeskChatActivity to its layout. The constructor finds six required views by id,
 * stores them in the activity's fields, and wires the send button to sendMsgBtnClick. unbind
 * clears those fields and the click listener. It can succeed only once per binding, because it
 * nulls target before anything else.
 */
package com.solritra.androidbinomo.modules.support;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.views.RobotoTextView;

public class ZendeskChatActivity_ViewBinding implements Unbinder {
    private ZendeskChatActivity target;

    /**
     * Kept only so unbind can detach the click listener; the button is not a field on the
     * activity.
     */
    private View sendMessageButton;

    public ZendeskChatActivity_ViewBinding(ZendeskChatActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view has another type, and
        // the error names the field.
        target.chatToolbar = Utils.findRequiredViewAsType(source, R.id.chat_toolbar, "field 'chatToolbar'", Toolbar.class);
        target.chatView = Utils.findRequiredViewAsType(source, R.id.chat_view, "field 'chatView'", RecyclerView.class);
        target.messageInput = Utils.findRequiredViewAsType(source, R.id.input_message, "field 'messageInput'", EditText.class);
        target.waitingBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'waitingBar'", ProgressBar.class);
        target.connectionErrorTV = Utils.findRequiredViewAsType(source, R.id.connection_error_tv, "field 'connectionErrorTV'", RobotoTextView.class);
        target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);

        sendMessageButton = Utils.findRequiredView(source, R.id.send_message_btn, "method 'sendMsgBtnClick'");
        // ButterKnife's debouncing listener collapses near-simultaneous clicks, so a rapid double
        // tap calls sendMsgBtnClick once.
        sendMessageButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.sendMsgBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        ZendeskChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chatToolbar = null;
        target.chatView = null;
        target.messageInput = null;
        target.waitingBar = null;
        target.connectionErrorTV = null;
        target.messageLayout = null;

        // Detaching the listener drops the anonymous class's reference to the activity, which the
        // button would otherwise keep holding.
        sendMessageButton.setOnClickListener(null);
        sendMessageButton = null;
    }
}
