package app.base;

import io.reactivex.Observable;
import checks.NullChecks;

public final class EnabledStreamFactory implements inject.Provider {
    /**
     * A null connectivity stream from the module throws instead of being injected.
     */
    public static Observable<Boolean> provideEnabledStream(ActivityModule module) {
        return NullChecks.requireNonNull(module.getConnected(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
