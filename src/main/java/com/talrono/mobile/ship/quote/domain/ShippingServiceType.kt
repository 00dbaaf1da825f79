/*
 * Service management kinds mapped from annotated display strings; UNKNOWN has no annotation, so
 * Gson uses its constant name.
 */
package com.talrono.mobile.ship.quote.domain

import com.google.gson.annotations.SerializedName

enum class ShippingServiceType {
    @SerializedName("Centrally Managed")
    CENTRAL,
    @SerializedName("Locally Managed")
    LOCAL,
    @SerializedName("Not Available")
    NOT_AVAILABLE,
    UNKNOWN
}
