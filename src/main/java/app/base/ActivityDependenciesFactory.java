/*
 * Builds an ActivityNavigator from an Activity and a CustomerServiceRepository, each taken from
 * its own provider at the moment get is called.
 */
package app.base;

import android.app.Activity;

import customerservice.CustomerServiceRepository;
import javax.inject.Provider;

public final class ActivityDependenciesFactory implements javax.inject.Provider {
    private final javax.inject.Provider<Activity> activityProvider;
    private final javax.inject.Provider<CustomerServiceRepository> dependencyProvider;

    public ActivityDependenciesFactory(javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<CustomerServiceRepository> dependencyProvider) {
        this.activityProvider = activityProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static ActivityDependenciesFactory create(Provider<Activity> activityProvider, Provider<CustomerServiceRepository> dependencyProvider) {
        return new ActivityDependenciesFactory(activityProvider, dependencyProvider);
    }

    /**
     * Each call asks both providers again and constructs a new ActivityNavigator, so nothing is
     * cached here. Any sharing between calls depends on what the two providers return.
     */
    @Override
    public ActivityNavigator get() {
        return new ActivityNavigator(this.activityProvider.get(), this.dependencyProvider.get());
    }
}
