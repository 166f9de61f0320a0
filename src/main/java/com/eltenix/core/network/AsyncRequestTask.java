/*
 * Runs one HttpRequest off the main thread with HttpURLConnection and hands the HttpResponse to a
 * ResponseListener. doInBackground checks the INTERNET permission, and sendRequest opens the
 * connection, posts the gzip-compressed body and reads the reply. onPostExecute then passes the
 * result through deliverResult to the listener on the main thread. A failed or refused request
 * does not throw out of the task; it becomes a response with code 0 and an empty body.
 */
package com.eltenix.core.network;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.eltenix.core.logic.SdkController;
import com.eltenix.core.utils.log.Logger;

public class AsyncRequestTask extends AsyncTask<HttpRequest, Integer, HttpResponse> {

    public static final String TAG = "a";

    private ResponseListener listener;

    public AsyncRequestTask(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    protected HttpResponse doInBackground(HttpRequest... request) {
        HttpResponse result = null;
        HttpRequest targetRequest = request[0];
        //check INTERNET permission
        if (SdkController.getInstance().getContext().checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
            Logger.error("ElteNix", "Permission denied (missing INTERNET permission?)");
            result = new HttpResponse(0, "");
        } else {
            if (targetRequest != null) {
                result = sendRequest(targetRequest);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(HttpResponse result) {
        deliverResult(result);
    }

    /**
     * It is protected, so subclasses can call or override it. When the listener is null, the
     * result is dropped.
     */
    protected void deliverResult(HttpResponse result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    private HttpResponse sendRequest(HttpRequest request) {
        HttpResponse result = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(request.buildUrl());
            urlConnection = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a 3xx status and its Location header stay readable
            // below. The connect timeout is 10 seconds.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setConnectTimeout(10000);
            Logger.debug("ElteNix", "URL: " + url.toString());
            if (request.getMethod() == HttpMethod.POST && request.getBody() != null) {
                // The log shows the plain body, while the bytes written are the gzip form from
                // getCompressedBody.
                Logger.debug("ElteNix", "POST: " + new String(request.getBody()));
                urlConnection.setDoOutput(true);
                OutputStream out = urlConnection.getOutputStream();
                out.write(request.getCompressedBody());
                out.flush();
                out.close();
            }
            Logger.debug("ElteNix", "Code: " + urlConnection.getResponseCode());
            // For statuses of 400 and above, getInputStream throws, so those replies reach the
            // catch and end with code 0.
            String message = readStream(urlConnection.getInputStream());
            Logger.debug("ElteNix", "Response: " + message);
            result = new HttpResponse(urlConnection.getResponseCode(), message);
            if (request.isCompressed()) {
                String redirectUrl = urlConnection.getHeaderField("Location");
                result.setRedirectUrl(redirectUrl);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error("ElteNix", ex.toString());
            result = new HttpResponse(0, "");
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Reads until read returns no bytes and decodes the result with the platform default charset.
     */
    private static String readStream(InputStream is) throws IOException {
        byte[] buffer = new byte[32768];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int bytesRead;
        while ((bytesRead = is.read(buffer)) > 0) {
            baos.write(buffer, 0, bytesRead);
        }
        return new String(baos.toByteArray());
    }
}
