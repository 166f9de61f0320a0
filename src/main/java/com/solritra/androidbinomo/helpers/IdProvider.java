/*
 * Supplies a string identifier that InstallTracker sends as appsflyer_id and returns as the device
 * id.
 */
package com.solritra.androidbinomo.helpers;

public interface IdProvider {
    String getId();
}
