/*
 * Supplies the Activity held by an ActivityModule as a provider, and fails fast with a
 * NullPointerException when the module returns null.
 */
package app.base;

import android.app.Activity;

import dagger.internal.Preconditions;

public final class ActivityFactory implements javax.inject.Provider {
    private final ActivityModule component;

    public ActivityFactory(ActivityModule activityModule) {
        this.component = activityModule;
    }

    public static ActivityFactory create(ActivityModule activityModule) {
        return new ActivityFactory(activityModule);
    }

    /**
     * Static, so callers can get the value without a factory instance. get delegates here on every
     * call, with no caching.
     */
    public static Activity provideActivity(ActivityModule module) {
        return Preconditions.checkNotNull(module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Activity get() {
        return provideActivity(this.component);
    }
}
