/*
 * Static helper that assigns a ForgotPasswordPresenter to the view's presenter field.
 */
package com.talrono.mobile.login;

public final class ForgotPasswordViewInjector {

    public static void injectPresenter(ForgotPasswordView target, ForgotPasswordPresenter nav) {
        target.presenter = nav;
    }
}
