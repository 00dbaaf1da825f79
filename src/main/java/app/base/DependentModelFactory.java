package app.base;

import checks.NullChecks;
import inject.Provider;

public final class DependentModelFactory implements inject.Provider {
    private final ActivityModule component;
    private final inject.Provider<ActivityNavigator> dependencyProvider;

    public DependentModelFactory(ActivityModule activityModule, inject.Provider<ActivityNavigator> navigationHostProvider) {
        this.component = activityModule;
        this.dependencyProvider = navigationHostProvider;
    }

    public static DependentModelFactory create(ActivityModule activityModule, Provider<ActivityNavigator> navigationHostProvider) {
        return new DependentModelFactory(activityModule, navigationHostProvider);
    }

    /**
     * The module wraps the given navigator as a Navigation. A null result throws rather than being
     * injected.
     */
    public static Navigation provideDependentModel(ActivityModule module, ActivityNavigator dependency) {
        return NullChecks.requireNonNull(module.asNavigation(dependency), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Navigation get() {
        return provideDependentModel(this.component, this.dependencyProvider.get());
    }
}
