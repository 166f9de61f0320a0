/*
 * Holds fixed integer ids for string resources as compile-time constants in a nested class.
 */
package com.eltenix.resources;

public final class ResourceIds {
    /**
     * These are static final ints, so their values are copied into the referring code at compile
     * time, and changing one means rebuilding those callers.
     */
    public static final class StringIds {
        /**
         * Lookups with these ids return the intended text only if the packaged resource table
         * gives exactly these numbers to the matching names; a build that renumbers resources
         * needs these values updated to match.
         */
        public static final int common_google_play_services_enable_button = 2131689654;
        public static final int common_google_play_services_enable_text = 2131689655;
        public static final int common_google_play_services_enable_title = 2131689656;
        public static final int common_google_play_services_install_button = 2131689657;
        public static final int common_google_play_services_install_text = 2131689658;
        public static final int common_google_play_services_install_title = 2131689659;
        public static final int common_google_play_services_notification_channel_name = 2131689660;
        public static final int common_google_play_services_notification_ticker = 2131689661;
        public static final int common_google_play_services_unknown_issue = 2131689662;
        public static final int common_google_play_services_unsupported_text = 2131689663;
        public static final int common_google_play_services_update_button = 2131689664;
        public static final int common_google_play_services_update_text = 2131689665;
        public static final int common_google_play_services_update_title = 2131689666;
        public static final int common_google_play_services_updating_text = 2131689667;
        public static final int common_google_play_services_wear_update_text = 2131689668;
        public static final int common_open_on_phone = 2131689669;
        public static final int common_signin_button_text = 2131689670;
        public static final int common_signin_button_text_long = 2131689671;
        /**
         * The sequence jumps here and again in the entries below, so the ids are not contiguous
         * and one cannot be derived from another by an offset.
         */
        public static final int default_notification_channel_name = 2131689716;
        public static final int fcm_fallback_notification_channel_label = 2131689778;
        public static final int gcm_fallback_notification_channel_label = 2131689792;
        public static final int status_bar_notification_info_overflow = 2131690116;
    }
}
