package com.talrono.mobile.track.domain

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The unique index rejects a second row with equal shipmentId, date and legacyCode, but SQLite
 * treats nulls as distinct, so rows with a null date or code never clash.
 */
@Entity(tableName = "event", indices = [Index(value = ["shipmentId", "date", "legacyCode"], unique = true)])
data class Event(val shipmentId: Long,
            val legacyCode: String? = "",
            val date: Date?,
            val statusDescription: String = "",
            val city: String? = "",
            val country: String? = "") {

    /**
     * The id stays 0 until Room assigns one on insert; because it sits outside the constructor,
     * data-class equality ignores it.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L
}
