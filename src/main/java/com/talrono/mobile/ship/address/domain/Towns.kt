/*
 * Wraps the town list returned by the towns endpoint.
 */
package com.talrono.mobile.ship.address.domain

data class Towns(
		val towns: List<Town>
)
