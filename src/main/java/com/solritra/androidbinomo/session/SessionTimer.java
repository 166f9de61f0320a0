/*
 * Forwards start and stop to one listener only when the state actually changes. Repeated start()
 * calls therefore fire onStart once until stop() is called. While no listener is set, both calls
 * are ignored and the started flag stays unchanged.
 */
package com.solritra.androidbinomo.session;

import com.solritra.androidbinomo.MainApplication;

public class SessionTimer {
    private SessionTimerListener listener;
    private boolean started;

    public SessionTimer() {
        // Injection goes through the application component, so MainApplication must be initialized
        // before a SessionTimer is constructed.
        MainApplication.getInstance().getAppComponent().inject(this);
        started = false;
    }

    public void setListener(SessionTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener != null && !started) {
            listener.onStart();
            started = true;
        }
    }

    public void stop() {
        if (listener != null && started) {
            listener.onStop();
            started = false;
        }
    }

    public interface SessionTimerListener {
        void onStart();
        void onStop();
    }
}
