/*
 * OkHttp interceptor that keeps the session for one host in a key-value store. It adds the stored
 * token2 and csrf2 cookies to requests for that host and saves new values from that host's
 * Set-Cookie headers. A BehaviorSubject tracks whether token2 is stored: every method that changes
 * the store refreshes it, and loggedInState exposes it without repeats.
 */
package com.talrono.mobile.login;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.io.IOException;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import storage.KeyValueStore;

public class CookieInterceptor implements Interceptor {

    KeyValueStore tokenStore;
    private final String sessionHost;
    private BehaviorSubject<Boolean> loggedInSubject = BehaviorSubject.create();

    public CookieInterceptor(KeyValueStore tokenStore, String sessionHost) {
        this.tokenStore = tokenStore;
        this.sessionHost = sessionHost;
        refreshLoginState();
    }

    private void refreshLoginState() {
        // Any stored token2 value counts as logged in; only a missing key gives false.
        String token = tokenStore.getString("token2", null);
        loggedInSubject.onNext(token != null);
    }

    String buildCookieHeader(HttpUrl requestUrl) {
        // Returns null unless the host matches exactly and both values are non-empty, and
        // intercept then sends the request unchanged. Example: token2 abc and csrf2 xyz give
        // token2=abc; csrf2=xyz.
        String rg = "";
        if (requestUrl.host().equals(sessionHost)) {
            String token = tokenStore.getString("token2", rg);
            String csrf = tokenStore.getString("csrf2", rg);
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(csrf)) {
                return String.format("%s=%s; %s=%s", "token2", token, "csrf2", csrf);
            }
        }
        return null;
    }

    /**
     * Only token2 is removed, but buildCookieHeader needs both values, so no Cookie header is sent
     * afterwards.
     */
    public void logout() {
        tokenStore.remove("token2");
        refreshLoginState();
    }

    Observable<Boolean> loggedInState() {
        // Subscribers see only transitions, starting with the latest value the subject replays.
        return loggedInSubject.distinctUntilChanged();
    }

    // Stores a dummy token when none exists, so the state reports logged in.
    void ensureTokenPlaceholder() {
        // An existing token is kept unchanged.
        if (!tokenStore.contains("token2")) {
            tokenStore.putString("token2", "blablab");
        }
        refreshLoginState();
    }

    void storeCookies(HttpUrl requestUrl, Headers responseHeaders) {
        // Responses from other hosts are ignored and leave the login state untouched.
        if (requestUrl.host().equals(sessionHost)) {
            for (String header : responseHeaders.values("Set-Cookie")) {
                Cookie cookie = Cookie.parse(requestUrl, header);
                if (cookie == null) {
                    continue;
                }
                String name = cookie.name();
                if (name.equals("token2") || name.equals("csrf2")) {
                    tokenStore.putString(name, cookie.value());
                }
            }
            refreshLoginState();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // addHeader appends, so these cookies sit beside any Cookie header the request already
        // had.
        String cookieHeader = buildCookieHeader(originalRequest.url());
        Request signedRequest = cookieHeader == null ? originalRequest :
                originalRequest.newBuilder().addHeader("Cookie", cookieHeader).build();
        Response response = chain.proceed(signedRequest);
        storeCookies(signedRequest.url(), response.headers());
        return response;
    }
}
