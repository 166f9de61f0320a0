/*
 * Holds the current welcome coupon and tells listeners when it is shown or hidden. The boolean
 * "welcome_shown" in shared preferences records that the welcome was shown. The constructor asks
 * the application component to inject `prefs`, so `prefs` is set only after that injection.
 */
package com.solritra.androidbinomo.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.data.types.WelcomeCoupon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WelcomeCouponManager {

	private List<Listener> listeners = new CopyOnWriteArrayList<>();

	SharedPreferences prefs;

	private WelcomeCoupon coupon;


	public WelcomeCouponManager() {
		MainApplication.getInstance().getAppComponent().inject(this);
	}

	public void addListener(final Listener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(final Listener listener) {
		listeners.remove(listener);
	}

	public void clearListeners() {
		// Removing the list from itself empties it; the copy-on-write list makes this safe while
		// iterating.
		listeners.removeAll(listeners);
	}

	public void showWelcomeCoupon() {
		markWelcomeShown();
		if (coupon != null) {
			notifyShown(coupon);
		}
	}

	public void update(final Context context, final WelcomeCoupon coupon) {
		// Both the first coupon and later ones notify shown. The first goes through
		// `showWelcomeCoupon`, which also sets the flag.
		if (coupon != null) {
			this.coupon = coupon;
			if (isWelcomeShown()) {
				if (this.listeners != null) {
					notifyShown(coupon);
				}
			} else {
				showWelcomeCoupon();
			}
		} else if (this.coupon != null){
			notifyHidden(this.coupon);
			this.coupon = null;
		}
	}

	private boolean isWelcomeShown() {
		return prefs.contains("welcome_shown") && prefs.getBoolean("welcome_shown", false);
	}

	private void markWelcomeShown() {
		prefs.edit().putBoolean("welcome_shown", true).apply();
	}

	private void notifyShown(final WelcomeCoupon coupon) {
		for (Listener listener : listeners) {
			listener.onCouponShown(coupon);
		}
	}

	private void notifyHidden(final WelcomeCoupon coupon) {
		for (Listener listener : listeners) {
			listener.onCouponHidden(coupon);
		}
	}
	public interface Listener {
		public void onCouponShown(final WelcomeCoupon coupon);
		public void onCouponHidden(final WelcomeCoupon coupon);
	}
}
