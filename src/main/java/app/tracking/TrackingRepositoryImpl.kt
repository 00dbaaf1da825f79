/*
 * Keeps the local shipment store in step with the remote tracking services and exposes it to the
 * app as Rx streams. Disk changes feed shipmentsSubject from the init block, while search results
 * go through searchSubject, which getFedExShipment also edits in place. A refresh zips the myTnt
 * shipment list with the stored shipments, re-tracks stored items through trackClient or
 * fedExTrackClient, retires stored items the services no longer return, and inserts new myTnt
 * items, subscribing them when notify-by-default is set. Detail lookups read history first, fall
 * back to the last search result, and may swap a shipment for a converted FedEx one. Push
 * subscription state lives on Shipment.subscription and is written back to disk after each change.
 */
package app.tracking

import android.annotation.SuppressLint

import com.talrono.mobile.mytnt.MyTntShipment
import com.talrono.mobile.track.SubscriptionError
import com.talrono.mobile.track.api.OrangeToPurpleClient
import com.talrono.mobile.track.api.TrackingClient
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.MyTntResult
import com.talrono.mobile.track.domain.RefreshResult
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchResult
import com.talrono.mobile.track.domain.SearchType
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.domain.isFedExShipment
import com.talrono.mobile.track.notification.fcm.NotificationToken
import com.talrono.mobile.track.shared.isRecentlyUpdated
import com.talrono.mobile.track.shared.matchesKeyIgnoringSuffix

import app.tracking.notify.TokenRepository

import app.analytics.Analytics2
import app.analytics.NotificationCallbacks

import app.track.ShipmentException
import app.track.ShipmentStorage
import app.track.subscription.SubscriptionRepository

import app.util.LoggingSubscriber
import app.util.PairCreator

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.subjects.BehaviorSubject

import logging.Logger

import app.mytnt.MyTntClient

import storage.KeyValueStore

import retrofit2.HttpException

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/**
 * Several Rx chains below are subscribed with their Disposable dropped, which the CheckResult lint
 * would flag; the annotation silences that for the whole class.
 */
@SuppressLint("CheckResult")
class TrackingRepositoryImpl(
    private val trackClient: TrackingClient,
    private val fedExTrackClient: TrackingClient,
    private val myTntClient: MyTntClient,
    private val disk: ShipmentStorage,
    private val tokenRepo: TokenRepository,
    private val trackNotificationClient: SubscriptionRepository,
    private val ioScheduler: Scheduler,
    private val prefs: KeyValueStore,
    private val oldAnalytics: NotificationCallbacks,
    private val orangeToPurpleClient: OrangeToPurpleClient
) : ShipmentRepository {

    /**
     * Holds the shared in-flight refresh and is null when none is running, so concurrent callers
     * of observeRefreshResult get the same Single instead of starting a second network round.
     */
    private var refreshCache: Single<RefreshResult>? = null

    /**
     * Replays the latest stored list to each new observer of observeShipments; it is fed only by
     * emitShipments from the disk observer started in init.
     */
    private var shipmentsSubject: BehaviorSubject<List<Shipment>> = BehaviorSubject.create()
    /**
     * Created as a BehaviorSubject but typed as Observable, so observeSearchResults hands out a
     * read-only view; searchSubject below is the same object.
     */
    private val searchResults: Observable<SearchResult> = BehaviorSubject.create<SearchResult>()
    private val shipments: Observable<List<Shipment>> = shipmentsSubject
    /**
     * Must stay after searchResults: property initializers run in declaration order, so
     * observeSearchResults already returns the created subject here. The cast recovers the subject
     * so results can be pushed and its latest value read.
     */
    private val searchSubject: BehaviorSubject<SearchResult> =
        observeSearchResults() as BehaviorSubject<SearchResult>

    init {
        // Every disk change pushes the full stored list into shipmentsSubject for the life of the
        // repository.
        disk.observeAll().subscribe(::emitShipments)
        // Reports the notify-by-default preference once per repository instance.
        Analytics2.trackNotificationStatus(isNotifyByDefault())
    }

    override fun observeRefreshResult(): Single<RefreshResult> {
        // Returns the cached Single while a refresh is still running.
        refreshCache?.let { return it }
        // Pairs the myTnt shipment list with one snapshot of the stored shipments; combineRefresh
        // needs both to tell which myTnt items are new.
        val newLookup = Single.zip(
            myTntClient.myTntShipments(),
            disk.observeAll().firstOrError(),
            PairCreator<MyTntResult, List<Shipment>>()
        )
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .flatMap(::combineRefresh)
            .doFinally { refreshCache = null }
        // Shared while in flight; cleared again once the refresh terminates
        refreshCache = newLookup.cache()
        // cache() subscribes upstream only for the first subscriber, so nothing starts until a
        // caller subscribes; doFinally sits upstream of cache and runs once that single run ends.
        return refreshCache!!
    }

    /**
     * Removes the given shipments: each one with a subscription is unsubscribed from push updates,
     * then all are deleted from disk. The unsubscribe calls and the delete are started
     * independently, so neither waits for the other.
     */
    override fun saveShipments(shipments: List<Shipment>) {
        shipments
            .filter { it.subscription != null }
            .forEach {
                trackNotificationClient.unsubscribe(it)
                    .subscribe(LoggingSubscriber<Any>())
            }
        disk.deleteAll(shipments)
            .subscribeOn(ioScheduler)
            .subscribe(LoggingSubscriber<Any>())
    }

    /**
     * Takes the first stored list, clears isFromMyTnt on every stored shipment and writes them
     * back; no network call is made.
     */
    override fun refresh() {
        disk.observeAll()
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .firstElement()
            .doOnSuccess(::resetMyTntFlags)
            .subscribe(LoggingSubscriber())
    }

    /**
     * Subscribes every stored shipment for push notifications in one batch through subscribeAll,
     * which skips the call when nothing is stored.
     */
    override fun stopRefresh() {
        disk.observeAll()
            .firstOrError()
            .map(::subscribeList)
            .subscribeOn(ioScheduler)
            .subscribe(LoggingSubscriber())
    }

    /**
     * Runs the query on trackClient, retries an empty result on fedExTrackClient through
     * fallbackToFedEx, and publishes the final result on searchSubject so getSearchMatchFromCache
     * can find it later.
     */
    override fun search(searchQuery: SearchQuery): Single<SearchResult> {
        return trackClient.getTracksForIds(searchQuery)
            .flatMap { initial -> fallbackToFedEx(searchQuery, initial) }
            .doOnSuccess { searchResult -> emitSearch(searchResult) }
    }

    override fun clear() {
        Logger.info("Clear local track storage")
        // Clearing runs on ioScheduler so the calling thread never touches disk.
        ioScheduler.scheduleDirect { clearStorage() }
    }

    override fun setSearchTerm(consignmentKey: String) {
        // Deletes the stored shipment with this consignment key; an unknown key completes empty
        // and deletes nothing.
        deleteLocal(consignmentKey).subscribe(LoggingSubscriber())
    }

    override fun updateShipmentNote(id: Long, note: String?) {
        // A null or blank note clears customName instead of storing whitespace; if no shipment has
        // this id, nothing is written.
        disk.find(id)
            .subscribeOn(ioScheduler)
            .subscribe { shipment: Shipment ->
                shipment.customName =
                    if (note.isNullOrBlank()) null else note
                disk.insert(shipment, true)
            }
    }

    override fun findShipment(id: Long): Maybe<Shipment> {
        return disk.find(id)
            .subscribeOn(ioScheduler)
    }

    /**
     * A stored shipment wins; only when history has none is the last search result used, and that
     * one is saved to disk first. Both paths can emit several items: the current shipment, then a
     * FedEx replacement or a refreshed copy.
     */
    override fun getShipmentDetails(
        shipmentNumber: String,
        consignmentKey: String,
        forceNetwork: Boolean
    ): Observable<Shipment> {
        // Each shipment emitted by resolveFedExShipment, the stored one and possibly a converted
        // one, is passed on to refreshIfNeeded.
        val fromHistory = disk.find(consignmentKey)
            .toObservable()
            .switchMap { shipment -> resolveFedExShipment(shipment, forceNetwork) }
            .flatMap { shipment -> refreshIfNeeded(forceNetwork, shipmentNumber, consignmentKey, shipment) }
        // Only this path turns on push notifications for a newly seen shipment, and only when
        // notify-by-default is set.
        val fromSearch = getSearchMatchFromCache(consignmentKey)
            .doOnSuccess { shipment -> disk.insert(shipment, false) }
            .toObservable()
            .flatMap { shipment ->
                resolveFedExShipment(shipment, forceNetwork)
                    .switchMap { resolved -> withPushNotifications(resolved) }
            }
        // switchIfEmpty subscribes to fromSearch only if fromHistory completes without any item,
        // so a stored shipment never triggers the search fallback.
        return fromHistory.switchIfEmpty(fromSearch)
    }

    /**
     * Fetches a push token, then subscribes, unsubscribes or leaves the shipment unchanged, and
     * saves the outcome to disk. Example: enabled true with subscription null subscribes and
     * stores the new id; enabled false with an id unsubscribes and clears it; enabled true with an
     * id already set returns the shipment untouched but still saves it.
     */
    override fun updateShipment(
        consignment: Shipment,
        enabled: Boolean
    ): Single<Shipment> {

        fun subscribeFlow(
            enabled: Boolean,
            consignment: Shipment,
            token: NotificationToken
        ): Single<Shipment> {

            fun isUnsubscribedShipment(consignment: Shipment): Boolean {
                return consignment.subscription == null
            }

            fun markSubscribed(
                consignment: Shipment,
                id: UUID
            ): Shipment {
                Logger.debug(
                    "Subscribed for status updates: %s",
                    id
                )
                consignment.subscription = id
                return consignment
            }

            // Clears the local subscription once the server call completes, or when it fails with
            // 404.
            fun unsubscribe(consignment: Shipment): Single<Shipment> {
                // A missing subscription on the server (404) counts as unsubscribed
                fun ignoreNotFound(it: Throwable): Boolean {
                    if (it is HttpException) {
                        if (it.code() == 404) {
                            return true
                        }
                        // Any other HTTP status propagates. Errors that are not HTTP propagate
                        // as well.
                        throw it
                    }
                    return false
                }

                fun clearSubscription(consignment: Shipment): Shipment {
                    consignment.subscription = null
                    return consignment
                }
                // toSingle turns the completed Completable into the same shipment, now with its
                // subscription cleared.
                return trackNotificationClient.unsubscribe(consignment)
                    .onErrorComplete(::ignoreNotFound)
                    .toSingle { clearSubscription(consignment)
                }
            }

            if (enabled) {
                if (isUnsubscribedShipment(consignment)) {
                    // HTTP failures are wrapped in SubscriptionError carrying the status code, so
                    // callers can tell server rejections from other errors; a null tokenId throws
                    // here.
                    return trackNotificationClient.subscribe(consignment, token.tokenId!!)
                        .onErrorResumeNext { cause: Throwable ->
                            if (cause is HttpException) Single.error<UUID>(SubscriptionError(cause.code()))
                            else Single.error<UUID>(cause)
                        }
                        .map { clientId ->
                            markSubscribed(consignment, clientId)
                        }
                }
            }
            else if (consignment.subscription != null) {
                return unsubscribe(consignment)
            }
            // Reached when nothing has to change, including an unsubscribed shipment with enabled
            // false.
            return Single.just(consignment)
        }

        fun saveSubscribed(consignment: Shipment) {
            disk.insert(consignment, true)
        }

        fun logSubscribeFailure(cause: Throwable) {
            Logger.error(cause, "Failed to subscribe for push notifications")
        }

        // The token fetch and the follow-up network work both run on ioScheduler; errors are
        // logged and still delivered to the subscriber.
        return tokenRepo.fetchToken()
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .flatMap { token ->
                subscribeFlow(enabled, consignment, token)
            }
            .doOnSuccess(::saveSubscribed)
            .doOnError(::logSubscribeFailure)
    }

    override fun observeShipments(): Observable<List<Shipment>> {
        return shipments
    }

    /**
     * The same subject that search and getFedExShipment push to, handed out as a read-only
     * Observable.
     */
    override fun observeSearchResults(): Observable<SearchResult> {
        return searchResults
    }

    /**
     * Takes the first shipment emitted by getShipmentDetails and applies the requested
     * notification state through updateShipment. For a stored shipment that first item is the
     * stored copy, emitted before any network refresh or FedEx conversion.
     */
    override fun fetchShipment(
        shipmentNumber: String,
        consignmentKey: String,
        enabled: Boolean
    ): Single<Shipment> {

        fun setNotificationsFor(it: Shipment): Single<Shipment> {
            return updateShipment(it, enabled)
        }

        Logger.info("set notifications")
        return getShipmentDetails(shipmentNumber, consignmentKey)
            .firstOrError()
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .flatMap(::setNotificationsFor)
    }

    private fun emitSearch(searchResult: SearchResult) {
        searchSubject.onNext(searchResult)
    }

    /**
     * Repeats an empty search against the FedEx tracking service when the query may be a FedEx number.
     */
    private fun fallbackToFedEx(
        searchQuery: SearchQuery,
        initial: SearchResult
    ): SingleSource<SearchResult> {
        // Example: an empty trackClient result for a query that mightBeFedEx calls
        // fedExTrackClient; if that returns shipments they replace the result, otherwise the
        // original result is kept. An error from the fedExTrackClient call fails the whole search.
        if (initial.shipments.isEmpty() && searchQuery.mightBeFedEx()) {
            oldAnalytics.trackFedexCalled()
            return fedExTrackClient.getTracksForIds(searchQuery)
                .map { fedEx ->
                    if (fedEx.shipments.isNotEmpty()) fedEx else initial
                }
                .doOnSuccess { found ->
                    if (!found.shipments.isEmpty()) {
                        // Counted only when the fedExTrackClient call actually found shipments.
                        oldAnalytics.trackFedexResults()
                    }
                }
        }
        else {
            return Single.just(initial)
        }
    }

    private fun emitShipments(list: List<Shipment>) {
        shipmentsSubject.onNext(list)
    }

    /**
     * When the myTnt list has errors, only stored shipments are refreshed and the myTnt error is
     * passed on in the result. Otherwise reconcileMyTnt removes myTnt items that are already
     * stored, and the rest are tracked and inserted next to the refresh of stored ones, merged
     * into one RefreshResult.
     */
    private fun combineRefresh(pair: Pair<MyTntResult, List<Shipment>>): SingleSource<RefreshResult> {
        val tntResult = pair.first
        val localItems = pair.second
        if (tntResult.hasErrors) {
            return refreshLocal(localItems)
                .map { RefreshResult(it.shipments, tntResult.throwable) }
        }

        // A mutable copy, because reconcileMyTnt removes matched entries in place and also sets
        // isFromMyTnt on local shipments.
        val updated = tntResult.items.toMutableList()
        reconcileMyTnt(localItems, updated)

        return Single.zip(
            refreshLocal(localItems),
            fetchMyTntItems(updated),
            { local: RefreshResult, tnt: RefreshResult -> local.merge(tnt) }
        )
    }

    /**
     * Splits stored shipments by isFedExShipment, tracks each group with its own client, merges
     * both answers and hands them to mergeWithStored. A failing client keeps its own group intact
     * instead of failing the refresh.
     */
    private fun refreshLocal(localItems: List<Shipment>): Single<RefreshResult> {
        Logger.info("refresh history ${localItems.size} items")
        // Keyed by consignment key, so with a duplicate key the later shipment wins.
        val itemByKey = HashMap<String, Shipment>()
        for (shipment in localItems) {
            itemByKey[shipment.key] = shipment
        }
        val trackItems = localItems.filterNot { it.isFedExShipment() }
        val fedexItems = localItems.filter { it.isFedExShipment() }

        // An empty group returns at once in fetchTracks without a network call.
        return Single.zip(
            fetchTracks(
                api = trackClient,
                items = trackItems,
                query = SearchQuery(
                    SearchType.CON,
                    trackItems.map { it.number }.toList()
                )
            ),
            fetchTracks(
                api = fedExTrackClient,
                items = fedexItems,
                query = SearchQuery(fedexItems)
            ),
            { tnt: SearchResult, fedex: SearchResult -> tnt.merge(fedex) }
        )
            .observeOn(ioScheduler)
            .flatMap { remote ->
                mergeWithStored(itemByKey, remote.shipments)
                    .map { RefreshResult(it.shipments, remote.throwable) }
            }
    }

    /**
     * Never fails: errors become a SearchResult carrying the throwable. On error the local items
     * are returned in place of remote ones, so mergeWithStored finds every key and retires none of
     * them.
     */
    private fun fetchTracks(
        api: TrackingClient,
        items: List<Shipment>,
        query: SearchQuery
    ): Single<SearchResult> {
        // Example: a refresh with no FedEx shipments leaves fedexItems empty, so its query has no
        // terms and an empty result is returned immediately.
        if (query.terms.isEmpty()) {
            return Single.just(
                SearchResult(
                    emptyList(),
                    query
                )
            )
        }
        return api.getTracksForIds(query)
            .onErrorReturn { SearchResult(emptyList(), query, it) }
            .map { res ->
                // On failure keep the local items so they are not retired
                if (res.hasErrors) {
                    SearchResult(items, query, res.throwable)
                }
                else {
                    res
                }
            }
    }

    /**
     * Tracks every remaining myTnt consignment number, keeps only results that match a myTnt item
     * by number, destination city and collection day, flags them isFromMyTnt, stores them, and
     * subscribes them when notify-by-default is on. A failed lookup gives an empty insert list
     * with the error attached.
     */
    private fun fetchMyTntItems(myTntItems: List<MyTntShipment>): Single<RefreshResult> {
        Logger.info("new tnt ${myTntItems.size} items")
        val query = SearchQuery(
            SearchType.CON,
            myTntItems.map { it.consignmentNumber }.toList()
        )
        return trackClient.getTracksForIds(query)
            .onErrorReturn {
                SearchResult(
                    emptyList(),
                    query,
                    it
                )
            }
            .observeOn(ioScheduler)
            .map { remote ->
                val insert = remote.shipments
                    .filter { s1 ->
                        myTntItems.any { s2 ->
                            matchesTntItem(s2, s1)
                        }
                    }
                Logger.info("inserting ${insert.size} new items in local DB")
                insert.forEach { it.isFromMyTnt = true }
                if (insert.isNotEmpty()) {
                    disk.insertAll(insert, false)
                }
                // subscribeAll returns at once for an empty list, so no token is fetched in that
                // case.
                if (isNotifyByDefault()) {
                    subscribeAll(insert)
                }
                RefreshResult(
                    insert,
                    remote.throwable
                )
            }
    }

    /**
     * Removes from [myTntItems] every item already stored locally and flags matching local
     * shipments as coming from myTNT.
     */
    fun reconcileMyTnt(
        localItems: List<Shipment>,
        myTntItems: MutableList<MyTntShipment>
    ) {
        // First pass: local items that are already flagged only consume their matching myTnt
        // entry, so each entry is matched to at most one local shipment.
        localItems.filter { it.isFromMyTnt }.forEach { local ->
            val existing = myTntItems.firstOrNull { matchesTntItem(it, local) }
            existing?.let { myTntItems.remove(it) }
        }
        // Second pass: unflagged local items that match an entry still left get flagged in memory;
        // mergeWithStored later copies isFromMyTnt from these stored objects, which carries the
        // flag to disk.
        localItems.filterNot { it.isFromMyTnt }.forEach { local ->
            val existing = myTntItems.firstOrNull { matchesTntItem(it, local) }
            if (existing != null) {
                local.isFromMyTnt = true
                myTntItems.remove(existing)
            }
        }
    }

    /**
     * Consumes storedConsignments: each entry matched by a fresh shipment is removed, so whatever
     * remains afterwards is exactly the set to retire.
     */
    private fun mergeWithStored(
        storedConsignments: HashMap<String, Shipment>,
        freshConsignments: List<Shipment>
    ): Single<RefreshResult> {
        val toStore = mutableListOf<Shipment>()
        for (fresh in freshConsignments) {
            // Read the flag before the entry is removed. A fresh shipment whose key is not stored
            // is dropped; a kept one takes the stored id. Example: stored keys A, B, C and fresh
            // keys A, C, E give fresh A and C with their old flags, E is dropped, and B is
            // retired, so the result is A, C, B.
            val isFromMyTnt = storedConsignments[fresh.key]?.isFromMyTnt ?: false
            if (storedConsignments[fresh.key] != null) {
                fresh.id = storedConsignments.remove(fresh.key)!!.id
                fresh.isFromMyTnt = isFromMyTnt
                toStore.add(fresh)
            }
        }
        // Stored shipments missing from the fresh results are retired
        val removed = ArrayList(storedConsignments.values)
        removed.forEach {
            it.status = GroupCode.RETIRED
            // A retired shipment's subscription is cleared locally without waiting for the server
            // unsubscribe to finish.
            if (it.subscription != null) {
                trackNotificationClient.unsubscribe(it)
                    .subscribe()
                it.subscription = null
            }
        }
        toStore.addAll(removed)

        if (toStore.size > 0) {
            disk.insertAll(toStore, false)
        }

        // The result holds kept and retired shipments together with no error attached;
        // refreshLocal adds the remote error itself.
        return Single.just(RefreshResult(toStore))
    }

    private fun resetMyTntFlags(consignments: List<Shipment>) {
        consignments.forEach { it.isFromMyTnt = false }
        disk.insertAll(consignments, false)
    }

    private fun subscribeList(it: List<Shipment>) {
        subscribeAll(it)
    }

    /**
     * A myTnt item matches when its consignment number contains the shipment number, destination
     * cities are equal ignoring case, and originDate falls within the collection day. Start is
     * local midnight of that day; HOUR_OF_DAY 24 rolls the lenient Calendar to midnight of the
     * next day, and that end bound is inclusive.
     */
    private fun matchesTntItem(tntItem: MyTntShipment?, local: Shipment): Boolean {
        if (tntItem == null) return false
        fun startOfDay(): Long {
            // parse throws ParseException for a collectionDate that does not start in yyyy-MM-dd
            // form.
            val parsed = DATE_FORMAT.parse(tntItem.collectionDate)!!
            val cal = Calendar.getInstance()
            cal.time = parsed
            // reset hours, minutes and seconds
            cal[Calendar.HOUR_OF_DAY] = 0
            cal[Calendar.MINUTE] = 0
            cal[Calendar.SECOND] = 0
            return cal.time.time
        }
        fun endOfDay(): Long {
            val parsed = DATE_FORMAT.parse(tntItem.collectionDate)!!
            val cal = Calendar.getInstance()
            cal.time = parsed
            // midnight at the end of the collection day
            cal[Calendar.HOUR_OF_DAY] = 24
            return cal.time.time
        }

        val start = startOfDay()
        val end = endOfDay()

        val originDate = local.originDate
        // contains rather than equals: shipment number 123 matches consignmentNumber 00123.
        return tntItem.consignmentNumber.contains(local.number) &&
                local.destinationCity.equals(tntItem.destinationCity, ignoreCase = true) &&
                originDate != null &&
                originDate.time >= start &&
                originDate.time <= end
    }

    /**
     * Replaces a stored TNT shipment by its FedEx counterpart when the conversion service knows one.
     */
    private fun resolveFedExShipment(shipment: Shipment, forceNetwork: Boolean): Observable<Shipment> {
        // A shipment that is already FedEx is refetched only when forceNetwork is set, and the
        // stored copy is emitted first.
        if (shipment.isFedExShipment()) {
            return if (forceNetwork) {
                getFedExShipment(
                    shipment.key,
                    shipment.number,
                    shipment.otpOriginalTntNumber,
                    shipment.destinationCity
                )
                    .toObservable()
                    .startWith(shipment)
            }
            else Observable.just(shipment)
        }

        // Otherwise the conversion service is asked for a FedEx number. The stored shipment is
        // always emitted first and the FedEx one follows if found; any failure in the lookup or
        // the fetch ends the stream after the stored shipment instead of raising an error.
        return orangeToPurpleClient.getConvertedShipments(
            shipment.number,
            shipment.originCountry,
            shipment.destinationCountry)
            .flatMap { fedExResponse ->
                val result = fedExResponse.results.firstOrNull()
                val fedexNumber = result?.fedexNumber
                if (fedexNumber == null) {
                    Maybe.empty<Shipment>()
                }
                else {
                    getFedExShipment(
                        shipment.key,
                        fedexNumber,
                        shipment.number,
                        shipment.destinationCity)
                        .doOnSuccess { fedexShipment ->
                            disk.delete(shipment.key)
                            // The old record is deleted only after the FedEx one was fetched and
                            // already stored by getFedExShipment.
                            oldAnalytics.trackOrangeToPurple()
                        }
                }
            }
            .toObservable()
            .onErrorResumeNext { _: Throwable -> Observable.empty<Shipment>() }
            .startWith(shipment)
    }

    /**
     * Example: a recently updated shipment with forced false is emitted as is; a FedEx shipment is
     * never refetched here; otherwise the stored copy is emitted first and followed by the fresh
     * one from fetchFromTracking.
     */
    private fun refreshIfNeeded(
        forced: Boolean,
        shipmentNumber: String,
        consignmentKey: String,
        shipment: Shipment
    ): Observable<Shipment> {
        if (shipment.isRecentlyUpdated() && !forced) {
            Logger.info("!!! up to date")
            return Observable.just(shipment)
        }
        else if (shipment.isFedExShipment()) {
            Logger.info("!!! fedEx shipment")
            return Observable.just(shipment)
        }
        else {
            Logger.info("!!! fetching latest shipment info from the network ${if (forced) " (forced)" else ""}")
            return fetchFromTracking(shipmentNumber, consignmentKey)
                .startWith(shipment)
                .doOnNext { _ ->
                    Logger.info("!!! shipment")
                }
        }
    }

    /**
     * Keys starting with fedex get no network call. The query can return several consignments for
     * one number; exactly one must match the key, ignoring its suffix, or ShipmentException fails
     * the stream. The match is written through disk.update, whose emissions become the result.
     */
    private fun fetchFromTracking(shipmentNumber: String, consignmentKey: String): Observable<Shipment> {
        if (consignmentKey.startsWith("fedex")) return Observable.empty()

        val query = SearchQuery(
            SearchType.CON,
            listOf(shipmentNumber)
        )

        fun selectByKey(output: SearchResult): Shipment {
            val matching = output.shipments.filter {
                it.key.matchesKeyIgnoringSuffix(consignmentKey)
            }
            if (matching.size == 1) return matching.first()
            throw ShipmentException()
        }

        return trackClient.getTracksForIds(query)
            .map(::selectByKey)
            .flatMapObservable { freshConsignment ->
                disk.update(freshConsignment)
            }
    }

    /**
     * Reads the latest search result at subscription time; the Maybe is empty when there was no
     * search yet or no shipment has this exact key.
     */
    private fun getSearchMatchFromCache(consignmentKey: String): Maybe<Shipment> =
        Maybe.fromCallable {
            searchSubject.value?.shipments?.firstOrNull {
                it.key == consignmentKey
            }
        }

    /**
     * Looks up one number on fedExTrackClient. A single result is used directly; with several, the
     * first whose destination city matches ignoring case is chosen, and first throws
     * NoSuchElementException when none matches or the list is empty. Lookup errors reach the
     * caller.
     */
    private fun getFedExShipment(
        shipmentKey: String,
        fedexNumber: String,
        tntNumber: String?,
        destinationCity: String
    ): Maybe<Shipment> {
        return fedExTrackClient.getTracksForIds(SearchQuery(fedexNumber))
            .toMaybe()
            .flatMap { result ->
                val match =
                    if (result.shipments.size == 1) {
                        result.shipments.single()
                    }
                    else {
                        result.shipments.first { fedExConsignment ->
                            fedExConsignment.destinationCity.equals(destinationCity, ignoreCase = true)
                        }
                    }
                Maybe.just(match)
                    .doOnSuccess { fedExConsignment ->
                        fedExConsignment.otpOriginalTntNumber = tntNumber
                        disk.insert(fedExConsignment, true)
                        // Swap the TNT shipment in the current search result for its FedEx counterpart
                        val current = searchSubject.value
                        val old = current?.shipments
                            ?.find {
                                it.key == shipmentKey
                            }
                        // Only a search result that still contains the old key is changed; the
                        // replacement is appended to the end of the list.
                        if (current != null && old != null) {
                            val toEmit = current.shipments.toMutableList()
                            toEmit.removeAll { it.key == shipmentKey }
                            toEmit.add(match)
                            searchSubject.onNext(current.copy(shipments = toEmit))
                        }
                    }
            }
    }

    private fun deleteLocal(consignmentKey: String): Maybe<Unit> {
        Logger.debug("start delete $consignmentKey")
        // map runs only when find returns a shipment, so an unknown key deletes nothing and the
        // Maybe completes empty.
        return disk.find(consignmentKey)
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .map {
                disk.delete(consignmentKey)
                Unit
            }
    }

    private fun clearStorage() {
        disk.clear()
    }

    fun isNotifyByDefault(): Boolean {
        // False unless the preference was stored as true; it is read on each call, so a change
        // applies to the next refresh or lookup.
        return prefs.getBoolean("notify-by-default", false)
    }

    /**
     * Subscribes the whole list in one batch call. Only shipments whose key appears in the
     * confirmed map get that id and are saved; the others stay unchanged in memory and on disk.
     */
    private fun subscribeAll(consignmentList: List<Shipment>) {
        if (consignmentList.isEmpty()) return
        tokenRepo.fetchToken()
            .flatMap { token ->
                trackNotificationClient
                    .subscribeBatch(consignmentList, token.tokenId!!)
                    .doOnSuccess { confirmed ->
                        val result = mutableListOf<Shipment>()
                        for (consignment in consignmentList) {
                            if (confirmed.containsKey(consignment.key)) {
                                consignment.subscription = confirmed[consignment.key]
                                result.add(consignment)
                            }
                        }
                        disk.insertAll(result, true)
                    }
            }
            .observeOn(ioScheduler)
            .subscribeOn(ioScheduler)
            .subscribe(LoggingSubscriber())
    }

    /**
     * For a non-FedEx [Shipment] with notify-by-default on, subscribes for push updates, first
     * emitting a copy already marked as subscribed; on failure the original shipment is emitted
     * before the error.
     */
    private fun withPushNotifications(shipment: Shipment): Observable<Shipment> {

        if (shipment.isFedExShipment()) return Observable.just(shipment)

        return if (isNotifyByDefault()) {
            val subscribing = updateShipment(shipment, true)
                .toObservable()
            // The copy shows as subscribed at once, before updateShipment finishes; events are
            // assigned separately after copy.
            val pending = shipment.copy(subscription = emptyUuid)
            pending.events = shipment.events
            subscribing
                .startWith(pending)
                .onErrorResumeNext { cause: Throwable ->
                    Observable.concat(Observable.just(shipment), Observable.error<Shipment>(cause))
                }
        } else Observable.just(shipment)
    }

    companion object {
        /**
         * Parses myTnt collection dates in the default time zone, with Locale.US so digits parse
         * the same on every device.
         */
        private val DATE_FORMAT: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}
