/*
 * Declares a shipment store in RxJava types. Observable is used for ongoing streams of shipments
 * and search results, Single for one-off fetches, updates, searches and the refresh outcome, and
 * Maybe for a lookup by id that can come back empty. Refresh control, saving, note edits, setting
 * a search term and clearing are plain calls that return nothing.
 */
package app.tracking

import com.talrono.mobile.track.domain.RefreshResult
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchResult
import com.talrono.mobile.track.domain.Shipment
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface ShipmentRepository {

    /**
     * forceNetwork defaults to false, so callers that leave it out let the implementation pick the
     * source.
     */
    fun getShipmentDetails(shipmentNumber: String, consignmentKey: String, forceNetwork: Boolean = false): Observable<Shipment>

    fun observeShipments() : Observable<List<Shipment>>

    fun findShipment(id: Long): Maybe<Shipment>

    fun refresh()
    fun stopRefresh()

    fun observeRefreshResult(): Single<RefreshResult>

    /**
     * @param enabled whether the consignment should be enabled or not
     */
    fun fetchShipment(shipmentNumber: String, consignmentKey: String, enabled: Boolean): Single<Shipment>

    fun saveShipments(shipments: List<Shipment>)

    fun setSearchTerm(searchTerm:String)

    fun search(searchQuery: SearchQuery): Single<SearchResult>
    fun observeSearchResults() : Observable<SearchResult>

    fun updateShipmentNote(id: Long, note: String?)
    fun updateShipment(consignment: Shipment, enabled: Boolean): Single<Shipment>

    fun clear()
}
