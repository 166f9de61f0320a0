/*
 * Records the SDK version, package name, version code, version name and installation source of the
 * running app as fields of a Metric.
 */
package com.eltenix.core.event.standard;

import android.content.Context;

import com.eltenix.core.ElteNix;
import com.eltenix.core.metrics.event.Metric;
import com.eltenix.core.utils.AppInfo;

public final class ApplicationInfoEvent extends Metric {

	public ApplicationInfoEvent(Context context) {
		super("ApplicationInfo", "ai");

		put("sdkVersion", ElteNix.getSdkVersion());
		put("bundleId", context.getPackageName());
		put("codeVersion", AppInfo.getVersionCode(context));
		put("appVersion", AppInfo.getVersionName(context));
		String installationStore = AppInfo.getInstallationSource(context);
		// The installation source is left out, not stored as null, when AppInfo reports none.
		if (installationStore != null) {
			put("installationSource", installationStore);
		}
	}

}
