/*
 * Exposes the ErrorHandler that an ActivityModule returns from getErrorRenderer as a provider. A
 * null result is rejected with a NullPointerException carrying the shown message.
 */
package app.base;

import app.ui.ErrorHandler;
import dagger.internal.Preconditions;

public final class AppConfigFactory implements javax.inject.Provider {
    private final ActivityModule component;

    public AppConfigFactory(ActivityModule activityModule) {
        this.component = activityModule;
    }

    public static AppConfigFactory create(ActivityModule activityModule) {
        return new AppConfigFactory(activityModule);
    }

    public static ErrorHandler provideAppConfig(ActivityModule module) {
        return Preconditions.checkNotNull(module.getErrorRenderer(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * No caching: each get asks the module again.
     */
    @Override
    public ErrorHandler get() {
        return provideAppConfig(this.component);
    }
}
