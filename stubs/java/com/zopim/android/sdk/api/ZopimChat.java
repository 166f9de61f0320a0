// Stand-in for the Zendesk (Zopim) chat SDK's setup (not served here): no chat service is reached, so the account key is only kept.
package com.zopim.android.sdk.api;

public final class ZopimChat {

    private static String accountKey;

    public static void init(String key) {
        accountKey = key;
    }

    static String getAccountKey() {
        return accountKey;
    }
}
