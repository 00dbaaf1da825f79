/*
 * Static setters for LoginView fields: injectPresenter fills oldAnalytics and injectViewState
 * fills presenter.
 */
package com.talrono.mobile.login;

import app.analytics.NotificationCallbacks;

public final class LoginFormInjector {

    public static void injectPresenter(LoginView target, NotificationCallbacks at) {
        target.oldAnalytics = at;
    }

    public static void injectViewState(LoginView target, LoginPresenter state) {
        target.presenter = state;
    }
}
