package app.base;

import com.talrono.mobile.login.SmartLock;
import checks.NullChecks;

public final class LoginPresenterFactory implements inject.Provider {
    /**
     * The session and the enabled flag go to the module unchanged. A null handler throws.
     */
    public static SmartLock provideLoginPresenter(ActivityModule module, ActivityResultBus session, boolean enabled) {
        return NullChecks.requireNonNull(module.createLoginHandler(session, enabled), "Cannot return null from a non-@Nullable @Provides method");
    }
}
