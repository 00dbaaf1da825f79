/*
 * Declares stored-location operations, mostly split by the isCollection flag.
 */
package com.talrono.mobile.ship.address.domain

import io.reactivex.Single

interface LocationDao {

	operator fun get(isCollection: Boolean): Single<List<Location>>
	fun insert(location: Location)
	fun getCount(isCollection: Boolean): Int
	fun delete(last: Location)
	fun getOldest(isCollection: Boolean): Location
}
