package com.talrono.mobile.login;

import c5.c_2;

class ForgotPasswordRequest {
    @c_2("locale")
    private String locale;
    @c_2("username")
    private String username;

    public ForgotPasswordRequest(String locale, String username) {
        this.locale = locale;
        this.username = username;
    }
}
