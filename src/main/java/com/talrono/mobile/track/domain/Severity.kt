/*
 * Event severity levels, mapped from four-letter backend codes both by Gson names and by
 * fromBackendCode, which turns null or any other code into UNKNOWN.
 */
package com.talrono.mobile.track.domain

import com.google.gson.annotations.SerializedName

enum class Severity {

    INFO,
    @SerializedName("ISSU")
    ISSUE,
    @SerializedName("CUST")
    CUSTOMER_ACTION,
    @SerializedName("ERRO")
    ERROR,
    UNKNOWN;

    /**
     * True only for ISSUE, CUSTOMER_ACTION and ERROR.
     */
    fun isErrorOrWarning(): Boolean = (this != INFO && this != UNKNOWN)

    companion object {

        fun fromBackendCode(input: String?): Severity {
            return when (input) {
                "INFO" -> INFO
                "ISSU" -> ISSUE
                "CUST" -> CUSTOMER_ACTION
                "ERRO" -> ERROR
                else -> UNKNOWN
            }
        }
    }
}
