/*
 * Signs in and up through Facebook without showing its login screen. loginWithFacebook clicks the
 * app's button and takes the intent the SDK starts. It then builds the SDK's result parcel for a
 * chosen access token and hands it back to the screen as an activity result. The server is told
 * beforehand which token belongs to which email and name, so a known user ends on trading and a
 * new one gets a prefilled sign-up.
 */
package com.solritra.androidbinomo.modules.singup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.singin.SignInActivity;
import com.solritra.androidbinomo.modules.trading.TradingActivity;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Facebook's login screen is the edge: it answers the SDK's request with an access token. */
public class SocialLoginTest extends AppTestBase {

    private void loginWithFacebook(String accessToken) throws Exception {
        screen.get().findViewById(R.id.button_facebook_login).performClick();
        // The next started activity is the SDK's login intent, and its bundle holds the request
        // the result has to answer.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Parcelable request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // createTokenResult is not public, so it is found by reflection on LoginClient$Result and
        // made accessible.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The token string is the one registered on the server, and the application id comes from
        // the SDK.
        AccessToken token = new AccessToken(accessToken, FacebookSdk.getApplicationId(), "fb-user",
                Arrays.asList("email", "public_profile"), null, null, null, null, null);
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        // The result is delivered with RESULT_OK to the current screen, as if the login activity
        // had returned.
        shadowOf(screen.get()).receiveResult(login, Activity.RESULT_OK, result);
    }

    @Test
    public void knownFacebookUserSignsIn() throws Exception {
        server.addUser("fb@example.com", "secret12");
        server.registerFacebook("fb-known", "fb@example.com", "Eve", "Stone");
        start();
        waitForScreen(SignUpActivity.class);
        loginWithFacebook("fb-known");
        waitFor("the splash", () -> !(screen.get() instanceof SignUpActivity));
        waitForScreen(TradingActivity.class);
    }

    @Test
    public void newFacebookUserSignsUpPrefilled() throws Exception {
        server.registerFacebook("fb-new", "fresh@example.com", "Ann", "Lee");
        start();
        waitForScreen(SignUpActivity.class);
        screen.get().findViewById(R.id.sign_in).performClick();
        waitForScreen(SignInActivity.class);
        loginWithFacebook("fb-new");
        // The wait has both conditions: the screen must be sign-up and the email must be filled
        // with the Facebook address.
        waitFor("sign-up prefilled", () -> screen.get() instanceof SignUpActivity && "fresh@example.com".equals(text(R.id.email)));
        // For a Facebook sign-up the password field is hidden.
        assertEquals(View.GONE, screen.get().findViewById(R.id.password_container).getVisibility());
        tap(R.id.sign_up);
        waitFor("the splash", () -> !(screen.get() instanceof SignUpActivity));
        waitForScreen(TradingActivity.class);
        JsonObject profile = server.profile("fresh@example.com");
        assertEquals("Ann", profile.get("first_name").getAsString());
        // The account made this way is stored as email-verified, with the name taken from
        // Facebook.
        assertTrue(profile.get("email_verified").getAsBoolean());
    }
}
