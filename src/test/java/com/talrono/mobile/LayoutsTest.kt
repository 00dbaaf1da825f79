/*
 * Checks the table against real inflation. The table text is flattened into one row per layout,
 * and each layout is inflated with a cloned inflater. Its factory turns the app's own views and
 * other non-library classes into FrameLayouts and notes their XML tag in tags. Each listed id is
 * then looked up and compared with the expected type. fullName turns the table's short type names
 * into class names, and isKindOf compares by class when both names load and by text otherwise.
 * Every mismatch goes into problems rather than stopping the run, so one run reports them all.
 */
package com.talrono.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser

/**
 * Inflates every layout with the app's theme and checks that each id its code looks up is there,
 * as the type the code casts it to. The app's own views (and the map view) need the running app
 * to construct, so a plain FrameLayout stands in for each of them; its XML tag is checked instead.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    // layout, then id:Type for each view its code looks up; "+" continues the line above,
    // "~" is com.talrono.mobile.
    private val table = """
        account_view toolbar:Toolbar container:~general.customviews.ShadowedWrapperView
        + loggedInContainer:LinearLayout loggedInUsername:TextView organizationName:TextView
        + loggedInNotifySwitch:SwitchCompat loggedInSignOut:TextView loggedInDivider:View
        + loggedOutContainer:LinearLayout loggedOutManage:TextView logout:TextView
        activity_auth_expired loginButton:Button
        activity_main mainContainer:ViewGroup noInternetView:TextView rootView:CoordinatorLayout
        + bottomNavigationView:BottomNavigationView
        activity_overlay noInternetView:TextView rootView:ViewGroup
        announcement_dialog title:TextView message:TextView dialog_positive_button:Button
        app_intro_screen sectionTitle:TextView image:ImageView title:TextView message:TextView
        appbar_simple toolbar:Toolbar
        ball_indicator_view ballImg:ImageView numberLabel:TextView
        ball_spacer_view
        balls_view container:LinearLayout selectionMarker:View
        barcode_dialog_help dialog_positive_button:Button
        barcode_dialog_invalid_barcode dialog_positive_button:Button
        barcode_dialog_invalid_qr dialog_positive_button:Button
        barcode_scan_activity scanner:~track.barcode.view.WideBarcodeScannerView title:TextView
        + button_help:Button
        create_new_invite_view toolbar:Toolbar ball:~general.formkit.BallsView formContainer:FrameLayout
        customise_shipment_view nameLayoutView:~general.customviews.InputLayout nameEditText:EditText
        + saveButton:Button
        details_warning_view warningBackground:View warningIcon:ImageView statusIcon:ImageView
        + warningTextView:TextView descriptionTextView:TextView
        dialog_custom_name dialog_positive_button:Button
        dialog_export_shipments dialog_positive_button:Button
        dialog_fedex_info text:TextView dialog_positive_button:Button
        dialog_feedback feedbackRateButton:Button dialog_positive_button:Button
        dialog_login_help text:TextView dialog_positive_button:Button
        dialog_not_mytnt_explanation dialog_positive_button:Button
        dialog_orange_to_purple_explanation dialog_positive_button:Button
        dialog_pod_uk_domestic customerServiceLink:TextView dismissButton:Button
        dialog_privacy_statement privacyMessageText:TextView privacyAcceptButton:Button
        + privacyCancelText:TextView
        dialog_start_shipping dialog_positive_button:Button dialog_negative_button:Button
        dialog_track_duplicates dialog_positive_button:Button
        dialog_track_help dialog_positive_button:Button
        dropdown_view
        empty_view_no_mytnt
        empty_view_special_loader
        enter_address_view inputView:EditText search_button:ImageView clearButton:ImageView
        + error_view_widget:~general.customviews.ErrorView list_autocomplete:RecyclerView
        + progress_spinner_widget:~general.customviews.AutoAnimateView idle_container:ScrollView
        + current_location_layout:CardView current_location_icon:ImageView location_address:TextView
        + historyHeader:TextView historyCard:CardView list_history:RecyclerView
        feature_intro_teltetix_view inviteToShipView:View fakeBottomNavigator:View
        + bottomNavigation:BottomNavigationView
        forgot_link_sent_view forgotPasswordGoBack:TextView forgotPasswordTryAgain:TextView
        forgot_password_view inputLayoutEmail:~general.customviews.InputLayout
        + etPasswordForgotEmail:AppCompatEditText btnPasswordForgotSubmit:~general.customviews.LoaderButton
        form_city_spinner_view cityLabel:TextView citySpinner:AppCompatSpinner cityValue:TextView
        + loadingView:~general.customviews.AutoAnimateView divider:View errorText:TextView
        form_display_item_view displayName:TextView displayValue:TextView
        form_edit_item_view inputLabel:TextView edit_text_wrapper:~general.customviews.InputLayout
        + inputEditText:AppCompatEditText
        get_quote_view toolbar:Toolbar errorView:~general.customviews.ErrorView
        + timelineView:~ship.getquote.GetQuoteTimelineView originView:LinearLayout originLabel:TextView
        + originText:TextView destinationView:LinearLayout destinationLabel:TextView
        + destinationText:TextView optionsGroup:RadioGroup package_radio_envelope:RadioButton
        + package_radio_box:RadioButton package_radio_pallet:RadioButton
        + submitButton:~general.customviews.LoaderButton
        happy_loader_view happyLoaderContent:LinearLayout happyLoaderImage:ImageView
        + happyLoaderTitle:TextView happyLoaderText:TextView
        hard_kill_dialog dialog_positive_button:Button
        header_view text:TextView button:TextView
        history_shipment_view toolbar:Toolbar notificationEnabledIcon:ImageView statusIcon:ImageView
        + customName:TextView number:TextView originView:TextView destinationView:TextView
        + destinationDateView:TextView fedexLogo:ImageView
        homescreen_view app_bar:AppBarLayout track_search_input_view:~track.search.TrackSearchView
        + shipmentList:~track.history.HistoryView
        info_help_view toolbar:Toolbar countryPickerHeader:View rateItem:~info.view.InfoItemView
        + contactFormItem:~info.view.InfoItemView call:~info.view.InfoItemView call2:~info.view.InfoItemView
        + call3:~info.view.InfoItemView call4:~info.view.InfoItemView call5:~info.view.InfoItemView
        info_item_view icon:ImageView title:TextView explanation:TextView iconExternalLink:ImageView
        + labelNew:TextView
        info_more_view toolbar:Toolbar inviteToShipWrapper:~general.customviews.ShadowedWrapperView
        + inviteToShipItem:~info.view.InfoItemView accountSettingsItem:~info.view.InfoItemView
        + termsItem:~info.view.InfoItemView privacyItem:~info.view.InfoItemView faqButton:TextView
        + rateButton:TextView versionText:TextView closeButton:TextView
        location_suggestion_view
        login_banner_view icon:ImageView title:TextView message:TextView buttonRegister:Button
        + closeButton:TextView
        login_confirmation_view noInternetView:TextView loginConfirmationDone:Button
        login_view emailLayout:~general.customviews.InputLayout emailText:EditText
        + passwordLayout:~general.customviews.InputLayout passwordText:EditText loginButton:Button
        + fbLoginButton:Button forgotButton:Button registerButton:Button
        logout_dialog_view noInternetView:TextView logout:Button logoutDialogCancel:TextView
        offer_card card_title:TextView card_transit_days:TextView card_symbol_before:TextView
        + card_price:TextView card_symbol_after:TextView card_asterisk:TextView
        ptr_header loader:ImageView check:ImageView cross:ImageView lastUpdated:TextView
        reference_help_dialog dialog_positive_button:Button
        results_header_view resultCountView:TextView duplicatesInfoButton:ImageButton
        retired_section_info
        rich_notification_collected image:ImageView text:TextView destinationDateView:TextView
        rich_notification_delivered image:ImageView text:TextView signatory:TextView
        rich_notification_delivering image:ImageView text:TextView
        screen_rendering_intro_fragment screenShotRenderer:~intro.ScreenShotRenderer
        + viewTreeRenderView:~intro.ViewTreeRenderView lens:ImageView titleTextView:TextView
        + messageTextView:TextView
        search_input_chooser_view button_search_chooser:RadioGroup button_number:RadioButton
        + button_reference:RadioButton arrow_number:ImageView arrow_reference:ImageView
        shipment_details_view appBarLayout:AppBarLayout
        + collapsingDetailAppBar:~track.details.CollapsingDetailAppBar statusBackground:ConstraintLayout
        + titleLayout:LinearLayout backButton:ImageView titleLabel:TextView logoView:ImageView
        + fedExLogo:ImageView menuButton:ImageView customNameLabel:TextView customNameField:TextView
        + numberLabel:View numberField:TextView referenceLabel:View referenceField:TextView
        + quantityLabel:TextView quantityView:TextView expandToggle:CheckBox notificationToggle:SwitchCompat
        + pullToRefreshLayout:~general.customviews.PullToRefreshLayout
        + errorView:~track.details.DetailsWarningView timelinePaddingView:View
        + statusTimelineView:~track.details.StatusTimelineView originView:TextView
        + collectionDateView:TextView destinationLabelView:TextView destinationView:TextView
        + destinationDateView:TextView deliveryViewContainer:LinearLayout deliveryIconView:ImageView
        + deliveryLabelView:TextView deliveryTimeView:TextView signedByView:TextView showPod:TextView
        + shipmentActionLabel:TextView shipmentActionButton:TextView notMyTntView:LinearLayout
        + notMyTntInfoButton:TextView orangeToPurpleView:LinearLayout orangeToPurpleInfoButton:TextView
        + fedExNoNotificationsView:ConstraintLayout fedExInfoButton:TextView
        + shipmentRouteView:~track.details.map.ShipmentRouteView
        shipment_route_view map_view:com.google.android.gms.maps.MapView map_overlay:ImageView
        show_quote_view originView:TextView tv_origin:TextView destinationView:TextView
        + tv_destination:TextView btn_edit_quote:ImageButton domestic_wrapper:RelativeLayout
        + btn_service_rate:TextView fastest_quote_card:~ship.showquote.OfferCardView
        + cheapest:~ship.showquote.OfferCardView btn_change_dispatch_date:Button btn_book:TextView
        something
        spinner_text_view
        splash rootView:ConstraintLayout circles:ImageView titleText:TextView subtitleText:TextView
        + confirmCountryButton:Button changeCountryButton:Button
        splash_choose_country rootView:ConstraintLayout circles:ImageView titleText:TextView
        + subtitleText:TextView confirmCountryButton:Button changeCountryButton:Button
        teltetix_country_selection_view timeline:~ship.getquote.GetQuoteTimelineView
        + pickup_country_layout:LinearLayout collection_country_name:TextView
        + delivery_country_layout:LinearLayout delivery_country_label:TextView
        + delivery_country_name:TextView new_delivery_label:TextView new_delivery_message:TextView
        + submit:~general.customviews.LoaderButton
        teltetix_delivery_address_view delivery_address_form:~ship.teltetix.formscreens.AddressFormView
        + is_alternative_receiver:SwitchCompat
        + alternative_receiver_form:~ship.teltetix.formscreens.AddressFormView
        + remember_my_details:SwitchCompat btn_calculate_price:Button
        teltetix_details_activity teltetix_details_history:~ship.teltetix.overview.TeltetixHistoryView
        + teltetix_summary_form:~ship.teltetix.formscreens.SummaryFormView
        + teltetix_details_primary_button:Button teltetix_details_secondary_button:Button
        + teltetix_confirm_button:Button
        teltetix_form_view formTitle:TextView form:~general.formkit.FormView submit:Button
        teltetix_history_view toolbar:Toolbar teltetix_history_company_name:TextView
        + teltetix_history_contact:TextView teltetix_history_date_time:TextView dotView:View
        + teltetix_history_parcel_number:TextView
        teltetix_instructions_view referenceForm:~general.formkit.FormView insuranceSwitch:SwitchCompat
        + optionList:RadioGroup fastestOption:RadioButton noneOption:RadioButton nextButton:Button
        teltetix_intro_screen introImage:ImageView introTitle:TextView introMessage:TextView
        teltetix_overview_empty teltetix_overview_empty_cta_button:Button
        + teltetix_overview_empty_help_button:TextView
        teltetix_overview_header teltetix_overview_header_cta_button:Button
        + teltetix_overview_header_help_button:TextView
        teltetix_summary_form_view detailsWrapper:LinearLayout detailsForm:~general.formkit.FormView
        + senderForm:~general.formkit.FormView receiverForm:~general.formkit.FormView
        + instructionsForm:~general.formkit.FormView
        teltetix_view toolbar:Toolbar
        test_view versionSwitch:SwitchCompat rememberMeSwitch:SwitchCompat loggedInSwitch:SwitchCompat
        + dummySwitch:SwitchCompat localeSpinner:AppCompatSpinner remoteConfigText:TextView
        + notificationTokenText:TextView remoteConfigButton:Button logoutButton:Button
        + showTokenButton:Button statusNotificationButton:Button fakeTokenButton:Button
        + feedbackLaterButton:Button feedbackButton:Button resetAnnouncementButton:Button crashButton:Button
        + clearShipmentsButton:Button sampleShipmentsButton:Button loginConfirmationButton:Button
        + connectivityButton:Button trackingLinkButton:Button trackingDestinationLinkButton:Button
        + sendLogcatButton:Button clearCacheButton:Button privacyShownButton:Button
        + dismissLoginBannerButton:Button startIntroButton:Button finishIntroButton:Button
        + inviteClickedButton:Button restartButton:Button
        track_not_found_view notFoundTitle:TextView notFoundMessage:TextView
        + trackNotFoundSearchOtherDivider:View trackNotFoundSearchOtherGroup:LinearLayout
        + trackNotFoundSearchOtherMessage:TextView trackNotFoundSearchOtherLink:TextView
        + trackNotFoundNewShipmentDivider:View trackNotFoundNewShipmentGroup:LinearLayout
        + trackNotFoundCarrierDivider:View trackNotFoundCarrierGroup:LinearLayout
        + trackNotFoundCarrierMessage:TextView trackNotFoundCarrierLink:TextView
        track_search_view topView:LinearLayout backButton:ImageButton titleTextView:TextView
        + helpButton:TextView headerTextView:TextView hiddenText:TextView focusOutView:View
        + gradientWrapper:~track.search.TrackSearchViewCustomLayout searchHeader:TextView inputBox:CardView
        + historyButton:ImageButton inputText:EditText inputField:EditText collapsedLabel:TextView
        + clearButton:ImageButton actionButton:ImageButton errorView:~general.customviews.ErrorView
        + infoButton:TextView spacer:Space loginBanner:~track.search.LoginBannerView
        + typeChooserView:~track.search.SearchTypeChooserView
        track_summary_view statusIcon:ImageView customName:TextView number:TextView originView:TextView
        + destinationView:TextView destinationDateView:TextView fedexLogo:ImageView
        view_pager_activity viewPager:ViewPager pager_indicator:ViewGroup btn_close:View btn_confirm:View
    """

    /**
     * Searched in this order for a short type name, and the first class that loads wins. TextView
     * is not in androidx.appcompat.widget but is in android.widget. Toolbar, however, is found in
     * androidx.appcompat.widget before android.widget is tried, so the order decides which Toolbar
     * is expected.
     */
    private val libraryPackages = listOf(
        "androidx.appcompat.widget.", "android.widget.", "android.view.", "androidx.cardview.widget.",
        "androidx.constraintlayout.widget.", "androidx.coordinatorlayout.widget.", "androidx.recyclerview.widget.",
        "androidx.viewpager.widget.", "com.google.android.material.appbar.",
        "com.google.android.material.bottomnavigation.")

    @Test
    fun everyLayoutInflatesWithTheViewsItsCodeLooksUp() {
        // Putting the app theme on the context lets theme attributes in the layouts resolve during
        // inflation.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // Keyed by the FrameLayouts the factory makes, mapping each one to the class name its XML
        // tag gave.
        val tags = HashMap<View, String>()
        // A fresh clone is needed, since a LayoutInflater accepts a factory only once and the one
        // from LayoutInflater.from may be shared.
        val inflater = LayoutInflater.from(context).cloneInContext(context)
        inflater.factory2 = object : LayoutInflater.Factory2 {
            override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
                if ('.' in name && !name.startsWith("android") && !name.startsWith("com.google.android.material.")) {
                    FrameLayout(context, attrs).also { tags[it] = name }
                } else null

            // The older Factory entry point goes through the same rule, with no parent.
            override fun onCreateView(name: String, context: Context, attrs: AttributeSet) =
                onCreateView(null, name, context, attrs)
        }
        // The regex removes the line break, the spaces around it and the "+", but not the space
        // after the "+". So "toolbar:Toolbar", a line break, spaces and "+ container:X" become
        // "toolbar:Toolbar container:X". Each row then splits on single spaces: the layout name
        // first, then the id:Type entries. A layout with no lookups gives a row of one element.
        val rows = table.trim().replace(Regex("\\s*\\n\\s*\\+"), "").lines().map { it.trim().split(' ') }
        val problems = mutableListOf<String>()
        for (row in rows) {
            // A layout name with no field in R.layout throws here, outside the try, and fails the
            // test at once.
            val layout = R.layout::class.java.getField(row[0]).getInt(null)
            val root = try {
                // An inflation failure is recorded and the row skipped, so the other layouts are
                // still checked.
                inflate(inflater, context, layout)
            } catch (e: Exception) {
                problems += "${row[0]} does not inflate: $e"
                continue
            }
            for (entry in row.drop(1)) {
                val (idName, type) = entry.split(':')
                // findViewById also tests the root itself. An id name missing from R.id throws
                // rather than counting as a missing view.
                val view = root.findViewById<View>(R.id::class.java.getField(idName).getInt(null))
                // For a view the factory made, the recorded tag is compared; for any other, the
                // class actually built. null means the id was not found in this layout.
                val made = view?.let { tags[it] ?: it.javaClass.name }
                // For example, ~general.customviews.ErrorView expands to the app class, and the
                // check passes if the layout's tag names that class or a subclass. A Button looked
                // up as a TextView also passes, since Button extends TextView.
                if (made == null || !isKindOf(made, fullName(type))) {
                    problems += "${row[0]}: $idName is ${made ?: "missing"}, the code takes it as $type"
                }
            }
        }
        // Comparing the joined list with an empty string makes a failure print every problem at
        // once.
        assertEquals("", problems.joinToString("\n"))
        // The row count catches a stray "+" that would join two layouts into one row.
        assertEquals(86, rows.size)
    }

    private fun inflate(inflater: LayoutInflater, context: Context, layout: Int): View {
        // Reads the layout's XML up to its first start tag, to learn whether the root is merge.
        val parser = context.resources.getLayout(layout)
        // Skips the document start and anything else before the root element.
        while (parser.next() != XmlPullParser.START_TAG) Unit
        // A merge root needs a parent and attachToRoot set to true, so its children go into a new
        // FrameLayout, which is returned. Any other root is inflated with a FrameLayout parent
        // only for its layout params, and is returned unattached.
        return if (parser.name == "merge") FrameLayout(context).also { inflater.inflate(layout, it, true) }
        else inflater.inflate(layout, FrameLayout(context), false)
    }

    /**
     * There are three cases. "~" names get the app's package prefix, names with a dot are already
     * full, and a short name becomes the first library class that loads. A short name found in no
     * package is returned bare; isKindOf can then only match it by text, so it fails against any
     * real class name.
     */
    private fun fullName(type: String) = when {
        type.startsWith("~") -> "com.talrono.mobile." + type.drop(1)
        '.' in type -> type
        else -> libraryPackages.map { it + type }.firstOrNull { load(it) != null } ?: type
    }

    private fun isKindOf(made: String, type: String): Boolean {
        val madeClass = load(made)
        val typeClass = load(type)
        // When both classes load, a subclass passes. If either does not load, only an exact text
        // match passes, as for an app view whose class cannot be loaded here.
        return if (madeClass != null && typeClass != null) typeClass.isAssignableFrom(madeClass) else made == type
    }

    private fun load(name: String): Class<*>? =
        try {
            // initialize is false, so no static initialiser runs just for a type check.
            Class.forName(name, false, javaClass.classLoader)
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: LinkageError) {
            null
        }
}
