/*
 * Describes one HTTP call: a base URL, sorted query parameters, an optional body, and flags for
 * signing and compression. Setting a body switches the method to POST. buildUrl turns the
 * parameters into a query string and, when signing is on, appends a RequestSigner signature over
 * the parameters, body and device id.
 */
package com.eltenix.core.network;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import com.eltenix.core.logic.SdkController;
import com.eltenix.core.utils.encoding.UrlEncoder;
import com.eltenix.core.utils.log.Logger;

public class HttpRequest {
    public static final String TAG = "d";

    private TreeMap<String, Object> params;
    private String url;
    private byte[] body;
    private boolean signed = false;
    private boolean compressed = false;
    private HttpMethod method = HttpMethod.GET;

    public HttpRequest(String url) {
        this.url = url;
        params = new TreeMap<String, Object>();
    }

    /**
     * Null keys or values are ignored, so buildUrl never meets a null value. A repeated key
     * replaces the earlier value.
     */
    public void addParam(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getCompressedBody() {
        // If compression fails, the uncompressed body is returned instead.
        byte[] result = body;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPOutputStream gzos = new GZIPOutputStream(os);
            gzos.write(body);
            gzos.flush();
            gzos.close();
            result = os.toByteArray();
            os.close();
        } catch (Exception e) {
            Logger.errorWithTrace("ElteNix", "", e);
        }
        return result;
    }


    public HttpMethod getMethod() {
        return method;
    }

    public void setBody(byte[] body) {
        this.method = HttpMethod.POST;
        this.body = body;
    }

    public String buildUrl() {
        StringBuilder url = new StringBuilder();
        // TreeMap iteration gives keys in sorted order, and only values are URL-encoded. Each pair
        // ends with '&', so {b=2, a=1} gives "?a=1&b=2&".
        if (params.size() > 0) {
            url.append("?");
            try {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    url.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : UrlEncoder.encodeUrl(entry.getValue().toString(), "UTF-8")).append("&");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When signed, the trailing '&' is kept and "s=<signature>" follows. Without a device id
        // the request goes unsigned and the trailing '&' is removed.
        if (signed && SdkController.getInstance().getDeviceId() != null) {
            String token = SdkController.getInstance().getDeviceId();
            url.append("s").append("=").append(RequestSigner.sign(params, body, token));
        } else {
            if (url.length() > 0) {
                url.deleteCharAt(url.length() - 1);
            }
        }
        // The query is joined with "/", so the example becomes url + "/?a=1&b=2". With no
        // parameters and no signature, the URL is returned unchanged.
        return url.length() == 0 ? this.url : this.url + "/" + url.toString();
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean isCompressed() {
        return compressed;
    }

}
