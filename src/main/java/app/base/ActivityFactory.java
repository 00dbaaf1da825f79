package app.base;

import android.app.Activity;

import checks.NullChecks;

public final class ActivityFactory implements inject.Provider {
    private final ActivityModule component;

    public ActivityFactory(ActivityModule activityModule) {
        this.component = activityModule;
    }

    public static ActivityFactory create(ActivityModule activityModule) {
        return new ActivityFactory(activityModule);
    }

    /**
     * This static form needs no factory instance. It throws rather than supplying a null activity.
     */
    public static Activity provideActivity(ActivityModule module) {
        return NullChecks.requireNonNull(module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Activity get() {
        return provideActivity(this.component);
    }
}
