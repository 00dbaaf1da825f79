/*
 * An exception that carries the HTTP code a subscribe call returned.
 */
package com.talrono.mobile.track

data class SubscriptionError(private val httpCode: Int) : Exception("subscribe returned $httpCode")
