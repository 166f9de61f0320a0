/*
 * Drives the frame of the trading screen against the test server and Robolectric's shadowed
 * services. Network loss shows the connection block and hides the chart until the network returns.
 * Stalled quotes raise an unstable-connection card that opens a dialog, and the left panel counts
 * open deals, toggles their list and opens the history. The menu starts each screen and uploads an
 * avatar from the gallery or the camera. Each test starts signed in through startTrading, then
 * checks views, fragments found by their simple class name as tag, intents drained from the
 * application's started-activity queue, or the server's stored profile.
 */
package com.solritra.androidbinomo.modules.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.contacts.ContactsActivity;
import com.solritra.androidbinomo.modules.history.HistoryActivity;
import com.solritra.androidbinomo.modules.history.active_history_bin.ActiveDealsHistoryBin;
import com.solritra.androidbinomo.modules.profile.ProfileActivity;
import com.solritra.androidbinomo.modules.profile.VerificationActivity;
import com.solritra.androidbinomo.modules.support.ZendeskChatActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

/** The frame of the trading screen: its connection block, the unstable-connection card, the left panel and the menu. */
public class TradingScreenTest extends TradingTestBase {

    /**
     * Releases held quotes after every test, so the server resumes quotes even when the
     * stalled-quotes test fails before releasing them itself.
     */
    @After
    public void release() {
        server.holdQuotes(false);
    }

    /**
     * Removes and returns the oldest intent started through the application, so every call
     * consumes one. Tests call it either to check a target screen or to discard an intent before
     * the next check.
     */
    private Intent startedScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The active network info is set to null when offline, and the same onAvailable or onLost is
     * then delivered to every callback registered with the manager, as the system would on a real
     * change.
     */
    private void network(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(manager).setActiveNetworkInfo(info);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (online) callback.onAvailable(ShadowNetwork.newInstance(1));
            else callback.onLost(ShadowNetwork.newInstance(1));
        }
        current();
    }

    @Test
    public void connectionLossBlocksTradingUntilTheNetworkIsBack() {
        startTrading("shell-block@example.com");
        View block = trading().findViewById(R.id.block_container);
        assertEquals(View.GONE, block.getVisibility());
        // The price check counts trading as blocked until its first quotes (it runs once a second).
        long quoted = System.currentTimeMillis() + 3000;
        // Three seconds of real time give the once-a-second check several runs, so the block that
        // follows comes from the loss rather than from the missing first quotes.
        waitFor("the price check's first quotes", () -> System.currentTimeMillis() > quoted);

        network(false);
        waitFor("the connection block", () -> block.getVisibility() == View.VISIBLE);
        assertEquals(trading().getString(R.string.unable_to_connect_to_the_internet) + " " + trading().getString(R.string.please_check_your_connection),
                text(R.id.connection_message));
        // While blocked, the chart is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, charts().getView().getVisibility());

        network(true);
        // Both conditions must hold together: the block is gone and the chart is shown again.
        waitFor("trading again", () -> block.getVisibility() == View.GONE && charts().getView().getVisibility() == View.VISIBLE);
    }

    /**
     * Only children that are currently laid out are searched, so a card scrolled out of view
     * counts as absent and the method returns null.
     */
    private static View unstableCard(RecyclerView cards) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (cards.getChildViewHolder(card).getClass().getSimpleName().equals("UnstableConnectionViewHolder")) return card;
        }
        return null;
    }

    @Test
    public void stalledQuotesOfferTheUnstableConnectionDialog() {
        startTrading("shell-unstable@example.com");
        RecyclerView cards = trading().findViewById(R.id.popups_list);
        // Holding quotes on the server stalls the stream, which is what brings the card up.
        server.holdQuotes(true);
        waitFor("the unstable connection card", () -> trading().findViewById(R.id.popups).getVisibility() == View.VISIBLE && unstableCard(cards) != null);
        click(unstableCard(cards));
        assertNotNull(trading().getSupportFragmentManager().findFragmentByTag(UnstableConnectionDialogFragment.class.getSimpleName()));

        server.holdQuotes(false);
        // Once quotes flow again, the card must leave the list by itself.
        waitFor("the card gone with fresh quotes", () -> unstableCard(cards) == null);
    }

    @Test
    public void leftPanelCountsOpenDealsAndOpensThemAndTheHistory() {
        startTrading("shell-panel@example.com");
        View panel = trading().findViewById(R.id.left_panel_fragment);
        TextView badge = panel.findViewById(R.id.badge_view);
        click(trading().findViewById(R.id.create_deal_up));
        // A single tap on the up button opens exactly one deal, so the badge must read "1".
        waitFor("one open deal on the badge", () -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));

        // The active-deals layout toggles the deals fragment: the first tap adds it and the second
        // removes it.
        click(panel.findViewById(R.id.active_deals_layout));
        assertNotNull(trading().getSupportFragmentManager().findFragmentByTag(ActiveDealsHistoryBin.class.getSimpleName()));
        click(panel.findViewById(R.id.active_deals_layout));
        assertNull(trading().getSupportFragmentManager().findFragmentByTag(ActiveDealsHistoryBin.class.getSimpleName()));

        panel.findViewById(R.id.deals_image).performClick();
        assertEquals(HistoryActivity.class.getName(), startedScreen().getComponent().getClassName());
    }

    @Test
    public void menuOpensEachScreen() {
        startTrading("shell-menu@example.com");
        click(trading().findViewById(R.id.menu_layout));
        MenuDialogFragment menu = (MenuDialogFragment) trading().getSupportFragmentManager().findFragmentByTag(MenuDialogFragment.class.getSimpleName());
        View view = menu.getView();
        // a new e-mail account has no names yet
        assertEquals("", ((TextView) view.findViewById(R.id.name)).getText().toString().trim());
        // The two arrays are parallel: tapping entries[i] must start screens[i].
        int[] entries = {R.id.settings, R.id.menu_item_verification, R.id.menu_item_contacts, R.id.menu_item_chat};
        Class<?>[] screens = {ProfileActivity.class, VerificationActivity.class, ContactsActivity.class, ZendeskChatActivity.class};
        for (int i = 0; i < entries.length; i++) {
            view.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), startedScreen().getComponent().getClassName());
            // idle() runs the main looper on by the real time since its last call, capped at 1 s,
            // before the next entry is tapped.
            idle();
        }
        // The cashier entries start implicit intents, so each is checked by its action and by the
        // activity it resolves to.
        String[] payments = {"com.solritra.PAYMENT", "com.solritra.PAYOUT"};
        int[] cashier = {R.id.menu_item_refill, R.id.menu_item_withdrawal};
        for (int i = 0; i < cashier.length; i++) {
            view.findViewById(cashier[i]).performClick();
            Intent intent = startedScreen();
            assertEquals(payments[i], intent.getAction());
            assertEquals("com.solritra.androidbinomo.modules.cashier.CashierActivity",
                    intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
            idle();
        }
    }

    @Test
    public void menuAvatarFromTheGalleryIsUploadedAndShown() throws Exception {
        startTrading("shell-avatar@example.com");
        // The storage permission is granted beforehand, so the avatar tap needs no permission
        // step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(trading().findViewById(R.id.menu_layout));
        View menu = trading().getSupportFragmentManager().findFragmentByTag(MenuDialogFragment.class.getSimpleName()).getView();
        menu.findViewById(R.id.avatar).performClick();
        // The pick is read as a for-result start. startedScreen() then drains the application's
        // queue so the pick is not mistaken for a later start.
        ShadowActivity.IntentForResult pick = shadowOf(trading()).getNextStartedActivityForResult();
        startedScreen();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A 40×30 solid red PNG is written to the cache dir, and its file URI is returned as the
        // picked content.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap picked = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(trading()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload is confirmed on the server's profile by an "avatar" key whose value is not
        // JSON null.
        waitFor("the avatar on the server", () -> server.profile("shell-avatar@example.com").has("avatar")
                && !server.profile("shell-avatar@example.com").get("avatar").isJsonNull());
        ImageView avatar = menu.findViewById(R.id.avatar);
        // Pixel (5, 5) lies inside the 40×30 image, so red there shows the menu displays the
        // picked photo.
        waitFor("the avatar in the menu", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(5, 5) == Color.RED);
    }

    @Test
    public void menuAvatarFromTheCameraFirstAsksForTheCameraThenUploadsThePhoto() {
        startTrading("shell-camera@example.com");
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // Declares a camera and one app that resolves ACTION_IMAGE_CAPTURE, so the capture intent
        // has a target.
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.app";
        cameraApp.activityInfo.name = "camera.app.Capture";
        shadowOf(packages).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        click(trading().findViewById(R.id.menu_layout));
        View menu = trading().getSupportFragmentManager().findFragmentByTag(MenuDialogFragment.class.getSimpleName()).getView();
        menu.findViewById(R.id.avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The chooser dialog's row 0 is clicked as the camera entry, and idle() lets that click's
        // work run.
        idle();

        // The test answers the app's permission request itself. It grants CAMERA and calls
        // onRequestPermissionsResult with the same request code and permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(trading()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        startedScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        trading().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadowOf(trading()).getNextStartedActivityForResult();
        startedScreen();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The photo comes back as a Bitmap in the "data" extra, the form ACTION_IMAGE_CAPTURE uses
        // for a thumbnail, here solid blue.
        shadowOf(trading()).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor("the photo on the server", () -> server.profile("shell-camera@example.com").has("avatar")
                && !server.profile("shell-camera@example.com").get("avatar").isJsonNull());
        ImageView avatar = menu.findViewById(R.id.avatar);
        waitFor("the photo in the menu", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(5, 5) == Color.BLUE);
    }
}
