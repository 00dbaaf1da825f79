package com.talrono.mobile.login;

import c5.c_2;

public class LoginRequest {
    @c_2("password")
    String password;
    @c_2("username")
    String username;

    @c_2("locale")
    String locale;

    public LoginRequest(String username, String password) {
        this(username, password, "en_GB");
    }

    public LoginRequest(String username, String password, String locale) {
        this.password = password;
        this.username = username;
        this.locale = locale;
    }
}
