/*
 * Gson model of a login error body: remaining attempts and a numeric error code.
 */
package com.talrono.mobile.login;

import com.google.gson.annotations.SerializedName;

public class LoginErrorResponse {
    @SerializedName("attemptsRemaining")
    int attemptsRemaining;

    @SerializedName("errorCode")
    int errorCode;

}
