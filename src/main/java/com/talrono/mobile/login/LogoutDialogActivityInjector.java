/*
 * Static helper that assigns a LogoutPresenter to the activity's presenter field.
 */
package com.talrono.mobile.login;

public final class LogoutDialogActivityInjector {

    public static void injectState(LogoutDialogActivity target, LogoutPresenter state) {
        target.presenter = state;
    }
}
