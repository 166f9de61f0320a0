/*
 * Serializable holder of install-tracking attribution strings, all public and null until set.
 */
package com.solritra.androidbinomo.data.rest.api.request;

import java.io.Serializable;

public class TrackInstallRequest implements Serializable {

    public String click_id;
    public String site_id;
    public String a;
    public String eltenix_id;
    public String appsflyer_id;
    public String t;
    public String ac;
    public String sa;
}
