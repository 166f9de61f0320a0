/*
 * Shows a one-click deposit form: the user picks a saved purse in a spinner, enters an amount and
 * taps pay, and the form hands a PurseRequest to OneClickPaymentFragmentPresenter. The presenter
 * fills the spinner through setPurses, toggles the form through setFormEnabled, and, when the
 * payment needs another step, passes an HTML page to showWebPage, which renders it in an embedded
 * WebView. When that WebView reaches a page whose host contains the presenter's base URL host, the
 * host activity finishes with RESULT_OK. The go-to-cashier link swaps this fragment for
 * CashierFragment instead.
 */
package com.solritra.androidbinomo.modules.cashier;

import nucleus.factory.RequiresPresenter;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseActivity;
import com.solritra.androidbinomo.base.BaseFormFragment;
import com.solritra.androidbinomo.common.analytics.EventTracker;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.rest.api.request.PurseRequest;
import com.solritra.androidbinomo.data.types.Purse;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.ErrorTextInputLayout;
import com.solritra.androidbinomo.views.ProgressButton;
import com.solritra.androidbinomo.views.Spinner;

import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RequiresPresenter(OneClickPaymentFragmentPresenter.class)
public class OneClickPaymentFragment extends BaseFormFragment<OneClickPaymentFragmentPresenter> {

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.purse_container)
    TextInputLayout purseContainer;
    @BindView(R.id.purse)
    Spinner cardSpinner;
    @BindView(R.id.amount_container)
    ErrorTextInputLayout amountContainer;
    @BindView(R.id.amount)
    EditText amount;
    @BindView(R.id.pay)
    Button pay;
    @BindView(R.id.go_to_cashier)
    TextView goToCashier;
    @BindView(R.id.web_view_container)
    FrameLayout webViewContainer;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Maps an error field name, purse_id or amount, to its container and text field; getFieldPair
     * looks errors up here.
     */
    private HashMap<String, Pair<? extends TextInputLayout, ? extends EditText>> inputFieldsByName;
    private List<Pair<? extends TextInputLayout, ? extends EditText>> inputFields;
    private CardSpinnerController cardSpinnerController;
    private List<? extends View> inputContainers;
    /**
     * Reset in onCreateView so that a newly created view gets its WebView configured again on the
     * first showWebPage call.
     */
    private boolean webViewLoaded;

    /**
     * The purses go in as a Serializable ArrayList under "extra purses" and the bonus code under
     * "bonus code"; onCreateView and onCashierClick read back these same keys.
     */
    public static OneClickPaymentFragment newInstance(ArrayList<Purse> purses, String bonusCode) {
        OneClickPaymentFragment fragment = new OneClickPaymentFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra purses", purses);
        args.putString("bonus code", bonusCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_one_click_payment, container, false);
        ButterKnife.bind(this, v);
        // The controller must exist before setPurses runs further down, since setPurses resets and
        // fills it.
        cardSpinnerController = new CardSpinnerController(cardSpinner);
        amountContainer.setRegularDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.white_rounded_background));
        amountContainer.setErrorDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.white_rounded_background_with_red_border));
        amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard send action submits only while pay is enabled, so it cannot start a
                // second request while the form is disabled, but it consumes the action either
                // way.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    ViewUtils.hideKeyboard(v);
                    if (pay.isEnabled()) {
                        sendRequest();
                    }
                    return true;
                }
                return false;
            }
        });
        goToCashier.setText(Html.fromHtml("<u>" + getString(R.string.go_to_cashier) + "</u>"));
        inputFieldsByName = new HashMap<>();
        // The purse is chosen in the spinner, not typed, so purse_id is paired with a fresh
        // EditText that is never shown, just so that errors keyed purse_id have a pair to attach
        // to.
        inputFieldsByName.put("purse_id", new Pair<>(purseContainer, new EditText(getContext())));
        inputFieldsByName.put("amount", new Pair<>(amountContainer, amount));
        inputFields = new ArrayList<>(inputFieldsByName.values());
        inputContainers = Arrays.asList(new TextInputLayout[]{amountContainer, purseContainer});
        // Purses passed in the arguments fill the spinner at once; the presenter's load then
        // replaces them through setPurses when its listener fires.
        setPurses(((ArrayList<Purse>) getArguments().getSerializable("extra purses")));
        getPresenter().loadPurses();
        webViewLoaded = false;

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The spinner gets the activity and a placement strategy that puts its menu at the
        // spinner's offset from the root view plus a 5dp gap.
        cardSpinner.setActivity(activity);
        MenuPlacementStrategy rootMenuPlacement = new MenuPlacementStrategy();
        cardSpinner.setRootMenuPlacementStrategy(rootMenuPlacement);
    }

    @Override
    public void onResume() {
        // The host must be a CashierActivity; any other host throws ClassCastException when the
        // title is set.
        super.onResume();
        ((CashierActivity) getActivity()).setActionBarTitle(R.string.deposits);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter's purse listener so that a late load does not call setPurses on
        // views that are gone.
        getPresenter().stopLoadingPurses();
    }

    @OnClick(R.id.pay)
    void onPayClick() {
        sendRequest();
    }

    @OnClick(R.id.go_to_cashier)
    void onCashierClick() {
        EventTracker.trackEvent(EventTracker.AnalyticsEvent.ONE_CLICK_PAYMENT_CLICK_CASHIER, true);
        ViewUtils.hideKeyboard(getActivity());
        String bonusCode = getArguments().getString("bonus code");
        // Replaces this fragment in fragments_container with CashierFragment, carrying over the
        // bonus code from the arguments.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragments_container, CashierFragment.newInstance("com.solritra.PAYMENT", bonusCode), CashierFragment.class.getSimpleName())
                .commit();
    }

    @Override
    protected void sendRequest() {
        Purse selectedPurse = cardSpinnerController.getSelectedPurse();

        // With no purse selected, no request is sent; a local error keyed purse_id is shown on the
        // purse container instead, through the same showErrors path that server errors use.
        if (selectedPurse == null) {
            com.solritra.androidbinomo.data.types.Error error = new com.solritra.androidbinomo.data.types.Error("purse_id",
                    getString(R.string.unknown_error), "100", "100");
            ArrayList<com.solritra.androidbinomo.data.types.Error> errors = new ArrayList<>();
            errors.add(error);
            showErrors(errors);
        } else {
            // The form stays disabled until a presenter callback or the WebView client calls
            // setFormEnabled(true), or the activity finishes.
            setFormEnabled(false);
            EventTracker.trackEvent(EventTracker.AnalyticsEvent.ONE_CLICK_PAYMENT_PAY, true);
            PurseRequest request = new PurseRequest();
            // The amount is sent as trimmed text with no local number check, so "  50 " becomes
            // "50".
            request.amount = ViewUtils.getTrimmedText(amount);
            request.purse_id = selectedPurse.purse_id;
            getPresenter().requestPayment(request);
        }
    }

    @Override
    protected List<? extends View> getFormViews() {
        return inputContainers;
    }

    @Override
    protected Pair<? extends TextInputLayout, ? extends EditText> getFieldPair(String errorCode) {
        return inputFieldsByName.get(errorCode);
    }

    @Override
    protected ProgressButton getSubmitButton() {
        return null;
    }

    @Override
    protected List<Pair<? extends TextInputLayout, ? extends EditText>> getFieldPairs() {
        return inputFields;
    }

    @Override
    protected void onRequestFinished() {
        BaseActivity activity = getBaseActivity();
        // Guarded so that a detached or already finishing activity is not finished again.
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    public Spinner getCardSpinner() {
        return cardSpinner;
    }

    void setPurses(List<Purse> purses) {
        cardSpinnerController.reset();
        if (purses != null) {
            cardSpinnerController.addPurses(purses);
        }
    }

    /**
     * Pay and the cashier link change their enabled and clickable state together, so neither can
     * be used while a payment is in flight.
     */
    void setFormEnabled(boolean enabled) {
        purseContainer.setEnabled(enabled);
        amountContainer.setEnabled(enabled);
        pay.setEnabled(enabled);
        pay.setClickable(enabled);
        goToCashier.setEnabled(enabled);
        goToCashier.setClickable(enabled);
    }

    void showWebPage(String baseUrl, String data) {
        // The web view is configured only once, later calls just load the new page
        if (!webViewLoaded) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setScrollbarFadingEnabled(true);

            webView.setVisibility(View.VISIBLE);
            webViewContainer.setVisibility(View.VISIBLE);

            // Mixed content modes exist only from Lollipop on; this setting blocks any http
            // resource on an https page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    setFormEnabled(true);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Returning to the broker's own site means the payment flow is over
                    String host = url == null ? null : Uri.parse(url).getHost();
                    // The match is a substring test on the lower-cased host, so a subdomain of the
                    // base host also counts as the return page; the presenter's baseUrl must parse
                    // to a URL with a host.
                    if (host != null && host.toLowerCase(java.util.Locale.US).contains(Uri.parse(getPresenter().baseUrl).getHost())) {
                        hideWebView();
                        setFormEnabled(true);
                        onRequestFinished();
                    }
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);

                    // Until loading reaches 100 the progress bar is shown and the page is hidden;
                    // for example, at 60 the bar is visible and the WebView gone, and at 100 it is
                    // the reverse.
                    OneClickPaymentFragment.this.progress.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
                    view.setVisibility(progress >= 100 ? View.VISIBLE : View.GONE);
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // The page's console output goes to the app log at verbose level, tagged with
                    // CashierFragment.
                    AppLog.log(Log.VERBOSE, CashierFragment.class,
                            "WebView-onConsoleMessage, sourceId: %s,\nline: %d,\nmessage: %s", consoleMessage.sourceId(),
                            consoleMessage.lineNumber(),
                            consoleMessage.message());
                    return super.onConsoleMessage(consoleMessage);
                }
            });
            // From Lollipop on, the WebView's own CookieManager accepts third-party cookies; on
            // older versions a java.net CookieManager that accepts all cookies becomes the default
            // handler for the whole process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            } else {
                java.net.CookieManager cookieManager = new java.net.CookieManager();
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                CookieHandler.setDefault(cookieManager);
            }
            webViewLoaded = true;
        }
        // The HTML from the presenter is loaded against baseUrl so that its relative links and
        // form actions resolve against the payment URL.
        webView.loadDataWithBaseURL(baseUrl, data, "text/html; charset=UTF-8", null, null);
    }

    void hideWebView() {
        webViewContainer.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }
}
