package com.talrono.mobile.ship.teltetix.data

import java.util.Date

/**
 * Timestamp defaults to the moment the wrapper is constructed. Id defaults to 0.
 */
data class TeltetixStorageWrapper(
        val data: TeltetixData,
        var id: Int = 0,
        var timestamp: Date = Date()
)
