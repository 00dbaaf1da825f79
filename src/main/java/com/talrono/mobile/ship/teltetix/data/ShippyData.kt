/*
 * Holds a nullable data string and an optional id that defaults to null.
 */
package com.talrono.mobile.ship.teltetix.data

data class ShippyData(
        val data: String?,
        val id: String? = null
)
