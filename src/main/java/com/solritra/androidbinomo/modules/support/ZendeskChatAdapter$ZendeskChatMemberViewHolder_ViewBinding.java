/*
 * Binds the time, avatar and text views of a visitor or agent message row into a
 * ZendeskChatAdapter.ZendeskChatMemberViewHolder; message_avatar must be a CircleImageView. unbind
 * nulls all three fields and the stored target, so it may run only once.
 */
package com.solritra.androidbinomo.modules.support;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solritra.androidbinomo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ZendeskChatAdapter$ZendeskChatMemberViewHolder_ViewBinding implements Unbinder {
    private ZendeskChatAdapter.ZendeskChatMemberViewHolder target;

    public ZendeskChatAdapter$ZendeskChatMemberViewHolder_ViewBinding(ZendeskChatAdapter.ZendeskChatMemberViewHolder target, View source) {
        this.target = target;

        target.messageTimeView = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTimeView'", TextView.class);
        // Only this holder's binding looks up message_avatar; the event holder binds just the time
        // and text views.
        target.messageAvatar = Utils.findRequiredViewAsType(source, R.id.message_avatar, "field 'messageAvatar'", CircleImageView.class);
        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ZendeskChatAdapter.ZendeskChatMemberViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageTimeView = null;
        target.messageAvatar = null;
        target.messageTextView = null;
    }
}
