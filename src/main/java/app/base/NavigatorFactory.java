package app.base;

import checks.NullChecks;

public final class NavigatorFactory implements inject.Provider {
    public static BaseActivity provideNavigator(ActivityModule module) {
        return NullChecks.requireNonNull(module.getHostActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
