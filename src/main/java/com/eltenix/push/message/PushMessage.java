/*
 * Wraps the string map of one push payload and exposes each field through a getter that parses it
 * and supplies a default. The sound URI, action type and extras are computed on first use and
 * cached in fields. getActionUrl reads the cached action, so it returns null until getActionType
 * has been called. Keys outside RESERVED_KEYS reach the app through getExtras.
 */
package com.eltenix.push.message;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;

import com.eltenix.push.delivery.ResourceResolver;
import com.eltenix.push.logic.notification.ActionType;
import com.eltenix.push.logic.notification.PushButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushMessage implements Serializable {
    // Keys used by the SDK itself; everything else is passed on as extras
    private static final HashSet<String> RESERVED_KEYS = new HashSet<>(Arrays.asList(
            "collapse_key",
            "title",
            "alert",
            "icon",
            "_largeIcon",
            "sound",
            "tag",
            "color",
            "priority",
            "_interactive",
            "_led",
            "_onMs",
            "_offMs",
            "_banner",
            "_k",
            "_vibration",
            "_h",
            "_api",
            "_channel_id",
            "badge",
            "_badge_icon_type",
            ActionType.URL.getKey(),
            ActionType.SHARE.getKey(),
            ActionType.DEEPLINK.getKey(),
            "google.sent_time",
            "google.message_id"
    ));

    private Map<String, String> data;
    private Map<String, String> extras;
    private ActionType action;
    /**
     * Excluded from serialization and rebuilt lazily by getSoundUri, so an instance passed as an
     * intent extra recomputes it.
     */
    private transient Uri soundUri;

    public PushMessage(Map<String, String> data) {
        this.data = data;
    }

    /**
     * An absent key yields 0; a non-numeric value throws NumberFormatException here.
     */
    public int getBadgeIconType(){
        return  data.get("_badge_icon_type") != null ? Integer.parseInt(data.get("_badge_icon_type")) : 0;
    }

    public int getNotificationId()
    {
        int notificationId;
        try {
            // A missing "_k" also makes parseInt throw, so both absent and non-numeric ids become
            // 0, and all such messages share notification id 0.
            notificationId =  Integer.parseInt(data.get("_k"));
        }
        catch (Exception e)
        {
            notificationId = 0;
        }
        return notificationId;
    }

    public String getTitle(Context context) {
        String title = data.get("title");
        // Without a title the app's "app_name" string is used; if that lookup fails, the title
        // stays null.
        if (title == null) {
            try {
                final Resources resources = context.getResources();
                CharSequence appName = resources.getText(resources.getIdentifier("app_name", "string", context.getPackageName()));
                title = appName.toString();
            } catch (Exception e) {

            }
        }
        return title;
    }

    public String getAlert() {
        return data.get("alert");
    }

    public String getLargeIcon() {
        return data.get("_largeIcon");
    }

    public Uri getSoundUri(Context context) {
        if (soundUri != null) {
            return soundUri;
        }
        String soundKey = data.get("sound");
        if (soundKey == null) {
            return null;
        }
        int soundId = ResourceResolver.getResourceId(context, "raw", soundKey);
        if (soundId == 0 || soundKey.equalsIgnoreCase("default")) {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            return soundUri;
        }
        soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + soundId);

        return soundUri;
    }

    public String getColor() {
        return data.get("color");
    }

    public String getBanner() {
        return data.get("_banner");
    }

    public ActionType getActionType() {
        if (action != null) {
            return action;
        }
        // Keys are checked in the order URL, SHARE, DEEPLINK, so the first one present wins. If
        // none is present, action stays null and the lookup runs again on the next call.
        if (data.get(ActionType.URL.getKey()) != null) {
            action = ActionType.URL;
        } else if (data.get(ActionType.SHARE.getKey()) != null) {
            action = ActionType.SHARE;
        } else if (data.get(ActionType.DEEPLINK.getKey()) != null) {
            action = ActionType.DEEPLINK;
        }
        return action;
    }

    public String getActionUrl() {
        if (action == null) {
            return null;
        }
        return data.get(action.getKey());
    }

    public int getIconResId(Context context, int defValue) {
        int iconId = defValue;
        String iconKey = data.get("icon");
        if (iconKey != null) {
            // With defValue 5 and no "icon" key, the result is 5. An "icon" that names no drawable
            // gives 0, which then falls back to the app icon, as does a defValue of 0.
            iconId = ResourceResolver.getResourceId(context, "drawable", iconKey);
        }

        if (iconId == 0) {
            iconId = ResourceResolver.getResourceId(context, "drawable", null);
        }
        return iconId;
    }

    public int getLedColor() {
        try {
            String ledKey = data.get("_led");
            // For example, "ff8800" parses to 0xff8800 and the OR gives 0xffff8800. Text that
            // isn't hex, or is too long for an int, is printed and gives 0.
            if (ledKey != null) {

                // hex RGB value with full alpha
                return Integer.parseInt(ledKey, 16) | 0xff000000;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getLedOnMs() {
        try {
            String on = data.get("_onMs");
            // Absent or non-numeric durations fall back to 1000 ms; getLedOffMs behaves the same
            // way.
            return Integer.parseInt(on);
        } catch (Exception e) {
            return 1000;
        }
    }

    public int getLedOffMs() {
        try {
            String off = data.get("_offMs");
            return Integer.parseInt(off);
        } catch (Exception e) {
            return 1000;
        }
    }

    public String getPriority() {
        return data.get("priority");
    }

    public boolean isHeadless() {
        // Only "true", in any letter case, is true; an absent key gives false.
        return Boolean.valueOf(data.get("_h"));
    }

    public Map<String, String> getExtras() {
        // An empty cached map is rebuilt on each call, so a message with only reserved keys
        // rescans data every time.
        if (extras != null && extras.size() > 0) {
            return extras;
        }
        extras = new HashMap<>();
        for (Map.Entry<String, String> es : data.entrySet()) {
            if (RESERVED_KEYS.contains(es.getKey())) {
                continue;
            }
            extras.put(es.getKey(), es.getValue());
        }
        return extras;
    }

    public List<PushButton> getButtons() {
        String interactive = data.get("_interactive");
        List<PushButton> buttons = new ArrayList<>();
        try {
            if (interactive != null) {
                JSONObject json = new JSONObject(interactive);
                JSONArray arr = json.optJSONArray("buttons");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        // Each array element is passed to PushButton. A parse error is printed,
                        // and the buttons added before it are still returned.
                        buttons.add(new PushButton(arr.optJSONObject(i)));
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return buttons;
    }

    @Override
    public String toString() {
        return data.toString();
    }

    public boolean isApiMessage() {
        Object api = data.get("_api");
        // Unlike isHeadless, this needs the exact lowercase "true".
        if (api == null || !api.equals("true")) {
            return false;
        }
        return true;
    }

    public boolean isVibrationEnabled() {
        // An absent key means vibration is on; any present value other than "true" in some letter
        // case turns it off.
        return data.get("_vibration") != null ? Boolean.valueOf(data.get("_vibration")) : true;
    }

    public String getChannelId() {
        return data.get("_channel_id");
    }

    public int getBadge() {
        // An absent badge gives -1; a non-numeric one throws NumberFormatException.
        return data.get("badge") != null ? Integer.valueOf(data.get("badge")) : -1;
    }
}
