/*
 * Returns the module's host BaseActivity, throwing a NullPointerException if the module gives
 * null.
 */
package app.base;

import dagger.internal.Preconditions;

public final class NavigatorFactory {
    public static BaseActivity provideNavigator(ActivityModule module) {
        return Preconditions.checkNotNull(module.getHostActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
