package app.base;

import app.util.AuthListener;
import checks.NullChecks;

public final class AuthListenerFactory implements inject.Provider {
    private final ActivityModule component;

    public AuthListenerFactory(ActivityModule activityModule) {
        this.component = activityModule;
    }

    public static AuthListenerFactory create(ActivityModule activityModule) {
        return new AuthListenerFactory(activityModule);
    }

    /**
     * Supplies the module's navigation host as the AuthListener. A null result throws.
     */
    public static AuthListener provideAuthListener(ActivityModule module) {
        return NullChecks.requireNonNull(module.getNavigationHost(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AuthListener get() {
        return provideAuthListener(this.component);
    }
}
