/*
 * Keeps a fixed list of twenty sample shipments plus two settings held in a key-value store:
 * whether dummy data is in use and which sample is current. Both settings are read once at
 * construction and cached in fields; each setter updates the field and writes the same key back,
 * so cache and store agree as long as only this instance writes them.
 */
package app.ui

import android.content.Context
import com.talrono.mobile.track.domain.Shipment
import storage.DefaultKeyValueStore
import storage.KeyValueStore

class DummyShipmentStore {
    private val keyValueStore: KeyValueStore

    constructor(context: Context) : this(DefaultKeyValueStore(context))
    constructor(store: KeyValueStore) {
       keyValueStore = store
       useDummyData = store.getBoolean("use-dummy-data", false)
       dummyDetailsIndex = store.getInt("dummy-details-index", 0)
    }

    private val dummyShipments: List<Shipment> = listOf(
        SampleShipments.newShipment,
        SampleShipments.collectingShipment,
        SampleShipments.collectedShipment,
        SampleShipments.inTransitShipment,
        SampleShipments.deliveringShipment,
        SampleShipments.deliveredShipment,
        SampleShipments.deliveredAtBrokerShipment,
        SampleShipments.otpShipment,
        SampleShipments.canceledShipment,
        SampleShipments.pendingShipment,
        SampleShipments.expiringShipment,
        SampleShipments.expiredShipment,
        SampleShipments.collectingIssueShipment,
        SampleShipments.collectedIssueShipment,
        SampleShipments.inTransitIssueShipment,
        SampleShipments.deliveringIssueShipment,
        SampleShipments.deliveredIssueShipment,
        SampleShipments.inTransitErrorShipment,
        SampleShipments.retiredShipment,
        SampleShipments.retiredShipmentAlt
    )

    private var useDummyData: Boolean
    private var dummyDetailsIndex: Int

    /**
     * The stored index is not range-checked; a value outside 0..19 makes this throw
     * IndexOutOfBoundsException.
     */
    fun getCurrentShipment(): Shipment = dummyShipments[dummyDetailsIndex]

    /**
     * Points back at the first sample, the new shipment, and persists that choice.
     */
    fun resetDetailsIndex() {
        setDetailsIndex(0)
    }

    private fun setDetailsIndex(value: Int) {
        dummyDetailsIndex = value
        keyValueStore.putInt("dummy-details-index", value)
    }

    fun isUseDummyData(): Boolean {
        return useDummyData
    }

    fun setUseDummyData(value: Boolean) {
        useDummyData = value
        keyValueStore.putBoolean("use-dummy-data", value)
    }

    fun getShipments() : List<Shipment> = dummyShipments
}
