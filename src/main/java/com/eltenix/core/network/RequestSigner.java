package com.eltenix.core.network;

import com.eltenix.core.utils.encoding.Md5Hasher;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request with the app's secret key: the MD5 hex of the query parameters in key order
 * ("k=v" each), the body and the secret, so the server can check both with the same key.
 */
public class RequestSigner {

    public static String sign(TreeMap<String, Object> params, byte[] body, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (body != null) {
            text.append(new String(body));
        }
        return Md5Hasher.md5Hex(text.append(secret).toString());
    }
}
