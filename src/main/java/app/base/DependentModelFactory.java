/*
 * Turns an ActivityNavigator into a Navigation by passing it to the ActivityModule's asNavigation.
 * get pulls a navigator from its provider on every call. When that provider is an
 * ActivityDependenciesFactory, each Navigation therefore wraps a newly built navigator.
 */
package app.base;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DependentModelFactory implements javax.inject.Provider {
    private final ActivityModule component;
    private final javax.inject.Provider<ActivityNavigator> dependencyProvider;

    public DependentModelFactory(ActivityModule activityModule, javax.inject.Provider<ActivityNavigator> navigationHostProvider) {
        this.component = activityModule;
        this.dependencyProvider = navigationHostProvider;
    }

    public static DependentModelFactory create(ActivityModule activityModule, Provider<ActivityNavigator> navigationHostProvider) {
        return new DependentModelFactory(activityModule, navigationHostProvider);
    }

    /**
     * A null from asNavigation throws a NullPointerException with the shown message instead of
     * being returned.
     */
    public static Navigation provideDependentModel(ActivityModule module, ActivityNavigator dependency) {
        return Preconditions.checkNotNull(module.asNavigation(dependency), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Navigation get() {
        return provideDependentModel(this.component, this.dependencyProvider.get());
    }
}
