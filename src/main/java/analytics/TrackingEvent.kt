/*
 * Lists named analytics events, each pairing an event label with an optional category.
 * AnalyticsTracker.sendEnumEvent reads both values: the label becomes the event label, and a null
 * category falls back to the tracker's ui_action category. The action defaults to button_press
 * unless the caller passes another. Entries given no category, such as DETAILS_SHARE, are
 * therefore filed under ui_action.
 */
package analytics

/**
 * Enum that contains most of the events we're able to track with analytics.
 */
enum class TrackingEvent(val label: String, val category: String? = null) {
    /**
     * Without a second argument the category stays null, so this entry and the uncategorised ones
     * after it are sent under ui_action.
     */
    DETAILS_CONTACT_CS("shipmentdetails_contactcs"),
    DETAILS_SAVE("shipmentdetails_saveshipment"),
    DETAILS_SHARE("shipmentdetails_share"),
    DETAILS_UNSAVE("shipmentdetails_unsaveshipment"),
    HELP_CONTACT_CS("help_contactphone"),
    HELP_CONTACT_FORM("help_contactform"),
    HELP_COUNTRY_CHANGED("help_countrychanged"),
    OPEN_HISTORY("shipment_detail"),
    OPEN_RESULT("searchresults_toshipmentdetails"),
    QUOTE_ERROR("getaquote_error"),
    QUOTE_FROM_CURRENT("getaquote_from_current"),
    QUOTE_FROM_RECENT("getaquote_from_recent"),
    QUOTE_HELP_BUTTON("getaquote_help"),
    QUOTE_HELP_EXPORT_SHIPMENT("getaquote_help_exportshipment"),
    QUOTE_SHARE_ALL("getaquote_shareall"),
    QUOTE_SUBMIT("getaquote_submitform"),
    QUOTE_TO_CURRENT("getaquote_to_current"),
    QUOTE_TO_RECENT("getaquote_to_recent"),
    GETAQUOTE_HELP_UNSUPPORTED_COUNTRY("getaquote_help_unsupported_country"),
    GETAQUOTE_BOOKING_UNSUPPORTED("booking_unsupported"),
    RESULTS_CONTACT_CS("searchresults_contactcs"),
    /**
     * Passing EventCategory.homescreenCategory files this under homescreen instead of ui_action,
     * the same category trackScanStart and the other homescreen calls use.
     */
    HOMESCREEN_SEARCH("search", EventCategory.homescreenCategory),
    HOMESCREEN_SUBSCRIBE("nofity_shipment", EventCategory.homescreenCategory),
    HOMESCREEN_UNSUBSCRIBE("mute_shipment", EventCategory.homescreenCategory),
    SEARCH_ERROR_DOMESTIC_LINK("search_error_domestic_link"),
    SEARCH_ERROR_HELP("search_error_help"),
    SEARCH_HELP("search_help", EventCategory.homescreenCategory),
    SEARCH_ERROR_INVALID_NUMBER("search_error_help_invalid_number"),
    /**
     * These notification labels go out under ui_action, unlike trackNotification, which uses the
     * track_notification category with the caller's action.
     */
    TRACK_NOTIFICATION_DISMISSED("track_notification_dismissed"),
    TRACK_NOTIFICATION_OPENED("track_notification_opened"),
    TRACK_NOTIFICATION_SHOWN("track_notification_shown"),

    //Login
    HOMESCREEN_LOGIN_BUTTON("log_in_button", EventCategory.loginCategory),
    /**
     * Login entries share the login category, so short labels like close_screen are still told
     * apart from other categories.
     */
    LOGIN_CLOSE_SCREEN("close_screen", EventCategory.loginCategory),
    LOGIN_SUCCESS("login_success", EventCategory.loginCategory),
    LOGIN_FAILED("login_failed", EventCategory.loginCategory),
    LOGIN_FAILED_RESET_PASSWORD("login_failed_reset_password", EventCategory.loginCategory),
    LOGIN_FAILED_TRY_AGAIN("login_failed_try_again", EventCategory.loginCategory),
    LOGIN_LOCKED_RESET_PASSWORD("account_locked_reset_password", EventCategory.loginCategory),
    LOGIN_LOCKED_CANCEL("account_locked_cancel", EventCategory.loginCategory),
    CREATE_ACCOUNT_BUTTON("create_account", EventCategory.loginCategory),
    CREATE_ACCOUNT_LINK("create_account_web_link", EventCategory.loginCategory),
    FORGOT_PASSWORD_BUTTON("forgot_password", EventCategory.loginCategory),
    FORGOT_PASSWORD_SUBMIT("forgot_password_submit", EventCategory.loginCategory),

    //Account
    ACCOUNT_LOGIN("log_in", EventCategory.accountCategory),
    /**
     * Reuses the create_account label of CREATE_ACCOUNT_BUTTON, and only the account category
     * separates the two events in reports.
     */
    ACCOUNT_REGISTER("create_account", EventCategory.accountCategory),
    ACCOUNT_LOGOUT("log_out", EventCategory.accountCategory),

    //track various api calls
    FEDEX_CALLED("track_fedex_api_called", EventCategory.trackingCategory),
    /**
     * API-call entries use the tracking category, and their labels add a track_ prefix on top of
     * it.
     */
    FEDEX_RESULTS("track_fedex_api_has_results", EventCategory.trackingCategory),
    //show dialog
    FEDEX_DIALOG_SHOW("track_fedex_show_dialog", EventCategory.trackingCategory),
    FEDEX_OTP_DIALOG_SHOW("track_o2p_show_dialog", EventCategory.trackingCategory),
    //link clicked
    FEDEX_DIALOG_LINK_CLICKED("track_fedex_dialog_link_clicked", EventCategory.trackingCategory),
    /**
     * Dialog-shown and link-clicked entries come in pairs, one per dialog, all under the tracking
     * category.
     */
    FEDEX_OTP_DIALOG_LINK_CLICKED("track_o2p_dialog_link_clicked", EventCategory.trackingCategory),

    //if converted
    ORANGE_TO_PURLPLE_CONVERSION("track_o2p_conversion", EventCategory.trackingCategory)
}
