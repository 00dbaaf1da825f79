package storage

import app.teltetix.form.TeltetixDao
import com.talrono.mobile.ship.address.domain.LocationDao
import com.talrono.mobile.track.domain.EventDao
import com.talrono.mobile.track.domain.ShipmentDao
import dagger.Module
import dagger.Provides

/**
 * Hands the DAOs of the one database into the graph. Each provider returns the instance given at
 * construction.
 */
@Module
class DaoModule(
    private val locationDao: LocationDao,
    private val shipmentDao: ShipmentDao,
    private val eventDao: EventDao,
    private val teltetixDao: TeltetixDao
) {
    @Provides
    fun provideLocationDao(): LocationDao = locationDao

    @Provides
    fun provideShipmentDao(): ShipmentDao = shipmentDao

    @Provides
    fun provideEventDao(): EventDao = eventDao

    @Provides
    fun provideTeltetixDao(): TeltetixDao = teltetixDao
}
