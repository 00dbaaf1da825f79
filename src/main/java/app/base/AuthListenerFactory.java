/*
 * Provides the AuthListener that an ActivityModule returns from getNavigationHost. BaseActivity is
 * one implementation of that interface.
 */
package app.base;

import app.util.AuthListener;
import dagger.internal.Preconditions;

public final class AuthListenerFactory implements javax.inject.Provider {
    private final ActivityModule component;

    public AuthListenerFactory(ActivityModule activityModule) {
        this.component = activityModule;
    }

    public static AuthListenerFactory create(ActivityModule activityModule) {
        return new AuthListenerFactory(activityModule);
    }

    /**
     * A null from the module becomes a NullPointerException here rather than a null injected
     * further on.
     */
    public static AuthListener provideAuthListener(ActivityModule module) {
        return Preconditions.checkNotNull(module.getNavigationHost(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AuthListener get() {
        return provideAuthListener(this.component);
    }
}
