/*
 * Binds the message_time and message_text TextViews of an event row into a
 * ZendeskChatAdapter.ZendeskChatEventViewHolder, and nulls them on unbind. A missing or wrongly
 * typed view makes the constructor throw. A second unbind throws IllegalStateException because
 * target is cleared by the first.
 */
package com.solritra.androidbinomo.modules.support;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

public class ZendeskChatAdapter$ZendeskChatEventViewHolder_ViewBinding implements Unbinder {
    private ZendeskChatAdapter.ZendeskChatEventViewHolder target;

    public ZendeskChatAdapter$ZendeskChatEventViewHolder_ViewBinding(ZendeskChatAdapter.ZendeskChatEventViewHolder target, View source) {
        this.target = target;

        target.messageTimeView = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTimeView'", TextView.class);
        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ZendeskChatAdapter.ZendeskChatEventViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageTimeView = null;
        target.messageTextView = null;
    }
}
