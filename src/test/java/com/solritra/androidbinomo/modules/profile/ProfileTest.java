/*
 * Drives the profile screen end to end under Robolectric. Each test stores an auth token in the
 * "preferences.auth" prefs and starts the app. It then walks from the trading screen through its
 * menu to settings, edits fields, and checks what the server object holds for that user. The
 * AppTestBase helpers (start, waitFor, type, text, error, idle, screen) carry the current activity
 * from step to step, so openProfile must run before pickCountry or save, which act on whatever
 * screen is in front. The tests cover a full save, a birthday picked under a Persian default
 * locale, and errors from local checks and from the server.
 */
package com.solritra.androidbinomo.modules.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.google.gson.JsonObject;
import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.MenuDialogFragment;
import com.solritra.androidbinomo.modules.trading.TradingActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProfileTest extends AppTestBase {

    /** From the app's start with a stored token: trading, its menu, settings. */
    private ProfileActivity openProfile(String email) {
        // The value returned by addUser is stored as the token, and commit writes it
        // synchronously, so the write has finished before start() runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser(email, "secret12")).commit();
        start();
        TradingActivity trading = waitForSettled(TradingActivity.class);
        trading.findViewById(R.id.menu_layout).performClick();
        // The menu fragment may not be attached right after the click, so the test polls until
        // menu() returns a view; clicking earlier would hit a null view.
        waitFor("the menu", () -> menu(trading) != null);
        menu(trading).findViewById(R.id.settings).performClick();
        ProfileActivity profile = waitForScreen(ProfileActivity.class);
        // Waits until the country field's adapter has entries, because the country checks and
        // pickCountry below depend on that list being loaded.
        waitFor("the countries", () -> ((AutoCompleteTextView) profile.findViewById(R.id.country)).getAdapter().getCount() > 0);
        return profile;
    }

    private static View menu(TradingActivity trading) {
        // The dialog is looked up by its class's simple name as the tag. The method returns null
        // while the fragment is absent or has no view yet, and the waitFor polling relies on that.
        Fragment menu = trading.getSupportFragmentManager().findFragmentByTag(MenuDialogFragment.class.getSimpleName());
        return menu == null ? null : menu.getView();
    }

    private void pickCountry(String name) {
        // Acts on screen.get(), the current activity, so the profile screen must be in front. The
        // editor action stands in for the keyboard's next key, which is how the tests below make
        // the typed country take effect.
        AutoCompleteTextView country = screen.get().findViewById(R.id.country);
        country.setText(name);
        country.onEditorAction(EditorInfo.IME_ACTION_NEXT);
    }

    private void save(ProfileActivity profile) {
        // The save control holds an inner view with id button, and the click goes to that inner
        // view. idle() then runs the queued main-thread work, so local validation errors can be
        // checked right away.
        profile.findViewById(R.id.save).findViewById(R.id.button).performClick();
        idle();
    }

    @Test
    public void profileEditedAndSaved() {
        String email = "profile@example.com";
        ProfileActivity profile = openProfile(email);
        assertEquals(email, text(R.id.email));
        assertEquals(String.valueOf(server.profile(email).get("id").getAsLong()), text(R.id.account_id));
        assertEquals("United Kingdom", text(R.id.country));
        assertNull(error(R.id.country_container));

        type(R.id.first_name, "Anna");
        type(R.id.last_name, "Berg");
        profile.findViewById(R.id.date).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) profile.getFragmentManager().findFragmentByTag(DatePickerDialog.class.getSimpleName());
        // The expected latest birthday is today minus 18 years and one day, so someone who turns
        // 18 today falls one day outside the range. The earliest year checked below is that year
        // minus 102, which is 120 years before the current year.
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -18);
        latest.add(Calendar.DAY_OF_MONTH, -1);
        // Only the day of year and the year are compared, so the time of day held by either
        // Calendar plays no part.
        assertEquals(latest.get(Calendar.DAY_OF_YEAR), picker.getMaxDate().get(Calendar.DAY_OF_YEAR));
        assertEquals(latest.get(Calendar.YEAR), picker.getMaxDate().get(Calendar.YEAR));
        assertEquals(latest.get(Calendar.YEAR) - 102, picker.getMinDate().get(Calendar.YEAR));
        // Calls the picker's day callback directly instead of tapping its grid. Months are
        // zero-based, so Calendar.MAY becomes the 05 in the saved "1990-05-17".
        picker.onDayOfMonthSelected(1990, Calendar.MAY, 17);
        ((View) profile.findViewById(R.id.male)).performClick();
        ((View) profile.findViewById(R.id.receive_sms)).performClick();

        AutoCompleteTextView city = profile.findViewById(R.id.city);
        pickCountry("Germany");
        // Picking Germany loads its cities, and two are expected in the adapter.
        waitFor("the cities of Germany", () -> city.getAdapter().getCount() == 2);
        // Picking the same country again must leave the count at 2, which shows the list is
        // replaced rather than appended to.
        pickCountry("Germany");
        waitFor("them once", () -> city.getAdapter().getCount() == 2);
        city.setText("Berlin");
        // IME_ACTION_DONE on the city field is what saves the form here, with no save click. The
        // screen finishing marks success.
        city.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("the screen to close", profile::isFinishing);

        // The server record is checked field by field; the country is stored as the code DE, not
        // the shown name.
        JsonObject saved = server.profile(email);
        assertEquals("Anna", saved.get("first_name").getAsString());
        assertEquals("Berg", saved.get("last_name").getAsString());
        assertEquals("1990-05-17", saved.get("birthday").getAsString());
        assertEquals("male", saved.get("gender").getAsString());
        assertEquals("DE", saved.get("country").getAsString());
        assertEquals("Berlin", saved.get("city_name").getAsString());
        assertEquals(true, saved.get("receive_sms").getAsBoolean());
    }

    @Test
    public void aBirthdayPickedOnAPersianDeviceIsSentInLatinDigits() {
        // The device locale is kept and put back in finally, so later tests in the same JVM do not
        // run under fa-IR.
        Locale device = Locale.getDefault();
        // Number formatting under fa-IR can produce non-Latin digits; the final assertion requires
        // the sent birthday to use Latin ones.
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            String email = "persian@example.com";
            ProfileActivity profile = openProfile(email);
            type(R.id.first_name, "Anna");
            type(R.id.last_name, "Berg");
            profile.findViewById(R.id.date).performClick();
            idle();
            ((DatePickerDialog) profile.getFragmentManager().findFragmentByTag(DatePickerDialog.class.getSimpleName()))
                    .onDayOfMonthSelected(1990, Calendar.MAY, 17);
            save(profile);
            waitFor("the screen to close", profile::isFinishing);
            assertEquals("1990-05-17", server.profile(email).get("birthday").getAsString());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void requiredFieldsAndTheServersErrorsStayOnTheirFields() {
        String email = "fields@example.com";
        ProfileActivity profile = openProfile(email);
        // Only the last name is filled in, so the local check flags the empty first name.
        type(R.id.last_name, "Berg");
        save(profile);
        assertEquals(profile.getString(R.string.required_field), error(R.id.first_name_container).toString());
        assertNull(error(R.id.last_name_container));
        // An empty string rather than null shows the user exists but the typed last name never
        // reached the server.
        assertEquals("", server.profile(email).get("last_name").getAsString());

        type(R.id.first_name, "Anna");
        // A two-digit phone passes the local checks, but the server answers with an error on the
        // phone field, and the screen stays open.
        type(R.id.phone, "12");
        save(profile);
        waitFor("the server's phone error", () -> error(R.id.phone_container) != null);
        assertFalse(profile.isFinishing());

        // no birthday picked: none is sent
        type(R.id.phone, "+4930123456");
        // With a valid phone the save succeeds even though no birthday was picked.
        save(profile);
        waitFor("the screen to close", profile::isFinishing);
        assertEquals("Anna", server.profile(email).get("first_name").getAsString());
    }
}
