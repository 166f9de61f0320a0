package com.eltenix.core.device.udid;

import android.content.Context;

import com.eltenix.core.utils.TimeUtils;
import com.eltenix.core.utils.encoding.Md5Hasher;

import java.security.MessageDigest;

/**
 * ODIN-1 of the device: the SHA-1 hex of its Android id; null when the id is unknown.
 */
public class OdinStore {

    public static String getOdin(Context context) {
        String androidId = TimeUtils.getAndroidId(context);
        if (androidId == null) {
            return null;
        }
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            return Md5Hasher.toHex(sha1.digest(androidId.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }
}
