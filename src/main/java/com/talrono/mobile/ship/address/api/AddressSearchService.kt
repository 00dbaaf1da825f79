/*
 * Declares Retrofit calls to the address search endpoints, each emitting one RxJava result:
 * location suggestions for a query, and the towns for a country and postcode.
 */
package com.talrono.mobile.ship.address.api

import com.talrono.mobile.ship.address.domain.Location
import com.talrono.mobile.ship.address.domain.Towns
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface AddressSearchService {

	/**
	 * currentCountry may be null, and Retrofit leaves out a query parameter whose value is null.
	 */
	@GET("service/address-search-v2/location")
	fun getLocation(
			@Query("q") query: String,
			@Query("countryCode") currentCountry: String?,
			@Query("locale") locale: String,
			@Query("limit") limit: Int
	): Single<List<Location>>

	@GET("service/address-search-v2/towns")
	fun getTowns(
			@Query("countryCode") countryCode: String,
			@Query("locale") locale: String,
			@Query("postCode") postCode: String
	): Single<Towns>


}
