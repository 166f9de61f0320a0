/*
 * Tests the verification screen's email and documents tabs, plus the email modal that trading
 * opens for a real account. Each test signs in by storing a token and starts the app. Most then
 * reach VerificationActivity through the trading menu and poll with step() for whichever tab
 * fragment is resumed. Changes made outside the app, such as server.verifyDocuments or the HTTP
 * call in openLink, drive the screen forward, and the tests wait for the matching step to appear.
 */
package com.solritra.androidbinomo.modules.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.MenuDialogFragment;
import com.solritra.androidbinomo.modules.trading.TradingActivity;
import com.solritra.androidbinomo.views.Spinner;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VerificationTest extends AppTestBase {

    private static void signIn(String email) {
        // The token from addUser is committed synchronously, so it is stored before start() is
        // called.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser(email, "secret12")).commit();
    }

    /** From the app's start with a stored token: trading, its menu, verification. */
    private VerificationActivity openVerification(String email) {
        signIn(email);
        start();
        TradingActivity trading = waitForSettled(TradingActivity.class);
        trading.findViewById(R.id.menu_layout).performClick();
        waitFor("the menu", () -> menu(trading) != null);
        menu(trading).findViewById(R.id.menu_item_verification).performClick();
        return waitForScreen(VerificationActivity.class);
    }

    private static View menu(TradingActivity trading) {
        Fragment menu = trading.getSupportFragmentManager().findFragmentByTag(MenuDialogFragment.class.getSimpleName());
        return menu == null ? null : menu.getView();
    }

    /** The view of the step of this type that is shown, or null. */
    private View step(Class<? extends Fragment> type) {
        // Starts the search at the current activity's support fragment manager; the cast requires
        // screen.get() to be a FragmentActivity.
        return step(((android.support.v4.app.FragmentActivity) screen.get()).getSupportFragmentManager(), type);
    }

    /**
     * Depth-first search through each fragment and then its child fragments. Only a resumed
     * fragment counts, so steps held by the manager but not shown are skipped. It returns the
     * first match in getFragments order, or null.
     */
    private static View step(FragmentManager fragments, Class<? extends Fragment> type) {
        for (Fragment fragment : fragments.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) return fragment.getView();
            View inside = step(fragment.getChildFragmentManager(), type);
            if (inside != null) return inside;
        }
        return null;
    }

    /** The user opens the last activation link mailed to the address. */
    private static void openLink(String email) throws IOException {
        // Takes the last mail for the address and strips the "activation " prefix, leaving the
        // token part of the body.
        List<String> mails = server.mails(email);
        String token = mails.get(mails.size() - 1).replace("activation ", "");
        // The link is requested with a plain OkHttp call against the server's URL, from outside
        // the app. Try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "/api/email/verify_by_token?activation_token=" + token).build()).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    private static View tabIcon(VerificationActivity verification, int tab) {
        // Each tab has a custom view, and its icon child is what the tests read to see the tab
        // marked done.
        return ((TabLayout) verification.findViewById(R.id.tabLayout)).getTabAt(tab).getCustomView().findViewById(R.id.icon);
    }

    @Test
    public void verificationEmailSentAgainAndConfirmedByItsToken() throws IOException {
        String email = "verify@example.com";
        VerificationActivity verification = openVerification(email);
        waitFor("the email step", () -> step(EmailTabFragment.class) != null);
        View tab = step(EmailTabFragment.class);
        assertEquals("After you press the button we will send a link to " + email,
                ((TextView) tab.findViewById(R.id.email_label)).getText().toString());
        tab.findViewById(R.id.send_verification_button).findViewById(R.id.button).performClick();
        waitFor("the send-again step", () -> step(EmailSendAgainTabFragment.class) != null);
        // One send has left two mails for this address; the next send raises the count to 3.
        assertEquals(2, server.mails(email).size());

        View again = step(EmailSendAgainTabFragment.class);
        again.findViewById(R.id.send_again_button).performClick();
        // Sending again hides the button as INVISIBLE and shows send_view in its place.
        waitFor("the button hidden", () -> again.findViewById(R.id.send_again_button).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.send_view).getVisibility());
        assertEquals(3, server.mails(email).size());
        // Advances the main looper's clock by 15 seconds; by then the button is back and send_view
        // is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, again.findViewById(R.id.send_again_button).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.send_view).getVisibility());

        // Confirming through the link moves the tab to its done step with no action in the app.
        openLink(email);
        waitFor("the done step", () -> step(EmailVerificationDoneTabFragment.class) != null);
        assertEquals(View.VISIBLE, tabIcon(verification, 0).getVisibility());
        step(EmailVerificationDoneTabFragment.class).findViewById(R.id.verify_documents).performClick();
        idle();
        // The done step's button selects tab 1, the documents tab.
        assertEquals(1, ((TabLayout) verification.findViewById(R.id.tabLayout)).getSelectedTabPosition());
    }

    @Test
    public void emailChanged() {
        server.addUser("taken@example.com", "secret12");
        String email = "change@example.com";
        openVerification(email);
        waitFor("the email step", () -> step(EmailTabFragment.class) != null);
        step(EmailTabFragment.class).findViewById(R.id.change_email_label).performClick();
        waitFor("the change step", () -> step(EmailChangeVerificationTabFragment.class) != null);
        View change = step(EmailChangeVerificationTabFragment.class);
        TextView field = change.findViewById(R.id.email_edit_text);
        assertEquals(email, field.getText().toString());

        field.setText("taken@example.com");
        change.findViewById(R.id.save_email_button).findViewById(R.id.button).performClick();
        // The refusal puts an error on the field's container and keeps the change step open.
        waitFor("the server's error on the field", () -> ((TextInputLayout) change.findViewById(R.id.email_container)).getError() != null);

        field.setText("changed@example.com");
        change.findViewById(R.id.save_email_button).findViewById(R.id.button).performClick();
        waitFor("the email step again", () -> step(EmailTabFragment.class) != null);
        assertTrue(((TextView) step(EmailTabFragment.class).findViewById(R.id.email_label)).getText().toString().endsWith("changed@example.com"));
        // After the change the old address has no profile, and the new one has exactly one mail.
        assertNull(server.profile(email));
        assertEquals(1, server.mails("changed@example.com").size());
    }

    @Test
    public void documentsVerifiedBySupport() {
        String email = "documents@example.com";
        VerificationActivity verification = openVerification(email);
        ((TabLayout) verification.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor("the documents step", () -> step(DocumentsTabFragment.class) != null);
        // The documents are approved on the server side, and the screen moves to its done step
        // without a click.
        server.verifyDocuments(email);
        waitFor("the documents done step", () -> step(DocumentsVerificationDoneTabFragment.class) != null);
        assertEquals(View.VISIBLE, tabIcon(verification, 1).getVisibility());
        step(DocumentsVerificationDoneTabFragment.class).findViewById(R.id.verify_email).performClick();
        idle();
        // The documents done step's button returns to tab 0, the email tab.
        assertEquals(0, ((TabLayout) verification.findViewById(R.id.tabLayout)).getSelectedTabPosition());
    }

    @Test
    public void modalOnTradingClosesOnceTheEmailIsConfirmed() throws IOException {
        String email = "modal@example.com";
        signIn(email);
        // A payment is recorded for the user before start; after it the balance menu lists two
        // accounts.
        server.pay(email, 10000, null);
        start();
        TradingActivity trading = waitForSettled(TradingActivity.class);
        // the real account picked from the balance menu
        trading.findViewById(R.id.balance_spinner).performClick();
        // The app's Spinner exposes its popup list as a ListView; item 0 is the real account.
        ListView accounts = (ListView) ((Spinner) trading.findViewById(R.id.balance_spinner)).getRootMenuView();
        waitFor("the accounts", () -> accounts.getChildCount() == 2);
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        // Choosing the real account opens the email modal, which step() finds because it is also a
        // fragment.
        waitFor("the modal", () -> step(EmailTabFragment.class) != null);
        step(EmailTabFragment.class).findViewById(R.id.send_verification_button).findViewById(R.id.button).performClick();
        waitFor("the send-again step", () -> step(EmailSendAgainTabFragment.class) != null);
        openLink(email);
        // The modal counts as closed once no resumed EmailRootTabFragment is found anywhere in the
        // fragment tree.
        waitFor("the modal to close", () -> step(EmailRootTabFragment.class) == null);
        assertNotNull(server.profile(email));
    }
}
