/*
 * Holds the email and password of a sign-in as public fields of a Serializable object.
 */
package com.solritra.androidbinomo.data.rest.api.request;

import java.io.Serializable;

public class SignInRequest implements Serializable {

    public String email;
    public String password;

    public SignInRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
