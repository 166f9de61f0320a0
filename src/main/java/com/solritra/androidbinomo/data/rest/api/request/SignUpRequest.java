/*
 * Serializable sign-up form whose public snake_case fields the caller sets directly; it has only
 * the default constructor.
 */
package com.solritra.androidbinomo.data.rest.api.request;

import java.io.Serializable;

public class SignUpRequest implements Serializable {

    public String first_name;
    public String last_name;
    public String oauth_token;
    public String password;
    public String password_confirmation;
    public String email;
    public String phone;
    public String currency;
    public String click_id;
    public String site_id;
    public String a;
    public String eltenix_id;
    public String appsflyer_id;
    public String t;
    public String ac;
    public String sa;
    /**
     * The field is primitive, so it is false unless it is set.
     */
    public boolean i_agree;


}
