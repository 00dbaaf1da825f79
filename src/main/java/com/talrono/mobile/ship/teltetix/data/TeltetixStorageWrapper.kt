package com.talrono.mobile.ship.teltetix.data

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Timestamp defaults to the moment the wrapper is constructed. Id defaults to 0.
 */
@Entity(tableName = "teltetix")
data class TeltetixStorageWrapper(
        @Embedded
        val data: TeltetixData,
        @PrimaryKey(autoGenerate = true)
        var id: Int = 0,
        var timestamp: Date = Date()
)
