/*
 * Presenter behind CashierFragment that builds the cashier URL and listens on a socket channel for
 * payment events. onCreate injects the fields and subscribes the listener. For a payment action,
 * onDestroy schedules a check through the tracker field, then unsubscribes the listener. A deposit
 * event is passed to the attached fragment, which reports the amount to its activity.
 */
package com.solritra.androidbinomo.modules.cashier;

import android.content.Context;
import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.websockets.phoenix.eventlisteners.ActionListener;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PaymentWebServiceData;
import com.solritra.androidbinomo.data.websockets.phoenix.response.PhoenixWebServiceData;
import com.solritra.androidbinomo.helpers.IdProvider;
import com.solritra.androidbinomo.interceptors.AuthTokenInterceptor;
import com.solritra.androidbinomo.interceptors.CommonHeadersInterceptor;
import com.solritra.androidbinomo.phoenix.socket.PhoenixService;
import com.solritra.androidbinomo.session.PaymentNotifier;
import com.solritra.androidbinomo.session.TutorialManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.HttpUrl;

public class CashierFragmentPresenter extends nucleus.presenter.Presenter<CashierFragment> {
    Context context;
    CommonHeadersInterceptor urlBuilder;
    AuthTokenInterceptor requestExecutor;
    IdProvider appsFlyerHelper;
    IdProvider elteNixHelper;
    PhoenixService actionChannel;
    String baseUrl;
    PaymentNotifier tracker;
    TutorialManager router;

    /**
     * Maps intent actions to the URL path segment; only these two actions are mapped.
     */
    private static final HashMap<String, String> actionPaths = new HashMap<String, String>() {{
        put("com.solritra.PAYMENT", "payment");
        put("com.solritra.PAYOUT", "payout");
    }};

    private String action;
    private final ActionListener<PaymentWebServiceData> paymentListener = new ActionListener("payment", null) {
        @Override
        public void onAction(PhoenixWebServiceData data) {
            handlePayment((PaymentWebServiceData) data);
        }

        public void handlePayment(PaymentWebServiceData data) {
            CashierFragment fragment = getView();
            // Events with another reason, or events that arrive while no fragment is attached, are
            // dropped.
            if (fragment != null && PaymentWebServiceData.Reason.deposit.equals(data.reason)) {
                fragment.onPaymentAmount(data.amount);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedState) {
        MainApplication.getInstance().getAppComponent().inject(this);
        actionChannel.subscribe(paymentListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on setAction having been called, as CashierFragment does when it loads a URL.
        if (action.equals("com.solritra.PAYMENT")) {
            tracker.schedulePaymentCheck();
        }
        actionChannel.unsubscribe(paymentListener);
    }

    String buildCashierUrl(String action, String bonusCode) {
        // Example: action com.solritra.PAYMENT with bonus code X1 gives baseUrl followed by the
        // path segments cashier and payment and the query code=X1, then the parameters added
        // below.
        HttpUrl.Builder builder = HttpUrl.parse(baseUrl)
                .newBuilder()
                .addPathSegment("cashier")
                .addPathSegment(actionPaths.get(action));

        if (bonusCode != null) {
            builder.addQueryParameter("code", bonusCode);
        }

        // urlBuilder adds its own parameters, then the appsflyer_id and eltenix_id values come
        // from the two IdProvider fields.
        builder = urlBuilder.addHeaders(builder)
                .addQueryParameter("appsflyer_id", appsFlyerHelper.getId())
                .addQueryParameter("eltenix_id", elteNixHelper.getId());

        // If adding auth throws IOException, the error is logged and the URL is built without it.
        try {
            builder = requestExecutor.addAuthHeader(builder);
        } catch (IOException e) {
            AppLog.logThrowable(e);
        }

        return builder.build().toString();
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void closeCheckout() {
        // Delegates to trackOpened on the router field; CashierFragment calls this when it reports
        // a checkout.
        router.trackOpened();
    }
}
