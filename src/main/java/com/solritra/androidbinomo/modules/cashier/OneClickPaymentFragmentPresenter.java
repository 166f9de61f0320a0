/*
 * Drives the one-click payment in two network steps. requestPayment sends the PurseRequest through
 * api.recurringPayment; if the reply carries a url and a request body, postForm posts that body to
 * the url and hands the returned HTML to the fragment's showWebPage, otherwise the request
 * finishes at once. Every callback re-reads getView and does nothing when the fragment is gone,
 * and each failure path re-enables the form. A PurseManager listener, added by loadPurses and
 * removed by stopLoadingPurses, pushes purse lists to the fragment.
 */
package com.solritra.androidbinomo.modules.cashier;

import android.os.Bundle;
import android.text.TextUtils;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.common.logging.AppLog;
import com.solritra.androidbinomo.data.rest.api.request.PurseRequest;
import com.solritra.androidbinomo.data.rest.api.response.OneClickPaymentResponse;
import com.solritra.androidbinomo.data.types.OneClickPayment;
import com.solritra.androidbinomo.data.types.Purse;
import com.solritra.androidbinomo.data.feed.StatusCallback;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.ui.ViewUtils;

import retrofit2.Response;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public class OneClickPaymentFragmentPresenter extends nucleus.presenter.Presenter<OneClickPaymentFragment> {

    /**
     * These three fields are filled by the application component in onCreate; the fragment also
     * reads baseUrl to detect the return page.
     */
    ApiService api;

    PurseManager purseLoader;

    String baseUrl;

    private retrofit2.Call<OneClickPaymentResponse> paymentCall;
    private retrofit2.Call<ResponseBody> urlCall;

    @Override
    protected void onCreate(Bundle savedState) {
        // Injection must happen here, before loadPurses or requestPayment, both of which use api
        // and purseLoader.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    void loadPurses() {
        // The listener is added before loading starts, so any result the load reports reaches the
        // fragment.
        purseLoader.addListener(purseListener);
        purseLoader.loadPurses();
    }

    void requestPayment(PurseRequest request) {
        paymentCall = api.recurringPayment(request);
        paymentCall.enqueue(new StatusCallback<OneClickPaymentResponse>() {
            @Override
            public void onFailure(retrofit2.Call<OneClickPaymentResponse> call, Throwable throwable) {
                paymentCall = null;
                OneClickPaymentFragment fragment = getView();

                if (fragment != null) {
                    fragment.showError(throwable);
                    fragment.setFormEnabled(true);
                }
            }

            @Override
            public void onResponse(retrofit2.Call<OneClickPaymentResponse> call, Response<OneClickPaymentResponse> response) {
                paymentCall = null;
                OneClickPaymentFragment fragment = getView();

                if (fragment != null) {
                    ViewUtils.hideKeyboard(fragment.getActivity());
                    // A successful response is assumed to have a non-null body, and its data field
                    // holds the url and request params.
                    OneClickPayment payment = response.body().data;

                    // Any missing piece (an empty url, no request_params, or an empty request)
                    // means there is no page to show, so the request is finished directly.
                    if (TextUtils.isEmpty(payment.url) || payment.request_params == null || TextUtils.isEmpty(payment.request_params.request)) {
                        fragment.setFormEnabled(true);
                        fragment.finishRequest();
                    } else {
                        postForm(payment.url, payment.request_params.request);
                    }
                }
            }

            @Override
            public void onError(retrofit2.Call<OneClickPaymentResponse> call, Response<OneClickPaymentResponse> response, int errorCode) {
                paymentCall = null;
                OneClickPaymentFragment fragment = getView();

                if (fragment != null) {
                    // Server validation errors from the body are shown per field through the
                    // fragment's field pairs.
                    fragment.showErrors(response.body().errors);
                    fragment.setFormEnabled(true);
                }
            }
        });
    }

    void stopLoadingPurses() {
        purseLoader.removeListener(purseListener);
    }

    /**
     * This baseUrl parameter is the payment url from the first reply and shadows the field; it is
     * both the POST target and the WebView's base URL.
     */
    private void postForm(final String baseUrl, String data) {
        urlCall = api.postUrl(baseUrl, data);
        urlCall.enqueue(new StatusCallback<ResponseBody>() {
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable throwable) {
                urlCall = null;
                OneClickPaymentFragment fragment = getView();

                if (fragment != null) {
                    fragment.showError(throwable);
                    fragment.setFormEnabled(true);
                }
            }

            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                urlCall = null;
                OneClickPaymentFragment fragment = getView();

                if (fragment != null) {
                    try {
                        // string() reads the whole body and can throw IOException, which is
                        // logged, shown to the user and re-enables the form.
                        fragment.showWebPage(baseUrl, response.body().string());
                    } catch (IOException e) {
                        AppLog.logThrowable(e);
                        fragment.showError(e);
                        fragment.setFormEnabled(true);
                    }
                }
            }

            @Override
            public void onError(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response, int errorCode) {
                urlCall = null;
                OneClickPaymentFragment fragment = getView();

                if (fragment != null) {
                    // An HTTP error from the payment url only re-enables the form and shows no
                    // message.
                    fragment.setFormEnabled(true);
                }
            }
        });
    }

    private PurseManager.PurseListener purseListener = new PurseManager.PurseListener() {
        @Override
        public void onPursesLoaded(List<Purse> purses) {
            OneClickPaymentFragment fragment = getView();

            if (fragment != null) {
                fragment.setPurses(purses);
            }
        }

        // Load errors are ignored, so the spinner keeps whatever purses it already has.
        @Override
        public void onError() {
        }
    };
}
