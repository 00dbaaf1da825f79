/*
 * Supplies a fixed debug flag and binds the customer-service implementation to its interface.
 */
package app.di

import customerservice.CustomerServiceRepository
import customerservice.CustomerServiceRepositoryImpl

class FeatureModule {

    fun isDebugEnabled(): Boolean = false

    fun bindAnalytics(impl: CustomerServiceRepositoryImpl): CustomerServiceRepository = impl
}
