/*
 * Gson body for the authenticate call, with its fields serialized as password, username and
 * locale.
 */
package com.talrono.mobile.login;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("password")
    String password;
    @SerializedName("username")
    String username;

    @SerializedName("locale")
    String locale;

    public LoginRequest(String username, String password) {
        // The two-argument form sets the locale to en_GB.
        this(username, password, "en_GB");
    }

    public LoginRequest(String username, String password, String locale) {
        this.password = password;
        this.username = username;
        this.locale = locale;
    }
}
