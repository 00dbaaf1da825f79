package app.base;

import android.content.Context;

import checks.NullChecks;

public final class ContextFactory implements inject.Provider {
    public static Context provideContext(ActivityModule module) {
        return NullChecks.requireNonNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
