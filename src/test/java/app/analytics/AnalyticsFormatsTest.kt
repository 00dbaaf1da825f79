/*
 * Checks that countShipmentsByStatus counts every shipment under numberOfItems and each status
 * under its own key.
 */
package app.analytics

import app.ui.SampleShipments.collectedShipment
import app.ui.SampleShipments.collectingShipment
import org.junit.Assert.assertEquals
import org.junit.Test

class AnalyticsFormatsTest {

    @Test
    fun collectingAndCollectedShipmentsAreCountedApart() {
        // One collecting and two collected shipments give 3 in all, split 1 and 2.
        val counts = countShipmentsByStatus(listOf(collectingShipment, collectedShipment, collectedShipment)).toMap()
        assertEquals(3, counts["numberOfItems"])
        assertEquals(1, counts["COLING"])
        assertEquals(2, counts["COLTED"])
    }
}
