/*
 * Supplies the AppBarTitleHelper from the module's getAppBarManager, throwing a
 * NullPointerException on null.
 */
package app.base;

import dagger.internal.Preconditions;

public final class RouterFactory {
    public static AppBarTitleHelper provideRouter(ActivityModule module) {
        return Preconditions.checkNotNull(module.getAppBarManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
