/*
 * Retrofit interface for the identity endpoints. Paths resolve against the base URL of the
 * Retrofit instance that creates it, and bodies go through its converter. Completable results
 * carry only success or failure.
 */
package com.talrono.mobile.login;

import io.reactivex.Completable;

import organization.Organization;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

interface AuthenticationService {
    @POST("authenticate")
    io.reactivex.Single<AccountInfo> authenticate(@Body LoginRequest requestBody);

    @POST("service/identity-service/v1/authentication/forgot-password")
    Completable resetPassword(@Body ForgotPasswordRequest requestBody);

    @GET("service/identity-service/v1/organizations/authenticated")
    io.reactivex.Single<Organization> getOrganization();

    /**
     * Completes on a 2xx status; with the RxJava adapter, any other status surfaces as an error.
     */
    @GET("service/identity-service/v1/users/{locale}/{username}")
    Completable userExists(@Path("locale") String locale, @Path("username") String username);
}
