/*
 * Reports whether the app declares PushReceiverService by asking the package manager for services
 * that match an explicit intent to it; one or more matches count as declared.
 */
package com.eltenix.push.delivery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.eltenix.push.logic.PushReceiverService;

import java.util.List;

public class PushServiceChecker {

    public static boolean isPushServiceRegistered(Context context) {
        Intent receiverIntent = new Intent(context, PushReceiverService.class);
        List<ResolveInfo> registeredServices = context.getPackageManager().queryIntentServices(receiverIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return (registeredServices.size() <= 0) ? false : true;
    }
}
