/*
 * Unchecked exception that holds the Retrofit response it was created with; it sets no message.
 */
package com.talrono.mobile.general.network;

import retrofit2.Response;

public class AuthFailedException extends RuntimeException {
    private final Response<?> response;

    public AuthFailedException(Response<?> response) {
        this.response = response;
    }
}
