/*
 * Serializable pairing of an achievement state with a popup time in epoch milliseconds, where a
 * missing time falls back to the current clock.
 */
package com.solritra.androidbinomo.data.types;

import com.solritra.androidbinomo.session.AchievementManager;

import java.io.Serializable;
import java.util.Date;

public class Achievement implements Serializable {

    public AchievementManager.AchievementType state;
    public long popupDate;

    /**
     * Starts in state NONE; a null date becomes the current time.
     */
    public Achievement(Long date) {
        state = AchievementManager.AchievementType.NONE;
        popupDate = date == null ? new Date().getTime() : date;
    }

    public Achievement(AchievementManager.AchievementType state, Long time) {
        this.state = state;
        this.popupDate = time == null ? new Date().getTime() : time;
    }

    /**
     * The primitive overload takes the time as given, so a literal such as 5L picks this one
     * rather than the Long overload.
     */
    public Achievement(AchievementManager.AchievementType state, long time) {
        this.state = state;
        this.popupDate = time;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Achievement) {
            Achievement achievement = (Achievement) obj;
            // Equal only when state is non-null, both states match and the popup times are
            // identical.
            return state != null && state.equals(achievement.state) && popupDate == achievement.popupDate;
        }
        return false;
    }
}
