/*
 * Holds one town's name and province.
 */
package com.talrono.mobile.ship.address.domain

data class Town(
		val name: String,
		val province: String
)
