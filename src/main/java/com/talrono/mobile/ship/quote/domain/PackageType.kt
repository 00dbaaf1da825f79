/*
 * Package kinds Gson maps to the annotated short codes; NOT_SET is the default Package type.
 */
package com.talrono.mobile.ship.quote.domain

import com.google.gson.annotations.SerializedName

enum class PackageType {
    @SerializedName("BOX")
    BOX,
    @SerializedName("PAL")
    PALLET,
    @SerializedName("ENV")
    ENVELOPE,
    @SerializedName("")
    NOT_SET
}
