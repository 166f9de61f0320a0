/*
 * Shows the cashier web page for a payment or payout in a WebView and turns its navigation into
 * app events. onCreateView reads the arguments, sets up the WebView and cookies, loads the URL the
 * presenter builds, and passes the action to the presenter. A navigation whose path contains
 * success is kept out of the WebView and, when it carries a numeric amount, reported to the host
 * activity through PaymentCallback. The first resource from a host other than the presenter's
 * baseUrl after each page start is tracked as a checkout and tells the presenter to close the
 * checkout. The presenter's socket listener reaches the same callback through onPaymentAmount.
 */
package com.solritra.androidbinomo.modules.cashier;

import nucleus.factory.RequiresPresenter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseActivity;
import com.solritra.androidbinomo.base.BaseFragment;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.common.analytics.EventTracker.AnalyticsEvent;
import com.solritra.androidbinomo.common.logging.AppLog;

import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;

@RequiresPresenter(CashierFragmentPresenter.class)
public class CashierFragment extends BaseFragment<CashierFragmentPresenter> {
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progress)
    ProgressBar mProgress;

    private boolean fromAlert;
    private String currentCase;
    private String action;

    /**
     * Only action and bonus_code go into the arguments here; CashierActivity adds IS_FROM_ALERT
     * and CURRENT_CASE to the same bundle afterwards.
     */
    public static CashierFragment newInstance(String action, String bonusCode) {
        CashierFragment f = new CashierFragment();
        Bundle args = new Bundle();

        args.putString("action", action);
        args.putString("bonus_code", bonusCode);

        f.setArguments(args);
        return f;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cashier, container, false);

        ButterKnife.bind(this, rootView);
        // Arguments must already be set, as newInstance does; both alert values are read later by
        // reportAlertSuccess.
        fromAlert = getArguments().getBoolean("IS_FROM_ALERT", false);
        currentCase = getArguments().getString("CURRENT_CASE");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport with overview mode fits the page's width to the screen, while zoom stays
        // available.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // LOAD_NO_CACHE makes every opening fetch the page from the network instead of using a
        // cached copy.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);

        // On Lollipop and later, http resources inside an https page are blocked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        mWebView.setWebViewClient(new PaymentWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress bar and the page swap places: at 40 percent the bar shows and the
                // WebView is gone, and at 100 the reverse holds.
                mProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                mWebView.setVisibility(newProgress >= 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                AppLog.log(Log.VERBOSE, CashierFragment.class,
                        "WebView-onConsoleMessage, sourceId: %s,\nline: %d,\nmessage: %s",
                        consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // From Lollipop on, the WebView's own CookieManager accepts third-party cookies for this
        // view; earlier versions instead get a process-wide java.net CookieManager that accepts
        // all cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        else {
            java.net.CookieManager cm = new java.net.CookieManager();
            cm.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cm);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if ("enterprise".equalsIgnoreCase("beta"))
                WebView.setWebContentsDebuggingEnabled(true);
        }

        action = getArguments().getString("action");
        // With no action nothing is loaded and the presenter is given no action.
        if (action != null) {
            String bonusCode = getArguments().getString("bonus_code");
            mWebView.loadUrl(getPresenter().buildCashierUrl(action, bonusCode));
            // setAction has to run here, because the presenter reads the action in onDestroy.
            getPresenter().setAction(action);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        // After resuming, the title shows adding funds for a payment action and withdrawal for any
        // other action.
        super.onResume();
        ((CashierActivity) getActivity()).setActionBarTitle(action.equals("com.solritra.PAYMENT")
                ? R.string.adding_funds : R.string.withdrawal);
    }

    void onPaymentAmount(long paymentAmount) {
        // Entry point for the presenter's socket listener; it shares dispatchPayment with the
        // success-URL path.
        dispatchPayment(paymentAmount);
    }

    private void dispatchPayment(long paymentAmount) {
        BaseActivity hostActivity = getBaseActivity();
        // Nothing happens while detached, and a host that is not a PaymentCallback throws
        // RuntimeException.
        if (hostActivity != null) {
            if (!(hostActivity instanceof CashierFragment.PaymentCallback)) {
                throw new RuntimeException("Host activity must implement OnPaymentCallback");
            }
            CashierFragment.PaymentCallback paymentCallback = (CashierFragment.PaymentCallback) hostActivity;
            paymentCallback.onPayment(paymentAmount);
        }
    }

    interface PaymentCallback { void onPayment(long paymentAmount); }

    private class PaymentWebViewClient extends WebViewClient {
        /**
         * Set from onPageStarted until the first off-host resource of that page is handled, so a
         * checkout is reported at most once per page load.
         */
        private boolean pageLoading;

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppLog.log(Log.DEBUG, CashierFragment.class, "Redirecting to: %s", request.getUrl().toString());

            // Returning true keeps the WebView from loading success URLs; every other URL loads as
            // usual.
            return handleSuccessUrl(request.getUrl());
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.log(Log.DEBUG, CashierFragment.class, "Redirecting to: %s", url);
            // Older-platform variant with the same handling, parsing the string into a Uri first.
            return handleSuccessUrl(Uri.parse(url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.log(Log.DEBUG, CashierFragment.class, "Loading: %s", url);
            pageLoading = true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            AppLog.log(Log.DEBUG, CashierFragment.class, "Loading res: %s", url);
            // The host comes from the presenter's baseUrl: with pageLoading true, a resource whose
            // URL string lacks that host triggers the report, while resources from that host are
            // ignored.
            if (pageLoading && !url.contains(Uri.parse(getPresenter().baseUrl).getHost())) {
                if (fromAlert) {
                    reportAlertSuccess();
                } else {
                    EventTracker.trackEvent(AnalyticsEvent.PAYMENT_CHECKOUT, true);
                }
                finishCheckout();
                pageLoading = false;
            }
        }

        private void reportAlertSuccess() {
            AnalyticsEvent event;
            // currentCase selects the event, and any unlisted case falls back to the expirition
            // event.
            switch (currentCase) {
                case "expirition_success":
                    event = AnalyticsEvent.PAYMENT_CHECKOUT_EXPIRITION_SUCCESS;
                    break;
                case "row_deals_success":
                    event = AnalyticsEvent.PAYMENT_CHECKOUT_ROW_DEALS_SUCCESS;
                    break;
                case "balance_grow_success":
                    event = AnalyticsEvent.PAYMENT_CHECKOUT_BALANCE_GROW_SUCCESS;
                    break;
                case "row_days_success":
                    event = AnalyticsEvent.PAYMENT_CHECKOUT_ROW_DAYS_SUCCESS;
                    break;
                default:
                    event = AnalyticsEvent.PAYMENT_CHECKOUT_EXPIRITION_SUCCESS;
                    break;
            }
            Map<String, Object> params = new HashMap<>();
            // Every alert checkout event carries IS_FROM_ALERT set to true as a parameter.
            params.put("IS_FROM_ALERT", true);
            EventTracker.trackEventWithParams(event, true, params);
        }

        private void finishCheckout() {
            getPresenter().closeCheckout();
        }

        private boolean handleSuccessUrl(Uri url) {
            if (url != null) {
                String path = url.getPath();
                // Matching is by substring of the path only: a URL with path /pay/success and
                // query amount=250 counts, dispatches 250, and CashierActivity then finishes.
                if (path != null && path.contains("success")) {
                    BaseActivity hostActivity = getBaseActivity();
                    if (hostActivity != null) {
                        if (!(hostActivity instanceof CashierFragment.PaymentCallback)) {
                            throw new RuntimeException("Host activity must implement OnPaymentCallback");
                        }
                        try {
                            // A missing or non-numeric amount throws NumberFormatException, which
                            // is swallowed, so the URL is still blocked but no payment is
                            // reported.
                            Long amount = Long.parseLong(url.getQueryParameter("amount"));
                            dispatchPayment(amount);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Errors are only logged, after the WebView's default handling in super.
            AppLog.log(Log.DEBUG, CashierFragment.class,
                    "WebView-onReceiveError, code: %d,\nmessage: %s,\nurl: %s",
                    errorCode, description, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Marshmallow-and-later variant with the same logging, reading code, description and
            // URL from the request and error objects.
            AppLog.log(Log.DEBUG, CashierFragment.class,
                    "WebView-onReceiveError, code: %d,\nmessage: %s,\nurl: %s",
                    error.getErrorCode(), error.getDescription(), request.getUrl());
        }
    }
}
