/*
 * Maps each app screen to the fixed name reported when it is shown, and AppAnalyticsTracker hands
 * these constants to the tracker's setScreenName. The blank-line groups cover tracking, quote
 * booking, help and info, account, invite-to-ship and announcements. Several names differ from
 * their constant, such as BOOKING_FORM reporting getaquote_form, so renaming a constant does not
 * change what is reported.
 */
package app.analytics

enum class AnalyticsScreen(val screenName: String) {
    SPLASH("splash"),

    SEARCH("search"),
    BARCODE_SCANNER("barcode_scanner"),
    BARCODE_HELP("barcode_help"),
    SEARCH_RESULTS("searchresults"),
    SHIPMENT_DETAILS("shipmentdetails"),
    SHIPMENT_DETAILS_STATUSLIST("shipment_status_history"),

    BOOKING_FORM("getaquote_form"),
    BOOKING_FROM("getaquote_from"),
    BOOKING_TO("getaquote_to"),
    BOOKING_RESULTS("getaquote_results"),

    HELP("help"),
    FEEDBACK_DIALOG("feedback_dialog"),
    HELP_INFO_COUNTRYPICKER("help_info_countrypicker"),
    MORE("more"),
    HELP_INFO_PRIVACYPOLICY("help_info_privacypolicy"),
    HELP_INFO_TERMSCONDITIONS("help_info_termsconditions"),
    FEATURE_INTRO("feature_intro"),
    APP_INTRO("app_intro"),

    ACCOUNT("account"),
    LOGIN("login"),
    LOGIN_CONFIRMATION("login_confirmation"),
    CREATE_ACCOUNT("create_account"),
    FORGOT_PASSWORD("forgot_password"),
    FORGOT_PASSWORD_CONFIRMATION("forgot_password_confirmation"),
    LOGOUT_DIALOG("logout_dialog"),

    INVITE_TO_SHIP_NEW_INVITE("invitetoship_new_invite"),
    INVITE_TO_SHIP_TO("invitetoship_to"),
    INVITE_TO_SHIP_FROM("invitetoship_from"),
    INVITE_TO_SHIP_INTRO("invitetoship_intro"),

    ANNOUNCEMENT("announcement");
}
