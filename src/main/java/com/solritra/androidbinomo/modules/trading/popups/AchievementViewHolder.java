/*
 * Card view for an achievement popup: bind shows the icon and text taken from the achievement's
 * state, and a tap reports an analytics event with that achievement's parameters and, for two
 * specific states, opens another screen. The injected AchievementManager supplies the analytics
 * parameters, and PopupsView also reads it and getAchievement when the card is swiped.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.data.types.Achievement;
import com.solritra.androidbinomo.modules.support.ZendeskChatActivity;
import com.solritra.androidbinomo.session.AchievementManager;

import javax.inject.Inject;

public class AchievementViewHolder extends PopupViewHolder implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView;

    private PopupListAdapter adapter;

    @Inject
    AchievementManager achievementsRepository;
    private Achievement achievement;

    AchievementViewHolder(View itemView, PopupListAdapter adapter) {
        super(itemView);
        // Fills achievementsRepository before onClick or a swipe in PopupsView can call
        // toAnalyticsParams on it.
        MainApplication.getInstance()
                .getAppComponent()
                .inject(this);

        ButterKnife.bind(this, itemView);

        this.adapter = adapter;

        iconView = (ImageView) itemView.findViewById(R.id.image);
        titleView = (TextView) itemView.findViewById(R.id.text);
        // Starts with no bitmap until bind sets the state icon.
        iconView.setImageBitmap(null);
        itemView.setOnClickListener(this);
    }

    void bind(Achievement achievement) {

        this.achievement = achievement;
        // Icon and text both come from the state alone, so two achievements with the same state
        // look identical.
        iconView.setImageResource(achievement.state.getIconType().getResId());
        titleView.setText(achievement.state.getResource());
    }

    Achievement getAchievement() {
        return achievement;
    }

    @Override
    public void onClick(View v) {

        EventTracker.trackEventWithParams(EventTracker.AnalyticsEvent.POPUP_ACHIEVEMENT_CLICK, true, achievementsRepository.toAnalyticsParams(achievement));

        // Only these two states open a screen; every other state is only tracked, and the card
        // stays in the list because no removal happens here.
        if (achievement.state.equals(AchievementManager.AchievementType.DEPOSIT_MADE_BUT_NO_DEALS_AND_POPUP_SHOWN)) {

            itemView.getContext().startActivity(new Intent(itemView.getContext(), ZendeskChatActivity.class));

        } else if (achievement.state.equals(AchievementManager.AchievementType.NOT_ENOUGH_MONEY_TO_CREATE_DEAL_ALL_DEALS_AT_LOSS)) {

            itemView.getContext().startActivity(new Intent("com.solritra.PAYMENT"));
        }
    }
}
