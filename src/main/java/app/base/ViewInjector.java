/*
 * Field injectors for BaseNetworkActivity. They store a provider of ActivityComponent builders and
 * a RateAppController directly into the activity's fields.
 */
package app.base;

public final class ViewInjector {
    public static void injectActionProvider(BaseNetworkActivity instance, javax.inject.Provider<ActivityComponent.Builder> provider) {
        instance.activityComponentProvider = provider;
    }

    public static void injectRateAppController(BaseNetworkActivity instance, RateAppController handler) {
        instance.rateAppController = handler;
    }
}
