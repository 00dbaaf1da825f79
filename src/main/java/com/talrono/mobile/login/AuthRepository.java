package com.talrono.mobile.login;

import io.reactivex.Completable;
import io.reactivex.p_2;
import io.reactivex.y_2;

import organization.OrganizationState;

public interface AuthRepository {
    p_2<Boolean> observeLoggedIn();

    p_2<OrganizationState> observeOrganization();

    <T> y_2<T> applySchedulers(y_2<T> single);

    void clearCache();

    y_2<AccountInfo> login(String username, String password);

    Completable requestPasswordReset(String username);

    void resetLoginAttempts();

    void clearSession();

    boolean isRememberMe();

    void setRememberMe(boolean remember);

    p_2<AccountInfo> observeUser();
}
