/*
 * Hands out the module's getConnected stream as an Observable of Boolean, rejecting null with a
 * NullPointerException.
 */
package app.base;

import io.reactivex.Observable;
import dagger.internal.Preconditions;

public final class EnabledStreamFactory {
    public static Observable<Boolean> provideEnabledStream(ActivityModule module) {
        return Preconditions.checkNotNull(module.getConnected(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
