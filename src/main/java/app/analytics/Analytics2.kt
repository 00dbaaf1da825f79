/*
 * Builds hierarchical analytics event names and parameter maps, then hands them, along with screen
 * views and user properties, to a replaceable Tracker. Each Event2 holds a name and an optional
 * parent, and nested objects pass their enclosing object as that parent. A call such as
 * TrackEvents.HomeTrackEvents.refresh() therefore walks the parent chain and sends
 * "track_home_refresh". The extra arguments given to sendEvent are merged into one map: a Pair
 * becomes one entry, while shipments, search queries, search results, quote requests, quote
 * results and server errors are each spread into several fixed keys. Shipment parameters read the
 * login flag that updateLoginState keeps, so the login state should be set before shipment events
 * are sent.
 */
package app.analytics

import android.app.Activity
import logging.Logger
import com.talrono.mobile.R
import com.talrono.mobile.login.AccountInfo
import com.talrono.mobile.ship.quote.domain.PackageType
import com.talrono.mobile.ship.quote.domain.QuoteResult
import com.talrono.mobile.ship.quote.domain.SimpleQuoteRequest
import com.talrono.mobile.track.domain.SearchQuery
import com.talrono.mobile.track.domain.SearchResult
import com.talrono.mobile.track.domain.SearchType
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.results.ShipmentViewModel
import java.util.Date
import java.util.Locale

/**
 * Holds the current tracker and the login flag as process-wide state, shared by every event object
 * declared below.
 */
object Analytics2 {
    /**
     * Receives every outgoing call. Nothing here stores events; this object only builds names and
     * maps and passes them on.
     */
    interface Tracker {
        fun trackScreenView(activity: Activity, screen: String)
        fun trackEvent(event: String, params: Map<String, Any?>)
        fun setUserProperty(property: String, value: String)
    }

    // An event's full name is the path of names from the root down, joined with "_"
    open class Event2(val name: String, private val parent: Event2? = null) {
        /**
         * Rebuilt on every access by recursing up the parent chain, so the root comes first. For
         * CameraTrackEvents the list is track, home, search, camera.
         */
        private val pathList: List<Event2> get() = if (parent == null) listOf(this) else parent!!.pathList + this
        /**
         * Handles each vararg in order, so the order of arguments decides which entry is written
         * last. A type that matches no branch is only logged and adds no entry.
         */
        private fun addParams(params: MutableMap<String, Any?>, vararg any: Any?) {
            any.forEach {
                when (it) {
                    is Pair<*, *> -> {
                        // The Pair key is checked against every key already in the map, including
                        // keys added by domain objects passed earlier in the same call. A
                        // duplicate throws IllegalStateException and the event is not sent.
                        check(!params.contains(it.first.toString())) { "key conflict!" }

                        // The key is converted with toString(), so non-String keys such as enums
                        // become their text form.
                        addKV(params, it.first, it.second)
                    }
                    is QuoteResult -> addQuoteResultParams(params, it)
                    is SearchQuery -> addSearchQueryParams(params, it)
                    is SearchResult -> addSearchResultParams(params, it)
                    is ServerError -> addErrorParams(params, it)
                    is Shipment -> addShipmentParams(params, it)
                    is ShipmentViewModel -> addShipmentParams(params, it.shipment)
                    is SimpleQuoteRequest -> addQuoteRequestParams(params, it)
                    else -> Logger.i("no parameter type added for ${it!!::class.simpleName}")
                }
            }
        }

        /**
         * Overwrites any existing value without checking. Every expander below writes through this
         * method, so only the Pair branch in addParams guards against key clashes.
         */
        private fun addKV(params: MutableMap<String, Any?>, key: Any?, value: Any?) {
            params[key.toString()] = value
        }

        /**
         * Adds three keys: httpCode, apiCode and description.
         */
        private fun addErrorParams(params: MutableMap<String, Any?>, error: ServerError) {
            addKV(params, "httpCode", error.httpCode)
            addKV(params, "apiCode", error.apiCode)
            addKV(params, "description", error.description)
        }

        /**
         * Adds seven fixed keys. The same set is reused by addQuoteResultParams, so a quote result
         * carries its request's fields as well.
         */
        private fun addQuoteRequestParams(params: MutableMap<String, Any?>, request: SimpleQuoteRequest) {
            addKV(params, "fromCity", request.fromCity)
            addKV(params, "fromPostcode", request.fromPostcode)
            addKV(params, "fromCountry", request.fromCountry)
            addKV(params, "toCity", request.toCity)
            addKV(params, "toPostcode", request.toPostcode)
            addKV(params, "toCountry", request.toCountry)
            addKV(params, "parcelType", request.parcelType)
        }

        private fun addQuoteResultParams(params: MutableMap<String, Any?>, result: QuoteResult) {
            // The currency is always written. The fastest and cheapest keys are added only when
            // those options are non-null.
            addKV(params, "currency", result.currencyCode)

            result.fastest?.let { fastest ->
                addKV(params, "fastest", formatOrder(fastest))
            }

            result.cheapest?.let { cheapest ->
                addKV(params, "cheapest", formatOrder(cheapest))
            }

            // The request keys are written last. None of them share a name with currency, fastest
            // or cheapest, so nothing set above is overwritten.
            addQuoteRequestParams(params, result.request)
        }

        private fun addSearchQueryParams(params: MutableMap<String, Any?>, query: SearchQuery) {
            // The query type is stored as the value itself, not its name, so the tracker decides
            // how to render it.
            addKV(params, "query", query.prettyTerms)
            addKV(params, "type", query.type)

            // The interaction key is always written, with one of two fixed values.
            if (query.fromCamera) {
                addKV(params, "interaction", "camera")
            } else {
                addKV(params, "interaction", "manual")
            }
        }

        private fun addSearchResultParams(params: MutableMap<String, Any?>, result: SearchResult) {
            // For example, a result holding 3 shipments gives numberOfResults = 3, followed by
            // that result's query keys.
            addKV(params, "numberOfResults", result.shipments.size)
            // The query keys (query, type, interaction) do not clash with numberOfResults.
            addSearchQueryParams(params, result.query)
        }

        private fun addShipmentParams(params: MutableMap<String, Any?>, shipment: Shipment) {
            // Number and reference are stored exactly as the shipment holds them.
            addKV(params, "consignmentNumber", shipment.number)
            addKV(params, "customerReference", shipment.reference)

            // Builds a JSON-shaped string by interpolation. City "Paris" and country "FR" give
            // {"city":"Paris","country":"FR"}.
            addKV(params, "origin", """{"city":"${shipment.originCity}","country":"${shipment.originCountry}"}""")
            addKV(params, "destination", """{"city":"${shipment.destinationCity}","country":"${shipment.destinationCountry}"}""")

            // Stored as the piece count, separate from statusCount, which counts events.
            addKV(params, "parcelCount", shipment.numberOfPieces)

            // When the date is null the key is still present, with a null value. Only a non-null
            // date goes through formatDate.
            addKV(params, "originDate", shipment.originDate?.let(::formatDate))
            // A null source becomes an empty string, so this key always holds a String.
            addKV(params, "originDateSource", shipment.originDateSource ?: "")

            addKV(params, "destinationDate", shipment.destinationDate?.let(::formatDate))

            addKV(params, "destinationDateSource", shipment.destinationDateSource ?: "")

            // Without a login it is not known whether the shipment belongs to the user
            addKV(params, "myTntShipment", if (!isLoggedIn) "Unknown" else if (shipment.isFromMyTnt) "Yes" else "No")

            // Counts every event in the shipment's event list. An empty list gives 0.
            addKV(params, "statusCount", shipment.events.size)

            // Enum constant names are sent, not the enum values themselves.
            addKV(params, "groupCode", shipment.status.name)
            // Like groupCode, this sends the enum constant's name.
            addKV(params, "severity", shipment.severity.name)

            (shipment.events.firstOrNull())?.let { addKV(params, "legacyCode", it.legacyCode) }
        }

        /**
         * Protected, so only code inside Event2 subclasses can send. Each call builds a fresh map
         * and reads the tracker at send time, so replacing the tracker affects only later events.
         */
        protected fun sendEvent(event: String, vararg any: Any?) {
            // The path names are joined with "_". For example, track, home and search become
            // "track_home_search".
            val fullName = pathList.joinToString("_") { it.name }

            val params = mutableMapOf<String, Any?>()

            addParams(params, *any)

            // The event suffix is joined with one more "_". Calling submit on SearchTrackEvents
            // sends "track_home_search_submit".
            tracker.trackEvent("${fullName}_$event", params)
        }
    }

    /**
     * The parent is required, so these events always carry a prefix, for example
     * "teltetix_home_tour".
     */
    class NavigationEvent(name: String, parent: Event2) : Event2(name, parent) {
        /**
         * Sends "<path>_finished_click" with no parameters.
         */
        fun trackFinishedClick() = sendEvent("finished_click")
        /**
         * The destination is the first parameter but is written under "to". For example,
         * trackNavigate("B", "A", true) under the tour sends from=A, to=B, direction=forwards.
         */
        fun trackNavigate(toPageTitle: String, fromPageTitle: String, nextScreen: Boolean) = sendEvent("navigate", "from" to fromPageTitle, "to" to toPageTitle, "direction" to if (nextScreen) "forwards" else "backwards")
        /**
         * Records the page the user skipped from and its index.
         */
        fun trackSkip(currentPage: String, index: Int) = sendEvent("skip", "from" to currentPage, "index" to index)
    }

    /**
     * The default does nothing, so every event is dropped until a real Tracker is assigned.
     */
    var tracker: Tracker = object : Tracker {
        override fun trackScreenView(activity: Activity, screen: String) {
        }

        override fun trackEvent(event: String, params: Map<String, Any?>) {
        }

        override fun setUserProperty(property: String, value: String) {
        }
    }

    /**
     * Screen views skip the Event2 naming; the screen string is passed unchanged.
     */
    fun trackScreen(activity: Activity, screen: String) = tracker.trackScreenView(activity, screen)

    /**
     * Written only by updateLoginState. It starts false, so shipments report "Unknown" ownership
     * until a login update arrives.
     */
    private var loggedIn: Boolean = false
    /**
     * Lets Java callers read this as a static getter on Analytics2.
     */
    @JvmStatic
    val isLoggedIn: Boolean get() = loggedIn

    /**
     * Sets three properties. Locale("en", "GB") gives "en_GB", "GB" and "en". With an empty
     * country, the first value ends in an underscore.
     */
    fun trackLocale(locale: Locale) {
        tracker.setUserProperty("Locale_code", "${locale.language}_${locale.country}")
        tracker.setUserProperty("Country_code", locale.country)
        tracker.setUserProperty("Language_code", locale.language)
    }

    /**
     * The country string is passed through unchanged as a user property.
     */
    fun trackCustomerServiceCountry(country: String) {
        tracker.setUserProperty("customer_service_country", country)
    }

    /**
     * A null or inactive account counts as logged out. It clears the flag and sets the user id
     * property to an empty string.
     */
    fun updateLoginState(accountInfo: AccountInfo?) {
        if (accountInfo == null || !accountInfo.isActive) {
            loggedIn = false
            tracker.setUserProperty("Logged_in", "not logged-in")
            tracker.setUserProperty("myTNT2_userID", "")
        } else {
            // The flag is set before the properties, so shipment events sent afterwards report
            // "Yes" or "No" ownership.
            loggedIn = true
            tracker.setUserProperty("Logged_in", "logged-in")
            tracker.setUserProperty("myTNT2_userID", "${accountInfo.userId}")
        }
    }

    /**
     * Maps the boolean to one of two fixed property strings.
     */
    fun trackNotificationStatus(enabled: Boolean) {
        tracker.setUserProperty("Notification_status", if (enabled) "notifications_on" else "notifications_off")
    }

    /**
     * A root object, so its events send names such as "general_app_update_required_shown".
     */
    object GeneralEvents : Event2("general") {
        fun appUpdateRequiredShown() = sendEvent("app_update_required_shown")
        fun appUpdateRequiredClicked() = sendEvent("app_update_required_clicked")

        /**
         * No parent is passed, so despite being nested under GeneralEvents it sends
         * "quick_action_get_a_quote" with no "general" prefix.
         */
        object QuickActionEvents : Event2("quick_action") {
            fun getAQuote() = sendEvent("get_a_quote")
            fun scanABarcode() = sendEvent("scan_a_barcode")
            fun yourShipments() = sendEvent("your_shipments")
        }
    }

    object MoreEvents : Event2("more") {
        /**
         * Parent MoreEvents gives names such as "more_home_account_click".
         */
        object MoreHomeEvents : Event2("home", MoreEvents) {
            fun accountClick() = sendEvent("account_click")
            fun discoverTheAppClick() = sendEvent("discover_the_app_click")
            /**
             * The boolean is sent as its value under "newLabelShowing".
             */
            fun teltetixClick(newLabelShowing: Boolean) = sendEvent("teltetix_click", "newLabelShowing" to newLabelShowing)
            fun privacyPolicyClick() = sendEvent("privacy_policy_click")
            fun termsAndConditionsClick() = sendEvent("terms_and_conditions_click")
            fun whatsNewClick() = sendEvent("whatsnew_click")
        }

        /**
         * Both navigation trees are created when MoreEvents initialises, sending names such as
         * "more_whatsnew_navigate".
         */
        val whatsNew = NavigationEvent("whatsnew", this)
        val discoverTheApp = NavigationEvent("discover_the_app", this)
    }

    object HelpEvents : Event2("help") {
        /**
         * Sends names such as "help_home_phone_number_click".
         */
        object HelpHomeEvents : Event2("home", HelpEvents) {
            fun countryChangeClick() = sendEvent("country_change_click")
            fun contactFormClick() = sendEvent("contact_form_click")
            fun phoneNumberClick() = sendEvent("phone_number_click")
            fun rateTheAppClick() = sendEvent("rate_the_app_click")
        }

        object HelpCountryEvents : Event2("country", HelpEvents) {
            fun cancel() = sendEvent("cancel")
            /**
             * The destination is the first argument but is written under "toCountry", after
             * "fromCountry".
             */
            fun changeSelect(toCountry: String, fromCountry: String) = sendEvent("change_select", "fromCountry" to fromCountry, "toCountry" to toCountry)
        }
    }

    /**
     * A root object; loggedOutLogIn sends "account_logged_out_log_in".
     */
    object AccountEvents : Event2("account") {
        fun loggedOutLogIn() = sendEvent("logged_out_log_in")

        /**
         * Sends names such as "account_settings_account_log_out".
         */
        object AccountSettingsEvents : Event2("settings", AccountEvents) {
            fun notificationsTurnOn() = sendEvent("notifications_turn_on")
            fun notificationsTurnOff() = sendEvent("notifications_turn_off")
            fun accountCreateClick() = sendEvent("account_create_click")
            fun accountLogIn() = sendEvent("account_log_in")
            fun accountLogOut() = sendEvent("account_log_out")
        }

        /**
         * Sends names such as "account_log_in_success", carrying a source value.
         */
        object LogInEvents : Event2("log_in", AccountEvents) {
            fun success(source: String) = sendEvent("success", "source" to source)
            fun errorOnSubmit(error: String) = sendEvent("error_on_submit", "error" to error)
            fun forgotPasswordClick() = sendEvent("forgot_password_click")
            fun submitForm() = sendEvent("submit_form")
            fun tooltipOpen() = sendEvent("tooltip_open")
            fun tooltipClickCreate() = sendEvent("tooltip_click_create")
            fun useSavedPwModal() = sendEvent("use_saved_pw_modal")
            fun useSavedPwConfirm() = sendEvent("use_saved_pw_confirm")

            /**
             * Nested two levels deep, so click sends "account_log_in_create_account_click".
             */
            object CreateAccountEvents : Event2("create_account", LogInEvents) {
                fun click() = sendEvent("click")
            }
        }

        /**
         * Sends names such as "account_reset_password_error_on_submit", carrying the error string.
         */
        object ResetPasswordEvents : Event2("reset_password", AccountEvents) {
            fun submitForm() = sendEvent("submit_form")
            fun submitSuccess() = sendEvent("submit_success")
            fun errorOnSubmit(error: String) = sendEvent("error_on_submit", "error" to error)
        }

        object PasswordErrorEvents : Event2("password_error", AccountEvents) {
            fun resetPwClicked() = sendEvent("resetpw_clicked")
            fun tryAgainClicked() = sendEvent("tryagain_clicked")
            fun invalidFormat() = sendEvent("invalid_format")
        }

        /**
         * The confirm and cancel events here send "account_log_out_confirm" and
         * "account_log_out_cancel".
         */
        object LogOutEvents : Event2("log_out", AccountEvents) {
            fun confirm() = sendEvent("confirm")
            fun cancel() = sendEvent("cancel")
        }
    }

    object TrackEvents : Event2("track") {
        /**
         * The query is passed bare, so it is spread into query, type and interaction keys.
         */
        fun noResultsSearchSubmit(request: SearchQuery) = sendEvent("no_results_search_submit", request)
        fun appLinkSearchSubmit(request: SearchQuery) = sendEvent("app_link_search_submit", request)

        object HomeTrackEvents : Event2("home", TrackEvents) {
            fun refresh() = sendEvent("refresh")
            // The helper's array is spread into the vararg, so each element goes through addParams
            // like a separate argument.
            fun refreshSuccess(shipments: List<Shipment>) = sendEvent("refreshSuccess", *countShipmentsByStatus(shipments))
            fun refreshError() = sendEvent("refreshError")
            fun view(shipments: List<Shipment>) = sendEvent("view", *countShipmentsByStatus(shipments))
            // The view model is unwrapped to its shipment, so these events carry the same keys as
            // a Shipment argument.
            fun showShipmentDetails(shipment: ShipmentViewModel) = sendEvent("shipment_show_details", shipment)
            fun removeShipment(shipment: ShipmentViewModel) = sendEvent("removeshipment", shipment)
            // Sends the enum constant's name under "searchType".
            fun switchSearchType(newType: SearchType) = sendEvent("switch_search_type", "searchType" to newType.name)
            fun tooltipOpen(about: ShipmentSearchOption) = sendEvent("tooltip_open", "about" to about.name)
            // Sends only the count, under "numberOfItems".
            fun unavailableClearAllClick(numberOfItems: Int) = sendEvent("unavailable_clear_all_click", "numberOfItems" to numberOfItems)

            object SearchTrackEvents : Event2("search", HomeTrackEvents) {
                fun submit(query: SearchQuery) = sendEvent("submit", query)
                // The reason string is sent under "key", not under "reason".
                fun validationError(reason: String) = sendEvent("validation_error", "key" to reason)

                // Four levels deep, so open sends "track_home_search_camera_open".
                object CameraTrackEvents : Event2("camera", SearchTrackEvents) {
                    fun open() = sendEvent("open")
                    fun denyAccess() = sendEvent("deny_access")
                    fun allowAccess() = sendEvent("allow_access")
                    // The source is written under "type" and the scanned content under "value".
                    fun invalidBarcode(source: String, content: String) = sendEvent("invalidbarcode", "type" to source, "value" to content)
                    fun close() = sendEvent("close")
                    fun help() = sendEvent("help")
                }
            }

            // Sends "track_home_shipmentnotification_on" or "_off", with the shipment's keys.
            object ShipmentNotificationTrackEvents : Event2("shipmentnotification", HomeTrackEvents) {
                fun on(shipment: ShipmentViewModel) = sendEvent("on", shipment)
                fun off(shipment: ShipmentViewModel) = sendEvent("off", shipment)
            }

            // Sends "track_home_login_login_click" or "track_home_login_dismiss".
            object LoginTrackEvents : Event2("login", HomeTrackEvents) {
                fun loginClick() = sendEvent("login_click")
                fun dismiss() = sendEvent("dismiss")
            }
        }

        /**
         * Sends names such as "track_details_refresh"; most methods here expand the shipment.
         */
        object DetailsTrackEvents : Event2("details", TrackEvents) {
            fun refresh(shipment: Shipment) = sendEvent("refresh", shipment)
            fun refreshSuccess(shipment: Shipment) = sendEvent("refreshSuccess", shipment)
            fun refreshError(shipment: Shipment) = sendEvent("refreshError", shipment)
            fun showStatusHistory(shipment: Shipment) = sendEvent("show_statushistory", shipment)
            fun showMoreDetails(shipment: Shipment) = sendEvent("show_more_details", shipment)
            fun showLessDetails(shipment: Shipment) = sendEvent("show_less_details", shipment)
            /**
             * When the shipment is null, an empty string is passed instead. It matches no branch
             * in addParams, so it is only logged and the event has no parameters.
             */
            fun close(shipment: Shipment?) = sendEvent("close", shipment ?: "")
            fun fedexBannerClickHelp() = sendEvent("fedex_banner_clickHelp")
            /**
             * Carries the full set of shipment keys.
             */
            fun customisationClick(shipment: Shipment) = sendEvent("customisation_click", shipment)

            object ShareTrackEvents : Event2("share", DetailsTrackEvents) {
                fun click(shipment: Shipment) = sendEvent("click", shipment)
                // Only the share channel is sent, under "sharedVia"; no shipment keys are added.
                fun choice(type: String) = sendEvent("choice", "sharedVia" to type)
            }

            object PodTrackEvents : Event2("pod", DetailsTrackEvents) {
                /**
                 * Every proof-of-delivery event sends the internal id under "shipmentId".
                 */
                fun click(internalShipmentId: Long) = sendEvent("click", "shipmentId" to internalShipmentId)
                fun show(internalShipmentId: Long) = sendEvent("show", "shipmentId" to internalShipmentId)
                fun select(internalShipmentId: Long, question: String) = sendEvent("select", "shipmentId" to internalShipmentId, "question" to question)
                fun answerSuccess(internalShipmentId: Long, selectedQuestion: String) = sendEvent("answerSuccess", "shipmentId" to internalShipmentId, "question" to selectedQuestion)
                fun answerError(internalShipmentId: Long, selectedQuestion: String) = sendEvent("answerError", "shipmentId" to internalShipmentId, "question" to selectedQuestion)
                fun questionError(internalShipmentId: Long) = sendEvent("questionError", "shipmentId" to internalShipmentId)
                /**
                 * The questions are joined with ",", so ["a", "b"] is sent as "a,b".
                 */
                fun showQuestions(internalShipmentId: Long, securityQuestions: List<String>) = sendEvent("showQuestions", "shipmentId" to internalShipmentId, "securityQuestions" to securityQuestions.joinToString(","))
                fun showPdf(internalShipmentId: Long) = sendEvent("show_pdf", "shipmentId" to internalShipmentId)

                /**
                 * The name keeps its case, so close sends "track_details_pod_UK_dom_close".
                 */
                object UkDomPodTrackEvents : Event2("UK_dom", PodTrackEvents) {
                    fun notAvailable(internalShipmentId: Long) = sendEvent("not_available", "shipmentId" to internalShipmentId)
                    fun contactClick(internalShipmentId: Long) = sendEvent("contact_click", "shipmentId" to internalShipmentId)
                    fun close(internalShipmentId: Long) = sendEvent("close", "shipmentId" to internalShipmentId)
                }
            }

            /**
             * Sends "track_details_handled_by_Fedex_shown" and
             * "track_details_handled_by_Fedex_clickhelp".
             */
            object FedexHandledTrackEvents : Event2("handled_by_Fedex", DetailsTrackEvents) {
                fun shown() = sendEvent("shown")
                fun clickHelp() = sendEvent("clickhelp")
            }

            /**
             * Sends "track_details_notification_on" or "_off", with the shipment's keys.
             */
            object NotificationTrackEvents : Event2("notification", DetailsTrackEvents) {
                fun on(shipment: Shipment) = sendEvent("on", shipment)
                fun off(shipment: Shipment) = sendEvent("off", shipment)
            }
        }

        /**
         * Shares the name "notification" with the details object but hangs off TrackEvents, so it
         * sends "track_notification_shown".
         */
        object NotificationTrackEvents2 : Event2("notification", TrackEvents) {
            fun shown(shipment: Shipment) = sendEvent("shown", shipment)
            /**
             * The shipment is expanded first. The "action" Pair is then checked against its keys;
             * none is named action, so the check passes.
             */
            fun opened(shipment: Shipment, action: String) = sendEvent("opened", shipment, "action" to action)
        }

        object CustomiseShipmentTrackEvents : Event2("customise_shipment", TrackEvents) {
            /**
             * The length Pair is added after the shipment keys and does not clash with them.
             */
            fun cancel(shipment: Shipment, length: Int) = sendEvent("cancel", shipment, "length" to length)
            fun clearField(shipment: Shipment, length: Int) = sendEvent("clear_field", shipment, "length" to length)
            fun tooltipClose() = sendEvent("tooltip_close")
            fun tooltipOpen() = sendEvent("tooltip_open")
            fun save(shipment: Shipment, length: Int) = sendEvent("save", shipment, "length" to length)
        }

        object ResultsTrackEvents : Event2("results", TrackEvents) {
            /**
             * Always sends the fixed value "multipleShipments" under "about".
             */
            fun tooltipOpen() = sendEvent("tooltip_open", "about" to "multipleShipments")
            fun showShipmentDetails(shipment: ShipmentViewModel) = sendEvent("shipment_show_details", shipment)

            object ResultsSearchTrackEvents : Event2("search", ResultsTrackEvents) {
                fun success(results: SearchResult) = sendEvent("success", results)
                // The error keys come first, then the query keys. The two sets share no names, so
                // nothing is overwritten.
                fun serverError(query: SearchQuery, error: ServerError) = sendEvent("server_error", error, query)

                object NoResultsTrackEvents : Event2("no_results", ResultsSearchTrackEvents) {
                    fun refChar(query: SearchQuery) = sendEvent("ref_char", query)
                    fun refNr(query: SearchQuery) = sendEvent("ref_nr", query)
                    fun invalid(query: SearchQuery) = sendEvent("invalid", query)
                    fun validNr(query: SearchQuery) = sendEvent("validnr", query)
                    // The competitor Pair goes in before the query is expanded, so the query keys
                    // are written after it without a check.
                    fun competitorHint(competitor: String, query: SearchQuery) = sendEvent("comphint", "competitor" to competitor, query)
                }
            }
        }
    }

    /**
     * A root object; its page objects below all use it as their parent.
     */
    object TeltetixEvents : Event2("teltetix") {
        /**
         * Two page instances built from the same class. They send names such as
         * "teltetix_sender_submit" and "teltetix_receiver_back".
         */
        val sender = TeltetixPageEvents("sender")
        val receiver = TeltetixPageEvents("receiver")

        /**
         * Inherits every page method and adds its own, so it sends both "teltetix_home_submit" and
         * "teltetix_home_create_new".
         */
        object TeltetixHomeEvents : TeltetixPageEvents("home") {
            fun createNew() = sendEvent("create_new")
            fun tourClick() = sendEvent("tour_click")
            // The creation date is stored as the Date object itself; the tracker decides how to
            // render it.
            fun existingInviteView(index: Int, creationDate: Date) = sendEvent("existing_invite_view", "index" to index, "creationDate" to creationDate)
            fun existingInviteDelete(index: Int, creationDate: Date) = sendEvent("existing_invite_delete", "index" to index, "creationDate" to creationDate)

            // Nested under the home page, so the tour sends names such as
            // "teltetix_home_tour_navigate".
            val tour = NavigationEvent("tour", this)
        }

        /**
         * Sends names such as "teltetix_existing_invite_delete".
         */
        object TeltetixExistingInviteEvents : TeltetixPageEvents("existing_invite") {
            fun delete() = sendEvent("delete")
            fun edit() = sendEvent("edit")

            /**
             * Nested under the existing-invite page, so a resend sends names such as
             * "teltetix_existing_invite_resend_submit".
             */
            val resend = TeltetixShareEvents("resend", this)
        }

        object TeltetixCountryEvents : TeltetixPageEvents("country") {
            /**
             * The error is passed bare, so it is spread into the httpCode, apiCode and description
             * keys.
             */
            fun serverErr(error: ServerError) = sendEvent("serverErr", error)

            /**
             * Names nest under the country page, so the collect picker sends
             * "teltetix_country_collect_select".
             */
            class TeltetixCountryPickerEvents(name: String) : Event2(name, TeltetixCountryEvents) {
                // Sends the code under "country". On the delivery picker, select sends
                // "teltetix_country_deliv_select".
                fun select(countryCode: String) = sendEvent("select", "country" to countryCode)
                fun back() = sendEvent("back")
            }

            /**
             * Created when TeltetixCountryEvents initialises, and reused for every event from
             * those pickers.
             */
            val collect = TeltetixCountryPickerEvents("collect")
            val deliv = TeltetixCountryPickerEvents("deliv")
        }

        /**
         * The parent is always TeltetixEvents, so a page named "home" sends events such as
         * "teltetix_home_submit".
         */
        open class TeltetixPageEvents(name: String) : Event2(name, TeltetixEvents) {
            /**
             * Shared by every page object built from this class. Each method sends only the
             * suffix, with no parameters.
             */
            fun success() = sendEvent("success")
            fun submit() = sendEvent("submit")
            fun back() = sendEvent("back")
            fun cancel() = sendEvent("cancel")
            fun cancelExec() = sendEvent("cancel_exec")
            fun cancelConfirm() = sendEvent("cancel_confirm")
            fun cancelDialog() = sendEvent("cancel_dialog")
            fun cancelDismiss() = sendEvent("cancel_dismiss")

            // Each error pairs a field label resource with a validation message resource
            fun validErr(errors: List<Pair<Int, Int>>) {
                // Each pair becomes "field=reason", and pairs are joined with ",". The city label
                // with the required message gives "city=empty", and two errors give
                // "city=empty,phone=format".
                val validStr = errors.joinToString(",") { (f, v) ->
                    val fStr = when (f) {
                        // Unmapped field ids become "unkn_" followed by the numeric resource id.
                        // The sender and receiver company labels both map to "company", so they
                        // send the same text.
                        R.string.create_new_invite_from_header -> "collection"
                        R.string.create_new_invite_to_header -> "delivery"
                        R.string.teltetix_account -> "account"
                        R.string.teltetix_address_1 -> "address1"
                        R.string.teltetix_address_2 -> "address2"
                        R.string.teltetix_address_3 -> "address3"
                        R.string.teltetix_city -> "city"
                        R.string.teltetix_company -> "company"
                        R.string.teltetix_country -> "country"
                        R.string.teltetix_delivery_instructions -> "del_instr"
                        R.string.teltetix_phone -> "phone"
                        R.string.teltetix_postcode -> "postcode"
                        R.string.teltetix_reference -> "reference"
                        R.string.teltetix_vat -> "vat"
                        R.string.teltetix_contact_name -> "name"
                        R.string.teltetix_email -> "email"
                        // This resource appears in both lookups. As a field it becomes
                        // "combination"; as a message it becomes "not_eligible".
                        R.string.teltetix_not_available_for_these_countries -> "combination"
                        R.string.teltetix_receiver_company -> "company"
                        R.string.teltetix_receiver_contact_name -> "name"
                        R.string.teltetix_receiver_country -> "country"
                        else -> "unkn_$f"
                    }

                    // Several messages collapse to one code; for example, both format messages
                    // become "format".
                    val vStr = when (v) {
                        R.string.validationerror_required -> "empty"
                        R.string.validationerror_tooshort -> "short"
                        R.string.validationerror_toolong -> "long"
                        R.string.teltetix_please_provide_country -> "empty"
                        R.string.validationerror_format_no_spec -> "format"
                        R.string.validationerror_format_with_spec -> "format"
                        R.string.teltetix_not_available_for_this_country -> "not_eligible"
                        R.string.teltetix_not_available_for_these_countries -> "not_eligible"
                        else -> "unkn_$v"
                    }

                    "$fStr=$vStr"
                }

                // Sends one string under "errors". An empty list sends an empty string.
                sendEvent("validErr", "errors" to validStr)
            }
        }

        /**
         * Takes an explicit parent, so the same events can hang off different pages.
         */
        class TeltetixShareEvents(name: String, parent: Event2) : Event2(name, parent) {
            fun submit() = sendEvent("submit")
            /**
             * Sends the share channel under "sharedVia".
             */
            fun choice(type: String) = sendEvent("choice", "sharedVia" to type)
            fun success() = sendEvent("success")
            /**
             * Passed as a Pair, the error is stored whole under "error" and is not expanded the
             * way the bare argument in TeltetixCountryEvents.serverErr is.
             */
            fun serverError(error: ServerError) = sendEvent("serverErr", "error" to error)
        }

        object TeltetixAddressEvents : TeltetixPageEvents("address") {
            /**
             * An overload of the inherited submit(). The no-argument version still sends
             * "teltetix_address_submit" without these two keys.
             */
            fun submit(step2Opened: Boolean, accountFilled: Boolean) = sendEvent("submit", "alternativeBilling" to step2Opened, "rememberDetails" to accountFilled)
            /**
             * Sends the city count under "count".
             */
            fun cityCount(cities: Int) = sendEvent("city_count", "count" to cities)
            /**
             * The error is passed bare, so it is spread into its three keys.
             */
            fun pcServerErr(error: ServerError) = sendEvent("pcServerErr", error)
        }

        object TeltetixInstructionsEvents : TeltetixPageEvents("instructions") {
            /**
             * An overload of the inherited submit(). It adds the insurance and email preference
             * strings.
             */
            fun submit(insuranceCategory: String, emailSelection: String) = sendEvent("submit", "insurance" to insuranceCategory, "preferences" to emailSelection)
            /**
             * Sends the tooltip name under "about".
             */
            fun tooltipOpen(name: String) = sendEvent("tooltipOpen", "about" to name)
        }

        object TeltetixSummaryEvents : TeltetixPageEvents("summary") {
            /**
             * The summary's share events send names such as "teltetix_summary_share_choice".
             */
            val share: TeltetixShareEvents = TeltetixShareEvents("share", this)
        }
    }

    /**
     * A root object; every quote event name starts with "quote_".
     */
    object QuoteEvents : Event2("quote") {
        object HomeQuoteEvents : Event2("home", QuoteEvents) {
            /**
             * Sends only the first three characters of the enum name, so a constant named ABCDEF
             * sends "ABC".
             */
            fun packageTypeChange(type: PackageType) = sendEvent("package_type_change", "type" to type.name.substring(0, 3))

            object GetQuotesEvents : Event2("get_quotes", HomeQuoteEvents) {
                // Passed as a Pair, the error is stored whole under "error" and is not spread into
                // its fields.
                fun serverError(error: ServerError) = sendEvent("server_error", "error" to error)
                fun noResults() = sendEvent("no_results")
            }

            object QuoteFormEvents : Event2("quote", HomeQuoteEvents) {
                fun quoteSubmit(request: SimpleQuoteRequest) = sendEvent("get_quote_submit", request)
                /**
                 * Both flags go through formatOptions. Whatever it returns is stored under
                 * "error".
                 */
                fun quoteValError(fromEmpty: Boolean, toEmpty: Boolean) = sendEvent("get_quote_val_error", "error" to formatOptions("from_empty" to fromEmpty, "to_empty" to toEmpty))

                /**
                 * With the form's parent chain, recentSelect on from sends
                 * "quote_home_quote_from_recent_select".
                 */
                class QuoteFormLocationEvents(name: String) : Event2(name, QuoteFormEvents) {
                    // The index and location are sent as separate keys: index, city and country.
                    fun recentSelect(index: Int, city: String, country: String) = sendEvent("recent_select", "index" to index, "city" to city, "country" to country)
                    fun dropdownSelect(index: Int, city: String, country: String) = sendEvent("dropdown_select", "index" to index, "city" to city, "country" to country)
                    fun currentSelect(city: String, country: String) = sendEvent("current_select", "city" to city, "country" to country)
                }

                /**
                 * The from and to instances differ only in name, which tells origin and
                 * destination events apart.
                 */
                val from = QuoteFormLocationEvents("from")
                val to = QuoteFormLocationEvents("to")
            }
        }

        object QuoteResultsEvents : Event2("results", QuoteEvents) {
            /**
             * The result is spread into currency, the optional fastest and cheapest keys, and the
             * request keys.
             */
            fun getQuotesSuccess(result: QuoteResult) = sendEvent("get_quotes_success", result)
            /**
             * The result keys are written first. The sharedVia Pair is then checked against them
             * and does not clash.
             */
            fun quoteShareClick(result: QuoteResult, sharedVia: String) = sendEvent("quote_share_click", result, "sharedVia" to sharedVia)
            fun backButtonClick() = sendEvent("back_button_click")
            fun tooltipOpen(about: ShipmentSearchOption) = sendEvent("tooltip_open", "about" to about.name)
            /**
             * Sends "quote_results_quote_startShipping", with the result's keys.
             */
            fun startShipping(result: QuoteResult) = sendEvent("quote_startShipping", result)

            object ShippingContactEvents : Event2("shipping_contact", QuoteResultsEvents) {
                // Sends "quote_results_shipping_contact_modal" with the quote result's keys.
                fun modal(result: QuoteResult) = sendEvent("modal", result)
                fun click() = sendEvent("click")
                fun cancel() = sendEvent("cancel")
            }
        }
    }
}
