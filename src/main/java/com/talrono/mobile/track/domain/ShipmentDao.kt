/*
 * Room data access for the shipment table. Flowable and Maybe queries serve observers, and
 * blocking Sync lookups serve the merge in insertAll. insertAll matches each incoming shipment to
 * a stored row by id or key, then updates that row or inserts a new one.
 */
package com.talrono.mobile.track.domain

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Flowable
import io.reactivex.Maybe

@Dao
abstract class ShipmentDao {

    @Query("DELETE FROM shipment WHERE DSC_KEY = :key")
    abstract fun deleteByKey(key: String)

    @Query("SELECT * FROM shipment ORDER BY EVENT_ID DESC")
    abstract fun all(): Flowable<List<Shipment>>

    @Query("SELECT * FROM shipment WHERE ID = :id")
    abstract operator fun get(id: Long): Maybe<Shipment>

    @Query("SELECT * FROM shipment WHERE ID = :id")
    abstract fun getSync(id: Long): Shipment?

    @Query("SELECT * FROM shipment WHERE DSC_KEY = :key LIMIT 1")
    abstract fun getByKey(key: String): Maybe<Shipment>

    @Query("SELECT * FROM shipment WHERE DSC_KEY = :key LIMIT 1")
    abstract fun getByKeySync(key: String): Shipment?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(shipment: Shipment): Long

    @Update
    abstract fun update(shipment: Shipment)

    @Delete
    abstract fun delete(shipment: Shipment)

    @Delete
    abstract fun deleteAll(shipments: List<Shipment>)

    /**
     * Inserts the shipments that are not stored yet and updates the stored ones.
     * Unless [preserveLocal] is set, the stored subscription, POD url and custom name are kept.
     */
    @Transaction
    open fun insertAll(shipments: List<Shipment>, preserveLocal: Boolean) {
        // The whole loop runs as one transaction, so an exception partway rolls back every
        // shipment of the call.
        shipments.forEach {
            // Looks up by id first and falls back to DSC_KEY, so a shipment without a stored id
            // still finds its existing row.
            var existing = getSync(it.id)

            if (existing == null)
                existing = getByKeySync(it.key)

            if (existing != null) {
                // Copying the stored id makes update hit that row. isFromMyTnt and
                // otpOriginalTntNumber are carried over whatever preserveLocal says.
                it.id = existing.id
                it.isFromMyTnt = existing.isFromMyTnt
                it.otpOriginalTntNumber = existing.otpOriginalTntNumber

                if (!preserveLocal) {
                    it.subscription = existing.subscription
                    it.podUrl = existing.podUrl
                    it.customName = existing.customName
                }
                update(it)
            }
            else {
                // The new row id is written back into the passed shipment so callers can see it.
                it.id = insert(it)
            }
        }
    }

    @Transaction
    @Query("UPDATE shipment SET DOM_POD_URL = null")
    abstract fun clearPodLinks()
}
