package app.base;

import checks.NullChecks;

public final class RouterFactory implements inject.Provider {
    /**
     * A null AppBarManager from the module throws instead of being injected.
     */
    public static AppBarManager provideRouter(ActivityModule module) {
        return NullChecks.requireNonNull(module.getAppBarManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
