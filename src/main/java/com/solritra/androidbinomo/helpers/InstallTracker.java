/*
 * Reports install attribution to the backend once. start resolves the device country and registers
 * an AppsFlyer conversion listener. The first conversion callback sets the installed flag, maps
 * the attribution fields into a TrackInstallRequest, stores them in SharedPreferences and sends
 * them. If a send fails, a connection listener is added, so onReconnected rebuilds the request
 * from the stored values and sends it again. A successful send sets install.data.send and removes
 * the listener, and no further sends follow.
 */
package com.solritra.androidbinomo.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.EmptyResponse;
import com.solritra.androidbinomo.data.rest.api.request.TrackInstallRequest;
import com.solritra.androidbinomo.data2.ConnectionManager;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class InstallTracker {

    private final ApiService apiService;
    /**
     * Guards start so that the locale is resolved and the conversion listener registered at most
     * once per instance.
     */
    private boolean started;
    private final IdProvider idProvider;
    /**
     * Holds the installed and install.data.send flags and the saved attribution fields; these
     * outlive the process, so progress survives restarts.
     */
    private final SharedPreferences prefs;
    private final LocaleManager countryResolver;
    private final ConnectionManager sessionMonitor;
    /**
     * Country code of the resolved locale, set in start before the conversion listener is
     * registered; the country-specific rules compare it with two-letter codes.
     */
    private String country;
    /**
     * The send in flight, kept so a newer send can cancel it; each callback except a cancelled
     * failure clears it.
     */
    private Call<EmptyResponse> pendingInstallCall;

    // Resends the stored install data once the connection is back
    private final ConnectionManager.ConnectionListener sessionListener = new ConnectionManager.ConnectionListener() {
        @Override
        public void onProgress(int count) {
        }

        @Override
        public void onReconnected() {
            // Resends only when an install was recorded but no send has succeeded yet; otherwise a
            // reconnect does nothing.
            if (!prefs.getBoolean("install.data.send", false) && prefs.getBoolean("installed", false)) {
                TrackInstallRequest trackInstallRequest = new TrackInstallRequest();
                // The attribution fields are read back under the keys saveInstallData wrote; any
                // key never stored gives null.
                trackInstallRequest.a = getPref("install.a");
                trackInstallRequest.sa = getPref("install.sa");
                trackInstallRequest.ac = getPref("install.ac");
                trackInstallRequest.click_id = getPref("install.click.id");
                trackInstallRequest.t = getPref("install.t");
                trackInstallRequest.site_id = getPref("install.site.id");
                // The two ids are not among the saved keys, so they are fetched again here.
                trackInstallRequest.appsflyer_id = idProvider.getId();
                trackInstallRequest.eltenix_id = MainApplication.getInstance().getEltenixId();

                sendInstallData(trackInstallRequest);
            }
        }

        @Override
        public void onDisconnected() {

        }

        @Override
        public void onReset() {

        }
    };

    private void sendInstallData(TrackInstallRequest trackInstallRequest) {
        // Nothing is posted once a send has succeeded, even if reconnects or callbacks keep
        // arriving.
        if (!prefs.getBoolean("install.data.send", false)) {
            // Cancels an earlier call that is still running, so only the newest request can mark
            // success or schedule a retry.
            if (pendingInstallCall != null && !pendingInstallCall.isCanceled()) {
                pendingInstallCall.cancel();
            }
            // A new call object is created for every attempt, because a call that has been
            // enqueued once is not enqueued again.
            pendingInstallCall = apiService.trackInstall(trackInstallRequest);
            pendingInstallCall.enqueue(new StatusCallback<EmptyResponse>() {
                @Override
                public void onError(Call<EmptyResponse> call, Response<EmptyResponse> response, int errorCode) {
                    pendingInstallCall = null;
                    AppLog.logThrowable(new Exception(String.format("Failed install data sending with api error: %s, code: %d", response != null ? response.toString() : "null", errorCode)));
                    // An API error leaves the sent flag false, and the tracker waits for the next
                    // reconnect to retry from the stored prefs.
                    sessionMonitor.addListener(sessionListener);
                }

                @Override
                public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                    pendingInstallCall = null;
                    // This flag is what ends every future retry, including after a restart, since
                    // the check at the start of this method reads it.
                    prefs.edit().putBoolean("install.data.send", true).apply();
                    // After success, reconnects no longer need to trigger this tracker.
                    sessionMonitor.removeListener(sessionListener);
                }

                @Override
                public void onFailure(Call<EmptyResponse> call, Throwable t) {
                    // A cancelled call was replaced by a newer one, so it must neither clear
                    // pendingInstallCall nor add a retry listener.
                    if (call.isCanceled()) {
                        return;
                    }
                    pendingInstallCall = null;
                    AppLog.logThrowable(new Exception("Failed install data sending", t));
                    // Network failures follow the same retry path as API errors.
                    sessionMonitor.addListener(sessionListener);
                }
            });
        }
    }

    /**
     * Stores only the six attribution fields; onReconnected reads them under the same keys, so the
     * key names in both places must match.
     */
    private void saveInstallData(TrackInstallRequest trackInstallRequest) {
        prefs.edit()
                .putString("install.a", trackInstallRequest.a)
                .putString("install.sa", trackInstallRequest.sa)
                .putString("install.ac", trackInstallRequest.ac)
                .putString("install.click.id", trackInstallRequest.click_id)
                .putString("install.t", trackInstallRequest.t)
                .putString("install.site.id", trackInstallRequest.site_id)
                .apply();
    }

    /**
     * Returns null for a key that was never stored.
     */
    public String getPref(String key) {
        return prefs.getString(key, null);
    }

    /**
     * Only the install conversion callback does work; a failure there is logged, and the two
     * attribution callbacks do nothing.
     */
    private final AppsFlyerConversionListener conversionListener = new
            AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    // The installed flag is written before mapping, so this block runs once per
                    // install; later retries depend on the saved fields, not on new conversion
                    // data.
                    if (!prefs.getBoolean("installed", false)) {
                        prefs.edit().putBoolean("installed", true).apply();

                        TrackInstallRequest trackInstallRequest = new TrackInstallRequest();
                        // The default mapping copies the sub and site fields straight from the
                        // conversion data; the rule chain below may overwrite a, ac and sa.
                        trackInstallRequest.a = conversionData.get("af_sub4");
                        trackInstallRequest.sa = conversionData.get("af_sub1");
                        trackInstallRequest.ac = conversionData.get("af_sub2");
                        trackInstallRequest.click_id = conversionData.get("clickid");
                        trackInstallRequest.t = conversionData.get("af_sub3");
                        trackInstallRequest.site_id = conversionData.get("af_siteid");
                        trackInstallRequest.appsflyer_id = idProvider.getId();
                        trackInstallRequest.eltenix_id = MainApplication.getInstance().getEltenixId();

                        String agency = conversionData.get("agency");
                        String campaignId = conversionData.get("campaign_id");
                        String campaign = conversionData.get("campaign");
                        String mediaSource = conversionData.get("media_source");
                        String adset = conversionData.get("adset");
                        String afStatus = conversionData.get("af_status");
                        // Adset, campaign and media source are lowercased so that the contains and
                        // equals checks below ignore case; agency is compared with
                        // equalsIgnoreCase instead.
                        if (adset != null) {
                            adset = adset.toLowerCase();
                        }
                        if (campaign != null) {
                            campaign = campaign.toLowerCase();
                        }
                        if (mediaSource != null) {
                            mediaSource = mediaSource.toLowerCase();
                        }

                        // A missing or empty ac falls back to the lowercased media source before
                        // the rules run, so a branch that does not set ac keeps it. For example,
                        // an absent af_sub2 and a media_source of "Src" give ac "src".
                        if (trackInstallRequest.ac == null || trackInstallRequest.ac.isEmpty()) {
                            trackInstallRequest.ac = mediaSource;
                        }
                        // Only the first matching rule applies, so order matters. In several
                        // places a longer adset substring is tested before a shorter one it
                        // contains, and a country-specific test comes before the same test without
                        // a country. Each such narrower case gets its own code.
                        if (agency != null && agency.equalsIgnoreCase("rocket10")) {
                            trackInstallRequest.a = "3f9a6a789c70";
                        } else if (adset != null && adset.contains("wakeapp")) {
                            trackInstallRequest.a = "0187ca83b86b";
                            trackInstallRequest.ac = campaignId;
                            trackInstallRequest.sa = adset;
                        } else if (campaign != null && campaign.contains("mobio")) {
                            trackInstallRequest.a = "6bf7660a411b";
                            trackInstallRequest.ac = "facebook";
                            trackInstallRequest.sa = campaignId;
                        } else if (adset != null && (adset.contains("mobisharks_vn") || adset.contains("mobisharks_th"))) {
                            trackInstallRequest.a = "929a9991f7ee";
                            trackInstallRequest.ac = "mobisharks";
                            trackInstallRequest.sa = campaignId;
                        } else if (adset != null && (adset.contains("mobisharks_sg") || adset.contains("mobisharks_hk") || adset.contains("mobisharks_za"))) {
                            trackInstallRequest.a = "18e17b94bdda";
                            trackInstallRequest.ac = campaignId;
                        } else if (adset != null && adset.contains("mobisharks_adw")) {
                            trackInstallRequest.a = "0df08e899592";
                            trackInstallRequest.ac = campaignId;
                            trackInstallRequest.sa = adset;
                        } else if (adset != null && adset.contains("qmobi_tr")) {
                            trackInstallRequest.a = "a710fe2d9f3f";
                            trackInstallRequest.ac = campaignId;
                            trackInstallRequest.sa = adset;
                        } else if (adset != null && adset.contains("qmobi")) {
                            trackInstallRequest.a = "dbebbf9af2a0";
                            trackInstallRequest.ac = campaignId;
                            trackInstallRequest.sa = adset;
                        } else if (adset != null && adset.contains("adverteca")) {
                            trackInstallRequest.a = "261c7f114e24";
                            trackInstallRequest.ac = "adv-fb-th-1";
                        } else if (adset != null && adset.contains("hiconversion")) {
                            trackInstallRequest.a = "fbddc55f3d54";
                            trackInstallRequest.ac = "fb";
                            trackInstallRequest.sa = campaignId;
                        } else if (adset != null && adset.contains("kpilead")) {
                            trackInstallRequest.a = "f72419df1879";
                            trackInstallRequest.ac = "fb";
                            trackInstallRequest.sa = campaignId;
                        } else if (adset != null && adset.contains("kavanga")) {
                            trackInstallRequest.a = "57503eba1f53";
                            trackInstallRequest.ac = campaignId;
                            trackInstallRequest.sa = adset;
                        } else if (adset!=null && adset.contains("adcombo_fb")) {
                            trackInstallRequest.a = "929a9991f7ee";
                            trackInstallRequest.ac = "facebook_mobile";
                            trackInstallRequest.sa = campaignId;
                        } else if (adset!=null && adset.contains("brandad")) {
                            trackInstallRequest.a = "929a9991f7ee";
                            trackInstallRequest.ac = "facebook";
                            trackInstallRequest.sa = campaignId;
                        }  else if (adset!=null && adset.contains("john_doe")) {
                            trackInstallRequest.a = "6abc4e5730cf";
                            trackInstallRequest.ac = "facebook";
                            trackInstallRequest.sa = campaignId;
                        } else if (mediaSource != null && mediaSource.contains("bidssignal_int")) {
                            trackInstallRequest.a = "6abc4e5730cf";
                            trackInstallRequest.ac = "adwords";
                            trackInstallRequest.sa = campaign;
                        }  else if (mediaSource!=null && mediaSource.contains("brandad")) {
                            trackInstallRequest.a = "929a9991f7ee";
                            trackInstallRequest.ac = "brandad";
                            trackInstallRequest.sa = campaign;
                        }  else if (mediaSource!=null && mediaSource.equals("googleadwords_int")&& country.equals("TR")) {
                            trackInstallRequest.a = "91755a45a4b4";
                            trackInstallRequest.ac = campaign;
                        } else if (mediaSource!=null && mediaSource.contains("googleadwords_int")) {
                            trackInstallRequest.a = "f20f4208eb1a";
                            trackInstallRequest.ac = campaign;
                        } else if (agency!=null && agency.equalsIgnoreCase("mobisharks") && country.equals("TR")) {
                            trackInstallRequest.a = "0df08e899592";
                            trackInstallRequest.ac = "adwords";
                            trackInstallRequest.sa = campaign;
                        } else if (agency!=null && agency.equalsIgnoreCase("mobisharks")) {
                            trackInstallRequest.a = "18e17b94bdda";
                            trackInstallRequest.ac = "other";
                            trackInstallRequest.sa = campaign;
                        } else if (adset!=null && adset.contains("qmobi_vn")) {
                            trackInstallRequest.a = "00bdbab21d74";
                            trackInstallRequest.ac = campaignId;
                            trackInstallRequest.sa = adset;
                        } else if (adset!=null && adset.contains("qmobi_id")) {
                            trackInstallRequest.a = "69cbb27b511f";
                            trackInstallRequest.ac = campaignId;
                            trackInstallRequest.sa = adset;
                        } else if (agency!=null && agency.equalsIgnoreCase("qmobi") && country.equals("TR")) {
                            trackInstallRequest.a = "a710fe2d9f3f";
                            trackInstallRequest.ac = "adwords";
                            trackInstallRequest.sa = campaign;
                        } else if (agency!=null && agency.equalsIgnoreCase("qmobi") && country.equals("VN")) {
                            trackInstallRequest.a = "00bdbab21d74";
                            trackInstallRequest.ac = "adwords";
                            trackInstallRequest.sa = campaign;
                        } else if (agency!=null && agency.equalsIgnoreCase("qmobi") && country.equals("ID")) {
                            trackInstallRequest.a = "69cbb27b511f";
                            trackInstallRequest.ac = "adwords";
                            trackInstallRequest.sa = campaign;
                        } else if (campaign!=null && campaign.contains("eternity")) {
                            trackInstallRequest.a = "ff5a61fcfff5";
                            trackInstallRequest.ac = campaign;
                            trackInstallRequest.sa = adset;
                        } else if (mediaSource != null && mediaSource.equals("facebook ads")) {
                            trackInstallRequest.a = "96cc11b30fef";
                            trackInstallRequest.ac = agency;
                            trackInstallRequest.sa = campaign;
                        } else if ((trackInstallRequest.a == null || trackInstallRequest.a.isEmpty()) && (afStatus == null || !afStatus.equalsIgnoreCase("Organic"))) {
                            trackInstallRequest.a = "50099aa4852a";
                        }

                        // Saved before sending, so a failed send can be rebuilt from prefs on
                        // reconnect.
                        saveInstallData(trackInstallRequest);

                        sendInstallData(trackInstallRequest);
                    }
                }

                @Override
                public void onInstallConversionFailure(String errorMessage) {
                    // Only logged; installed stays false, so a later successful conversion
                    // callback can still run the mapping.
                    AppLog.logThrowable(new Exception(String.format("Failed install conversion data loading with message: %s", errorMessage)));
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {

                }

                @Override
                public void onAttributionFailure(String errorMessage) {

                }
            };

    public InstallTracker(ApiService apiService, IdProvider idProvider, SharedPreferences prefs, ConnectionManager sessionMonitor, LocaleManager countryResolver) {
        this.apiService = apiService;
        this.idProvider = idProvider;
        this.prefs = prefs;
        this.countryResolver = countryResolver;
        this.sessionMonitor = sessionMonitor;
        // A new instance does nothing until start is called.
        started = false;
    }

    /**
     * The country is resolved before the listener is registered, so the rules that compare country
     * can read it. Only the first call does anything.
     */
    public void start(final Context context) {
        if (!started) {
            started = true;
            country = countryResolver.resolveLocale(context).getCountry();
            AppsFlyerLib.getInstance().registerConversionListener(context, conversionListener);
        }
    }

    /**
     * Returns the same identifier that is sent as appsflyer_id.
     */
    public String getDeviceId() {
        return idProvider.getId();
    }
}
