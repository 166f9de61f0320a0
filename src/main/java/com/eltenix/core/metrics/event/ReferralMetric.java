/*
 * Referral event with code rf that stores each referral field under its type's name and serialises
 * only the six known referral keys plus the timestamp.
 */
package com.eltenix.core.metrics.event;

import com.eltenix.core.metrics.type.ReferralType;
import com.eltenix.core.utils.encoding.UrlEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReferralMetric extends Metric {

    public ReferralMetric(HashMap<ReferralType, String> parameters) {
        super("Referral", "rf");

        for (Map.Entry<ReferralType, String> e : parameters.entrySet()) {
            String key = e.getKey().getName();
            // The encoded value then goes through put, which encodes strings once more before
            // storing them.
            String value = UrlEncoder.encodeUrlSafe(e.getValue(), "UTF-8");
            put(key, value);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            putParameterInto(ReferralType.REFERRAL.getName(), json);
            putParameterInto(ReferralType.PUBLISHER.getName(), json);
            putParameterInto(ReferralType.SUBCAMPAIGN.getName(), json);
            putParameterInto(ReferralType.SUBAD.getName(), json);
            putParameterInto(ReferralType.SUBPLACEMENT.getName(), json);
            putParameterInto(ReferralType.SUBKEYWORD.getName(), json);
            // Other stored parameters, such as sessionId, are left out; the timestamp is copied
            // directly because it is not a referral type.
            json.put("timestamp", get("timestamp"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
