package com.talrono.mobile.login;

import c5.c_2;

public class LoginErrorResponse {
    @c_2("attemptsRemaining")
    int attemptsRemaining;

    @c_2("errorCode")
    int errorCode;

}
