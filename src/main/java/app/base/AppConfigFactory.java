package app.base;

import app.ui.ErrorHandler;
import checks.NullChecks;

public final class AppConfigFactory implements inject.Provider {
    private final ActivityModule component;

    public AppConfigFactory(ActivityModule activityModule) {
        this.component = activityModule;
    }

    public static AppConfigFactory create(ActivityModule activityModule) {
        return new AppConfigFactory(activityModule);
    }

    /**
     * Supplies the module's error renderer as the ErrorHandler. A null result throws instead of
     * being injected.
     */
    public static ErrorHandler provideAppConfig(ActivityModule module) {
        return NullChecks.requireNonNull(module.getErrorRenderer(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ErrorHandler get() {
        return provideAppConfig(this.component);
    }
}
