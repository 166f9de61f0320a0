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
import com.solritra.androidbinomo.session.OptionType;

import e.Call;
import e.b.Body;
import e.b.Field;
import e.b.FormUrlEncoded;
import e.b.Multipart;
import e.b.Part;
import e.b.Path;
import e.b.Url;
import e.b.f;
import e.b.o;
import e.b.p;
import e.b.t;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface ApiService {
    @o(a = "sign_in")
    Call<ProfileResponse> signIn(@Body SignInRequest request);

    @o(a = "recurring_payment")
    @RequiresAuth
    Call<OneClickPaymentResponse> recurringPayment(@Body PurseRequest request);

    /**
     * The result type is Void, so any response body is discarded.
     */
    @RequiresAuth
    @f(a = "sign_out")
    Call<Void> signOut();

    @o(a = "sign_up")
    Call<ProfileResponse> signUp(@Body SignUpRequest request);

    @RequiresAuth
    @o(a = "push_subscriptions/subscribe")
    Call<EmptyResponse> subscribePush(@Body SubscribePushRequest request);

    @o(a = "v2/app/installed")
    Call<EmptyResponse> trackInstall(@Body TrackInstallRequest request);

    @RequiresAuth
    @o(a = "profile/edit")
    Call<ProfileResponse> editProfile(@Body Profile profile);

    @f(a = "profile")
    Call<ProfileResponse> getProfileByToken(@t(a = "authtoken") String authToken);

    @f(a = "quotes/quarter")
    Call<QuotesQuarterResponse> getQuotesQuarter(@t(a = "asset") String asset, @t(a = "quarter") RbExtDate quarter);

    /**
     * Integer rather than int, so limit can be null.
     */
    @f(a = "v2/deals/cfd")
    @RequiresAuth
    Call<DealsResponseCfd> getCfdDeals(@t(a = "ric") String asset,
                                       @t(a = "limit") Integer limit,
                                       @t(a = "status") String status,
                                       @t(a = "type") String type,
                                       @t(a = "batch_key") String reqId);

    @f(a = "oauth/facebook")
    Call<SocialAuthResponse> socialAuthFacebook(@t(a = "access_token") String accessToken,
                                                @t(a = "code") String code);

    @f(a = "v2/deals/option")
    @RequiresAuth
    Call<DealsResponseBin> getBinDeals(@t(a = "ric") String asset,
                                       @t(a = "status") String status,
                                       @t(a = "type") OptionType type,
                                       @t(a = "batch_key") String reqId);

    /**
     * Sends a single multipart part. The raw ResponseBody comes back unconverted.
     */
    @RequiresAuth
    @Multipart
    @o(a = "profile/avatar")
    Call<ResponseBody> uploadAvatar(@Part MultipartBody.Part file);

    @f(a = "profile")
    @RequiresAuth
    Call<ProfileResponse> getProfile();

    @f(a = "password/remind")
    Call<TextResponse> remindPassword(@t(a = "email") String email);

    /**
     * The URL passed at call time replaces the relative path, and an absolute one also replaces
     * the base URL. The body is form-encoded with one field, "request".
     */
    @o
    @FormUrlEncoded
    Call<ResponseBody> postUrl(@Url String url, @Field(a = "request") String data);

    @RequiresAuth
    @f(a = "v2/email/resend")
    Call<EmptyResponse> resendEmail();

    @f(a = "email/verify_by_token")
    Call<EmptyResponse> verifyEmailByToken(@t(a = "activation_token") String token);

    @f(a = "reset_demo_balance")
    @RequiresAuth
    Call<EmptyResponse> resetDemoBalance();

    /**
     * Form-encoded, with the new address in the field "email".
     */
    @p(a = "v2/email")
    @FormUrlEncoded
    @RequiresAuth
    Call<EmptyResponse> changeEmail(@Field(a = "email") String email);

    @f(a = "locales")
    Call<LocalesResponse> getLocales();

    @f(a = "cities")
    Call<CitiesResponse> getCities(@t(a = "country") String country);

    @f(a = "config")
    @AddsAuthToken
    Call<ConfigResponse> getConfig();

    /**
     * The page value fills {page} in the path and is URL-encoded by default.
     */
    @f(a = "page/{page}")
    Call<ContentResponse> getPage(@Path(a = "page") String page);

    @f(a = "countries")
    Call<CountriesResponse> getCountries();

    /**
     * Like postUrl, the URL comes from the caller. The body is returned raw.
     */
    @f
    Call<ResponseBody> getUrl(@Url String url);

    @f(a = "time")
    Call<TimeResponse> getTime();

    /**
     * Flagged with caching disabled, in addition to needing auth.
     */
    @RequiresAuth
    @CacheControl(enabled = false)
    @f(a = "v2/assets")
    Call<AssetsResponse> getAssets();

    @RequiresAuth
    @f(a = "cashier/recurrable_purses")
    Call<PursesResponse> getRecurrablePurses();
}
