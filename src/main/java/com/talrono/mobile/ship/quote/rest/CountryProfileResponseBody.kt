/*
 * Gson reads the JSON "countryprofile" object into countryProfile, which stays null when that
 * field is absent.
 */
package com.talrono.mobile.ship.quote.rest

import com.google.gson.annotations.SerializedName
import com.talrono.mobile.ship.quote.domain.CountryProfile

data class CountryProfileResponseBody(@SerializedName("countryprofile")
                                      val countryProfile: CountryProfile? = null)
