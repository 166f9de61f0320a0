/*
 * Checks the sign-up screen: agreement pages shown in a dialog, the currency choice, server field
 * errors, and the consent rule in Russian. page clicks a link and waits for
 * AgreementDialogFragment to show its text. It then reads the text and dismisses the dialog, so
 * the sign-up screen is back in front for the next step.
 */
package com.solritra.androidbinomo.modules.singup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.TradingActivity;
import com.solritra.androidbinomo.views.LabelledSpinner;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class SignUpTest extends AppTestBase {

    /** Opens a page through the link and returns its text as the dialog shows it. */
    private String page(int link) {
        screen.get().findViewById(link).performClick();
        // A one-element array lets the lambda keep the fragment it finds, since a captured local
        // must be effectively final.
        AgreementDialogFragment[] dialog = new AgreementDialogFragment[1];
        // Waits for the fragment and also for its text view to be visible, so the text is read
        // only once it is shown.
        waitFor("the page", () -> (dialog[0] = (AgreementDialogFragment) ((FragmentActivity) screen.get()).getSupportFragmentManager()
                .findFragmentByTag("AgreementDialogFragment")) != null && dialog[0].mText.getVisibility() == View.VISIBLE);
        String text = dialog[0].mText.getText().toString();
        // The dialog is dismissed and idle() runs, so the next click goes to the sign-up screen.
        dialog[0].dismiss();
        idle();
        return text;
    }

    @Test
    public void signUpEndsOnTrading() {
        start();
        waitForScreen(SignUpActivity.class);
        // Outside Russian resources the privacy row is hidden.
        assertEquals(View.GONE, screen.get().findViewById(R.id.privacy_row).getVisibility());
        assertEquals("Client agreement", page(R.id.review).split("\n")[0]);
        type(R.id.email, "new@example.com");
        type(R.id.password, "secret12");
        ((LabelledSpinner) screen.get().findViewById(R.id.currencies)).getSpinner().setSelection(1);
        idle();
        tap(R.id.sign_up);
        waitFor("the splash", () -> !(screen.get() instanceof SignUpActivity));
        waitForScreen(TradingActivity.class);
        assertEquals("EUR", server.profile("new@example.com").get("currency").getAsString());
    }

    @Test
    public void serverFieldErrorsShowOnTheirFields() {
        server.addUser("taken@example.com", "secret12");
        start();
        waitForScreen(SignUpActivity.class);
        type(R.id.email, "taken@example.com");
        type(R.id.password, "short");
        tap(R.id.sign_up);
        // Both errors come from the server's reply: the taken email and the short password.
        waitFor("the server's errors", () -> "This e-mail is already registered".equals(error(R.id.email_container)));
        assertEquals("The password must have at least 6 characters", error(R.id.password_container));
    }

    @Test
    @Config(qualifiers = "ru")
    public void consentIsRequiredInRussian() {
        start();
        waitForScreen(SignUpActivity.class);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.privacy_row).getVisibility());
        assertEquals("Политика конфиденциальности", page(R.id.privacy).split("\n")[0]);
        type(R.id.email, "ru@example.com");
        type(R.id.password, "secret12");
        tap(R.id.sign_up);
        idle();
        // Without consent the warning shows and no account is made.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.privacy_warning).getVisibility());
        assertNull(server.profile("ru@example.com"));

        ((CheckBox) screen.get().findViewById(R.id.agreed)).setChecked(true);
        // Checking the box hides the warning at once, with no idle.
        assertEquals(View.GONE, screen.get().findViewById(R.id.privacy_warning).getVisibility());
        tap(R.id.sign_up);
        waitFor("the account", () -> server.profile("ru@example.com") != null);
    }
}
