/*
 * Popup list entry that carries an Achievement and, when bound, hands it to an
 * AchievementViewHolder, tagging itself with the ACHIEVEMENT popup type.
 */
package com.solritra.androidbinomo.modules.trading.popups;

import com.solritra.androidbinomo.data.types.Achievement;

class AchievementItem extends PopupItem {

    Achievement achievement;

    AchievementItem(PopupListAdapter adapter) {
        super(adapter);
        type = PopupType.ACHIEVEMENT;
    }

    @Override
    public void bind(PopupViewHolder viewholder) {

        ((AchievementViewHolder) viewholder).bind(achievement);
    }

}
