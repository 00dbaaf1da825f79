/*
 * Contract for login state and session handling: observable logged-in, organization and user
 * streams, credential authentication, password-reset requests, a remember-me flag, and clearing of
 * cache and session.
 */
package com.talrono.mobile.login;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import organization.OrganizationState;

public interface AuthRepository {
    Observable<Boolean> observeLoggedIn();

    Observable<OrganizationState> observeOrganization();

    <T> Single<T> applySchedulers(Single<T> single);

    void clearCache();

    Single<AccountInfo> authenticate(String username, String password);

    Completable requestPasswordReset(String username);

    void resetLoginAttempts();

    void clearSession();

    boolean isRememberMe();

    void setRememberMe(boolean remember);

    Observable<AccountInfo> observeUser();
}
