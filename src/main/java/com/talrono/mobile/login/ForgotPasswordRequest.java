/*
 * Body for the forgot-password call; Gson writes the two fields as the JSON keys locale and
 * username.
 */
package com.talrono.mobile.login;

import com.google.gson.annotations.SerializedName;

class ForgotPasswordRequest {
    @SerializedName("locale")
    private String locale;
    @SerializedName("username")
    private String username;

    public ForgotPasswordRequest(String locale, String username) {
        this.locale = locale;
        this.username = username;
    }
}
