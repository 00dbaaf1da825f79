package com.talrono.mobile.general.data

import androidx.room.RoomDatabase
import com.talrono.mobile.ship.address.domain.LocationDao
import com.talrono.mobile.track.domain.EventDao
import com.talrono.mobile.track.domain.ShipmentDao
import app.teltetix.form.TeltetixDao

/**
 * Abstract class of Room Database
 */
abstract class TntDatabase : RoomDatabase() {

    /**
     * Room generates the implementations of these abstract DAO getters.
     */
    abstract val shipmentDao: ShipmentDao
    abstract val eventDao: EventDao
    abstract val locationDao: LocationDao
    abstract val auxiliaryDao: TeltetixDao

}
