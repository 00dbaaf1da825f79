/*
 * Country record parsed with Gson, whose JSON alpha2Code field fills countryCode.
 */
package com.talrono.mobile.ship.weblink

import com.google.gson.annotations.SerializedName

data class Country(
    val name: String,
    @field:SerializedName("alpha2Code") val countryCode: String,
    val languages: List<String>
)
