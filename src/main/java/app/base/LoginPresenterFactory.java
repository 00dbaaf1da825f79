/*
 * Builds a SmartLock through the module's createLoginHandler from the given result manager and
 * enabled flag. A null result throws a NullPointerException.
 */
package app.base;

import com.talrono.mobile.login.SmartLock;
import dagger.internal.Preconditions;

public final class LoginPresenterFactory {
    public static SmartLock provideLoginPresenter(ActivityModule module, ActivityResultManager session, boolean enabled) {
        return Preconditions.checkNotNull(module.createLoginHandler(session, enabled), "Cannot return null from a non-@Nullable @Provides method");
    }
}
