/*
 * A Room database holding shipments, events, locations and TeltetixStorageWrapper rows, with
 * column conversions supplied by the two converter classes. Room generates the implementation, and
 * each abstract property returns the DAO for its tables. Any schema change to these entities needs
 * a higher version number in the annotation.
 */
package com.talrono.mobile.general.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.talrono.mobile.ship.address.domain.Location
import com.talrono.mobile.ship.address.domain.LocationDao
import com.talrono.mobile.ship.teltetix.data.TeltetixStorageWrapper
import com.talrono.mobile.track.domain.Event
import com.talrono.mobile.track.domain.EventDao
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.domain.ShipmentDao
import app.teltetix.form.TeltetixDao
import converters.DateConverters
import converters.TntTypeConverters

/**
 * Abstract class of Room Database
 */
@Database(entities = [Shipment::class, Event::class, Location::class, TeltetixStorageWrapper::class], version = 13)
@TypeConverters(TntTypeConverters::class, DateConverters::class)
abstract class TntDatabase : RoomDatabase() {

    abstract val shipmentDao: ShipmentDao
    abstract val eventDao: EventDao
    abstract val locationDao: LocationDao
    abstract val auxiliaryDao: TeltetixDao

}
