/*
 * Fetches a content page, converts its HTML to a Spanned through an executor and hands it to the
 * AgreementDialogFragment. The request stays in request until a callback clears it, so onDestroy
 * only cancels a call still in flight. A parsed result is kept in content, saved and restored
 * through the state bundle, and shown on any view taken later. Every failure path goes to
 * showError, which does nothing when no view is attached.
 */
package com.solritra.androidbinomo.modules.singup;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.concurrent.AsyncResultTask;
import com.solritra.androidbinomo.data.rest.api.response.ContentResponse;
import com.solritra.androidbinomo.data.feed.ApiService;
import com.solritra.androidbinomo.data.feed.StatusCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.net.UnknownHostException;
import java.util.concurrent.Executor;

import javax.inject.Inject;

public class AgreementDialogFragmentPresenter extends nucleus.presenter.Presenter<AgreementDialogFragment> {

    private Spanned content;
    private Call<ContentResponse> request;

    @Inject
    ApiService api;
    @Inject
    Executor executor;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection happens here, so api and executor are null until onCreate has run.
        MainApplication.getInstance().getAppComponent().inject(this);
        if (savedState != null) {
            content = (Spanned) savedState.getCharSequence("content");
        }
    }

    void loadAgreement(String name) {
        // A null name falls back to the page named agreement.
        String p = name != null ? name : "agreement";
        request = api.getPage(p);
        request.enqueue(new StatusCallback<ContentResponse>() {

            @Override
            public void onError(Call<ContentResponse> call, Response<ContentResponse> response, int statusCode) {
                request = null;
                AgreementDialogFragmentPresenter.this.showError(false);
            }

            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                request = null;
                // The Handler is built on the thread running this callback and is given to the
                // task together with the result callback.
                Handler handler = new Handler();
                executor.execute(new ParseHtmlTask(handler, response.body().data.content, new AsyncResultTask.ResultCallback<Spanned>() {
                    @Override
                    public void onResult(Spanned result) {
                        if (result != null) {
                            content = result;
                            showStoredContent();
                        } else {
                            AgreementDialogFragmentPresenter.this.showError(false);
                        }
                    }
                }));
            }

            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {
                request = null;
                // Only an exact UnknownHostException counts as a lost connection; other failures,
                // including its subclasses and a null throwable, get the generic error.
                showError(t != null && t.getClass().equals(UnknownHostException.class));
            }
        });
    }

    @Override
    protected void onSave(Bundle state) {
        state.putCharSequence("content", content);
        super.onSave(state);
    }

    @Override
    protected void onTakeView(AgreementDialogFragment view) {
        // Re-shows a kept or restored result whenever a view attaches, covering results that
        // arrived while no view was present.
        if (content != null) {
            view.showAgreement(content);
        }
    }

    private void showStoredContent() {
        if (content != null) {
            AgreementDialogFragment f = getView();
            if (f != null) {
                f.showAgreement(content);
            }
        }
    }

    private void showError(boolean isConnectionLost) {
        AgreementDialogFragment f = getView();
        if (f != null) {
            f.showError(isConnectionLost);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    private class ParseHtmlTask extends AsyncResultTask<Spanned> {
        private final String html;

        ParseHtmlTask(Handler handler, String html, ResultCallback<Spanned> callback) {
            super(handler, callback);
            this.html = html;
        }

        @Override
        public void run() {

            String withoutHead;

            try {
                // For "<html><head>x</head><body>Hi</body></html>" start is 20 and end is 28,
                // which gives "<body>Hi": the head is dropped and the opening body tag is kept. A
                // missing tag gives -1, and substring then throws, which sends control to the
                // catch.
                int start = html.indexOf("<body");
                int end = html.indexOf("</body>");
                withoutHead = html.substring(start, end);
            } catch (Exception e) {
                // no usable <body> section, use the whole text
                withoutHead = html;
            }

            Spanned spannedHtml = null;

            try {
                // From Android N the compact mode flag is passed; older versions use the
                // single-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spannedHtml = Html.fromHtml(withoutHead, Html.FROM_HTML_MODE_COMPACT);
                } else {
                    spannedHtml = Html.fromHtml(withoutHead);
                }
            } catch (Exception e) {
            }
            // Any parsing exception leaves spannedHtml null, which onResult turns into
            // showError(false).
            deliverResult(spannedHtml);
        }
    }

}
