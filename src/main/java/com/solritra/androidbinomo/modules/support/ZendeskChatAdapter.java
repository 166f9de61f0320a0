/*
 * RecyclerView adapter for the support chat. It maps each RowItem to one of four row kinds,
 * inflates a visitor, agent or event layout, and fills in the text, a UTC time stamp and, for
 * messages, an avatar. Visitor and agent rows share ZendeskChatMemberViewHolder; member events,
 * chat events and unknown types share ZendeskChatEventViewHolder. Avatars arrive from two injected
 * loaders through listeners. The first bitmap each loader delivers is cached and reused for every
 * later row of that side.
 */
package com.solritra.androidbinomo.modules.support;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.session.AvatarManager;
import com.solritra.androidbinomo.session.ProfileManager;
import com.solritra.androidbinomo.session.ResponseCache;
import com.zopim.android.sdk.model.items.AgentMessage;
import com.zopim.android.sdk.model.items.ChatEvent;
import com.zopim.android.sdk.model.items.ChatMemberEvent;
import com.zopim.android.sdk.model.items.RowItem;
import com.zopim.android.sdk.model.items.VisitorMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ZendeskChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; each row kind needs a distinct value.
     */
    private final int VIEW_TYPE_VISITOR = 0;
    private final int VIEW_TYPE_AGENT = 1;
    private final int VIEW_TYPE_MEMBER_EVENT = 2;
    private final int VIEW_TYPE_CHAT_EVENT = 3;
    /**
     * Returned for any RowItem type not listed. Such rows get an event layout, but
     * onBindViewHolder leaves them unfilled.
     */
    private final int VIEW_TYPE_UNKNOWN = -1;

    /**
     * Starts as an empty list; setItems may later replace it with null.
     */
    private List<RowItem> items;

    ProfileManager profileStore;
    ResponseCache agentAvatarLoader;
    AvatarManager visitorAvatarLoader;

    /**
     * Shared by all rows. A loader listener sets one when a bitmap arrives, and once it is
     * non-null, binds show it instead of asking the loader again. Nothing here resets either
     * field, so the first bitmap stays in use for the adapter's lifetime.
     */
    private Bitmap agentAvatar, visitorAvatar;

    ZendeskChatAdapter() {
        // Injection fills profileStore and both loaders before any bind can use them.
        MainApplication.getInstance().getAppComponent().inject(this);
        items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference as is and redraws every row.
     */
    void setItems(List<RowItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the item's type decides the layout: a VISITOR_MESSAGE item gives 0, an
        // AGENT_MESSAGE item gives 1.
        RowItem.Type type = items.get(position).getType();
        switch (type) {
            case AGENT_MESSAGE:
                return VIEW_TYPE_AGENT;
            case VISITOR_MESSAGE:
                return VIEW_TYPE_VISITOR;
            case MEMBER_EVENT:
                return VIEW_TYPE_MEMBER_EVENT;
            case CHAT_EVENT:
                return VIEW_TYPE_CHAT_EVENT;
            default:
                return VIEW_TYPE_UNKNOWN;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Member and chat events inflate the same layout into the same holder class; they remain
        // separate view types only for the bind switch.
        switch (viewType) {
            case VIEW_TYPE_VISITOR:
                View visitorMessageView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_item_visitor_zendesk_chat, parent, false);
                return new ZendeskChatMemberViewHolder(visitorMessageView);
            case VIEW_TYPE_AGENT:
                View agentMessageView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_item_agent_zendesk_chat, parent, false);
                return new ZendeskChatMemberViewHolder(agentMessageView);
            case VIEW_TYPE_MEMBER_EVENT:
                View memberEventView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_item_event_zendesk_chat, parent, false);
                return new ZendeskChatEventViewHolder(memberEventView);
            case VIEW_TYPE_CHAT_EVENT:
                View chatEventView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_item_event_zendesk_chat, parent, false);
                return new ZendeskChatEventViewHolder(chatEventView);
            default:
                View unknownEventView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_item_event_zendesk_chat, parent, false);
                return new ZendeskChatEventViewHolder(unknownEventView);


        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The formatter is rebuilt on every bind and pinned to UTC, so times show in UTC whatever
        // the device's zone. For example, a timestamp of 0 ms prints as 1970-01-01 00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // One Date per bind; its time is set from the row's timestamp in milliseconds since the
        // epoch.
        final Date date = new Date();

        // The casts below rely on the item's class matching its type, for example an AGENT_MESSAGE
        // item being an AgentMessage.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_AGENT:

                final ZendeskChatMemberViewHolder agentHolder = (ZendeskChatMemberViewHolder) holder;
                AgentMessage agentMessage = (AgentMessage) items.get(position);
                date.setTime(agentMessage.getTimestamp());
                agentHolder.messageTextView.setText(agentMessage.getMessage());
                agentHolder.messageTimeView.setText(sdf.format(date));

                // Captures this holder. When the loader delivers a bitmap, the listener clears the
                // avatar's background, shows the bitmap, and caches it for all later agent rows.
                AvatarManager.Listener agentAvatarListener = new AvatarManager.Listener() {
                    @Override
                    public void onBitmapChanged(Bitmap bitmap) {
                        agentHolder.messageAvatar.setBackground(null);
                        agentHolder.messageAvatar.setImageBitmap(bitmap);
                        agentAvatar = bitmap;
                    }
                };

                // While agentAvatar is null, each bind replaces this holder's listener and requests
                // the URL from this row's message.
                if (agentAvatar == null) {
                    // The holder's previous listener is removed first, so a recycled holder has at
                    // most one listener registered and does not receive a bitmap meant for a row
                    // it no longer shows.
                    if (agentHolder.avatarListener != null) {
                        agentAvatarLoader.removeListener(agentHolder.avatarListener);
                    }
                    agentHolder.avatarListener = agentAvatarListener;
                    agentAvatarLoader.addListener(agentAvatarListener);
                    // The URL is read from this row's message, so each bind before the cache fills
                    // may request the URL of a different agent row.
                    agentAvatarLoader.setAvatarUrl(agentMessage.getAvatarUri());
                } else {
                    // With a cached bitmap the holder needs no listener, so any old one is
                    // detached and cleared.
                    agentHolder.messageAvatar.setImageBitmap(agentAvatar);
                    if (agentHolder.avatarListener != null) {
                        agentAvatarLoader.removeListener(agentHolder.avatarListener);
                        agentHolder.avatarListener = null;
                    }
                }

                break;
            case VIEW_TYPE_VISITOR:

                final ZendeskChatMemberViewHolder visitorHolder = (ZendeskChatMemberViewHolder) holder;
                VisitorMessage visitorMessage = (VisitorMessage) items.get(position);
                date.setTime(visitorMessage.getTimestamp());
                visitorHolder.messageTextView.setText(visitorMessage.getMessage());
                visitorHolder.messageTimeView.setText(sdf.format(date));

                // The visitor avatar comes from the stored profile, not from the message. With no
                // profile the row shows only text and time, and with a null avatar URL no load is
                // requested.
                Profile profile = profileStore.getProfile();
                if (profile != null) {
                    String avatarUri = profile.avatar;

                    AvatarManager.Listener visitorAvatarListener = new AvatarManager.Listener() {
                        @Override
                        public void onBitmapChanged(Bitmap bitmap) {
                            visitorHolder.messageAvatar.setBackground(null);
                            visitorHolder.messageAvatar.setImageBitmap(bitmap);
                            visitorAvatar = bitmap;
                        }
                    };

                    if (visitorAvatar == null) {
                        if (avatarUri != null) {
                            if (visitorHolder.avatarListener != null) {
                                visitorAvatarLoader.removeListener(visitorHolder.avatarListener);
                            }
                            visitorHolder.avatarListener = visitorAvatarListener;
                            visitorAvatarLoader.addListener(visitorAvatarListener);
                            visitorAvatarLoader.setAvatarUrl(avatarUri);
                        }
                    } else {
                        visitorHolder.messageAvatar.setImageBitmap(visitorAvatar);
                        if (visitorHolder.avatarListener != null) {
                            visitorAvatarLoader.removeListener(visitorHolder.avatarListener);
                            visitorHolder.avatarListener = null;
                        }
                    }
                }
                break;
            case VIEW_TYPE_MEMBER_EVENT:
                // Event rows show only time and text; there is no avatar view to fill.
                ZendeskChatEventViewHolder memberEventHolder = (ZendeskChatEventViewHolder) holder;
                ChatMemberEvent memberEvent = (ChatMemberEvent) items.get(position);
                date.setTime(memberEvent.getTimestamp());
                memberEventHolder.messageTimeView.setText(sdf.format(date));
                memberEventHolder.messageTextView.setText(memberEvent.getMessage());
                break;
            case VIEW_TYPE_CHAT_EVENT:
                ZendeskChatEventViewHolder chatEventHolder = (ZendeskChatEventViewHolder) holder;
                ChatEvent chatEvent = (ChatEvent) items.get(position);
                date.setTime(chatEvent.getTimestamp());
                chatEventHolder.messageTimeView.setText(sdf.format(date));
                chatEventHolder.messageTextView.setText(chatEvent.getMessage());
                break;
            default:

        }
    }

    @Override
    public int getItemCount() {
        // items is null after setItems(null), as sent by the presenter on timeout; zero rows are
        // shown then.
        if (items != null) {
            return items.size();
        } else return 0;
    }

    /**
     * Holder for visitor and agent messages. avatarListener is the listener currently registered
     * with a loader for this holder, or null; each bind swaps it so a recycled holder follows only
     * its current row.
     */
    class ZendeskChatMemberViewHolder extends RecyclerView.ViewHolder {

        AvatarManager.Listener avatarListener;

        @BindView(R.id.message_avatar)
        CircleImageView messageAvatar;
        @BindView(R.id.message_text)
        TextView messageTextView;
        @BindView(R.id.message_time)
        TextView messageTimeView;

        ZendeskChatMemberViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ZendeskChatEventViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.message_text)
        TextView messageTextView;
        @BindView(R.id.message_time)
        TextView messageTimeView;

        ZendeskChatEventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
