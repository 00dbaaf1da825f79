/*
 * Static setters that write dependencies straight into AccountView fields: injectPresenter fills
 * oldAnalytics, injectNavigator fills presenter and injectRouter fills repository.
 */
package com.talrono.mobile.login;

import app.analytics.NotificationCallbacks;

import app.tracking.ShipmentRepository;

public final class AccountViewInjector {

    public static void injectPresenter(AccountView target, NotificationCallbacks at) {
        target.oldAnalytics = at;
    }

    public static void injectNavigator(AccountView target, AccountPresenter nav) {
        target.presenter = nav;
    }

    public static void injectRouter(AccountView target, ShipmentRepository repository) {
        target.repository = repository;
    }
}
