package app.base;

import android.content.Intent;

import checks.NullChecks;

public final class IntentFactory implements inject.Provider {
    /**
     * A null intent from the module throws instead of being injected.
     */
    public static Intent provideIntent(ActivityModule module) {
        return NullChecks.requireNonNull(module.getIntent(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
