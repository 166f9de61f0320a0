/*
 * Registers handler activities for dial and mailto intents with the shadow package manager, signs
 * in, and opens contacts through the trading menu. It then taps each contact and reads the intent
 * the app started. The expected phone and address come from the app's string resources, so the
 * test follows them if they change. The third contact has no registered handler and must start
 * nothing.
 */
package com.solritra.androidbinomo.modules.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.MenuDialogFragment;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Contacts from the trading menu: each opens the app that handles it, when the device has one. */
public class ContactsTest extends AppTestBase {

    @Test
    public void contactsOpenTheirAppsWhenInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        // The stored token makes start() open trading directly, signed in as this user.
        app.getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser("contacts@example.com", "secret12")).commit();
        // The handlers are registered before any tap, so the app's check for an installed app
        // finds them.
        install("com.example.dialer", Intent.ACTION_DIAL, "tel");
        install("com.example.mail", Intent.ACTION_SENDTO, "mailto");
        start();
        TradingActivity trading = waitForScreen(TradingActivity.class);
        trading.findViewById(R.id.menu_layout).performClick();
        // The menu dialog is waited for by its tag before its view is used.
        waitFor("the menu", () -> trading.getSupportFragmentManager().findFragmentByTag(MenuDialogFragment.class.getSimpleName()) != null);
        trading.getSupportFragmentManager().findFragmentByTag(MenuDialogFragment.class.getSimpleName()).getView()
                .findViewById(R.id.menu_item_contacts).performClick();
        ContactsActivity contacts = waitForScreen(ContactsActivity.class);

        contacts.findViewById(R.id.phone).performClick();
        // idle() lets queued main-thread work run so the started intent is recorded.
        // getNextStartedActivity also removes it from the queue, so each check sees only the
        // intent from its own tap.
        idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertEquals(app.getString(R.string.contacts_phone), dial.getData().getSchemeSpecificPart());

        contacts.findViewById(R.id.email).performClick();
        idle();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(app.getString(R.string.contacts_email), mail.getData().getSchemeSpecificPart());

        // No Skype on this device: the tap opens nothing.
        contacts.findViewById(R.id.skype).performClick();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Adds an activity in package app whose filter matches the action and data scheme.
     * CATEGORY_DEFAULT is required, because implicit intents passed to startActivity only match
     * filters that have the default category.
     */
    private static void install(String app, String action, String scheme) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(app, app + ".Main");
        packages.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(activity, filter);
    }
}
