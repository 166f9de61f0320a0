/*
 * Declares the app's REST endpoints as a Retrofit interface. Retrofit turns each annotated method
 * into a Call whose path is resolved against the base URL it was built with. @Body and @Field
 * arguments go through Retrofit's converters, and @Query values become URL parameters. Callers
 * choose between execute() and enqueue() on the returned Call, and each Call runs once unless
 * cloned. Many methods also carry the RequiresAuth, AddsAuthToken or CacheControl markers from the
 * interceptors package, while getProfileByToken and signOut take the token as an explicit
 * authtoken query.
 */
package com.solritra.androidbinomo.data.feed;

import com.solritra.androidbinomo.data.EmptyResponse;
import com.solritra.androidbinomo.data.rest.api.request.PurseRequest;
import com.solritra.androidbinomo.data.rest.api.request.SignInRequest;
import com.solritra.androidbinomo.data.rest.api.request.SignUpRequest;
import com.solritra.androidbinomo.data.rest.api.request.SubscribePushRequest;
import com.solritra.androidbinomo.data.rest.api.request.TrackInstallRequest;
import com.solritra.androidbinomo.data.rest.api.response.AssetsResponse;
import com.solritra.androidbinomo.data.rest.api.response.CitiesResponse;
import com.solritra.androidbinomo.data.rest.api.response.ConfigResponse;
import com.solritra.androidbinomo.data.rest.api.response.ContentResponse;
import com.solritra.androidbinomo.data.rest.api.response.CountriesResponse;
import com.solritra.androidbinomo.data.rest.api.response.DealsResponseBin;
import com.solritra.androidbinomo.data.rest.api.response.DealsResponseCfd;
import com.solritra.androidbinomo.data.rest.api.response.LocalesResponse;
import com.solritra.androidbinomo.data.rest.api.response.OneClickPaymentResponse;
import com.solritra.androidbinomo.data.rest.api.response.ProfileResponse;
import com.solritra.androidbinomo.data.rest.api.response.PursesResponse;
import com.solritra.androidbinomo.data.rest.api.response.QuotesQuarterResponse;
import com.solritra.androidbinomo.data.rest.api.response.SocialAuthResponse;
import com.solritra.androidbinomo.data.rest.api.response.TextResponse;
import com.solritra.androidbinomo.data.rest.api.response.TimeResponse;
import com.solritra.androidbinomo.data.types.Profile;
import com.solritra.androidbinomo.data.types.date.RbExtDate;
import com.solritra.androidbinomo.interceptors.AddsAuthToken;
import com.solritra.androidbinomo.interceptors.CacheControl;
import com.solritra.androidbinomo.interceptors.RequiresAuth;
import com.solritra.androidbinomo.session.BuildFlavor;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface ApiService {
    /**
     * The request object is serialized into the POST body by Retrofit's converter, and the reply
     * is parsed as a ProfileResponse.
     */
    @POST("sign_in")
    Call<ProfileResponse> signIn(@Body SignInRequest request);

    @POST("recurring_payment")
    @RequiresAuth
    Call<OneClickPaymentResponse> recurringPayment(@Body PurseRequest request);

    /**
     * The result type is Void, so any response body is discarded.
     * The token is passed in: the interceptor would read it only after logout has cleared the profile.
     */
    @RequiresAuth
    @GET("sign_out")
    Call<Void> signOut(@Query("authtoken") String authToken);

    @POST("sign_up")
    Call<ProfileResponse> signUp(@Body SignUpRequest request);

    @RequiresAuth
    @POST("push_subscriptions/subscribe")
    Call<EmptyResponse> subscribePush(@Body SubscribePushRequest request);

    @POST("v2/app/installed")
    Call<EmptyResponse> trackInstall(@Body TrackInstallRequest request);

    @RequiresAuth
    @POST("profile/edit")
    Call<ProfileResponse> editProfile(@Body Profile profile);

    /**
     * Unlike getProfile below, the caller supplies the token here as the authtoken query instead
     * of the method being marked with RequiresAuth.
     */
    @GET("profile")
    Call<ProfileResponse> getProfileByToken(@Query("authtoken") String authToken);

    /**
     * The RbExtDate argument becomes a query string through Retrofit's string converter, which
     * falls back to toString() when none is registered for that type.
     */
    @GET("quotes/quarter")
    Call<QuotesQuarterResponse> getQuotesQuarter(@Query("asset") String asset, @Query("quarter") RbExtDate quarter);

    @GET("v2/deals/cfd")
    @RequiresAuth
    Call<DealsResponseCfd> getCfdDeals(@Query("ric") String asset,
                                       @Query("limit") Integer limit,
                                       @Query("status") String status,
                                       @Query("type") String type,
                                       @Query("batch_key") String reqId);

    @GET("oauth/facebook")
    Call<SocialAuthResponse> socialAuthFacebook(@Query("access_token") String accessToken,
                                                @Query("code") String code);

    /**
     * The BuildFlavor enum goes through the same string conversion, so without a dedicated
     * converter the query carries the enum constant's toString().
     */
    @GET("v2/deals/option")
    @RequiresAuth
    Call<DealsResponseBin> getBinDeals(@Query("ric") String asset,
                                       @Query("status") String status,
                                       @Query("type") BuildFlavor type,
                                       @Query("batch_key") String reqId);

    /**
     * Sends a multipart POST with the single given part. The raw ResponseBody comes back unparsed
     * and must be closed by whoever consumes it.
     */
    @RequiresAuth
    @Multipart
    @POST("profile/avatar")
    Call<ResponseBody> uploadAvatar(@Part MultipartBody.Part file);

    @GET("profile")
    @RequiresAuth
    Call<ProfileResponse> getProfile();

    @GET("password/remind")
    Call<TextResponse> remindPassword(@Query("email") String email);

    @POST
    @FormUrlEncoded
    Call<ResponseBody> postUrl(@Url String url, @Field("request") String data);

    @RequiresAuth
    @GET("v2/email/resend")
    Call<EmptyResponse> resendEmail();

    @GET("email/verify_by_token")
    Call<EmptyResponse> verifyEmailByToken(@Query("activation_token") String token);

    @GET("reset_demo_balance")
    @RequiresAuth
    Call<EmptyResponse> resetDemoBalance();

    @PUT("v2/email")
    @FormUrlEncoded
    @RequiresAuth
    Call<EmptyResponse> changeEmail(@Field("email") String email);

    @GET("locales")
    Call<LocalesResponse> getLocales();

    @GET("cities")
    Call<CitiesResponse> getCities(@Query("country") String country);

    @GET("config")
    @AddsAuthToken
    Call<ConfigResponse> getConfig();

    /**
     * The page value is percent-encoded into one path segment, so a slash inside it does not
     * create a nested path.
     */
    @GET("page/{page}")
    Call<ContentResponse> getPage(@Path("page") String page);

    @GET("countries")
    Call<CountriesResponse> getCountries();

    /**
     * Plain GET of an arbitrary URL, returning the raw body for the caller to read and close.
     */
    @GET
    Call<ResponseBody> getUrl(@Url String url);

    @GET("time")
    Call<TimeResponse> getTime();

    /**
     * Besides the auth marker, this is the only endpoint carrying CacheControl, here with noCache
     * set to true.
     */
    @RequiresAuth
    @CacheControl(noCache = true)
    @GET("v2/assets")
    Call<AssetsResponse> getAssets();

    @RequiresAuth
    @GET("cashier/recurrable_purses")
    Call<PursesResponse> getRecurrablePurses();
}
