package app.base

import app.intent.HappyLoaderView
import com.talrono.mobile.MainActivity
import com.talrono.mobile.info.HelpView
import com.talrono.mobile.info.MoreView
import com.talrono.mobile.intro.IntroActivity
import com.talrono.mobile.login.AccountView
import com.talrono.mobile.login.ForgotPasswordView
import com.talrono.mobile.login.LoginView
import com.talrono.mobile.login.LogoutDialogActivity
import com.talrono.mobile.ship.address.EnterAddressView
import com.talrono.mobile.ship.getquote.GetQuoteView
//PARKED: import com.talrono.mobile.ship.teltetix.EditTeltetixActivity
//PARKED: import com.talrono.mobile.ship.teltetix.formscreens.AddressFormView
//PARKED: import com.talrono.mobile.ship.teltetix.formscreens.SummaryFormView
//PARKED: import com.talrono.mobile.ship.teltetix.overview.TeltetixDetailsActivity
//PARKED: import com.talrono.mobile.ship.teltetix.overview.TeltetixOverviewView
import com.talrono.mobile.ship.showquote.ShowQuoteView
import com.talrono.mobile.splash.SplashActivity
//PARKED: import com.talrono.mobile.testing.TestView
//PARKED: import com.talrono.mobile.track.details.CustomiseShipmentLayout
//PARKED: import com.talrono.mobile.track.details.SecurityQuestionView
//PARKED: import com.talrono.mobile.track.details.ShipmentDetailsView
import com.talrono.mobile.track.history.HistoryShipmentView
import com.talrono.mobile.track.history.HistoryView
import com.talrono.mobile.track.results.SearchResultsView
import com.talrono.mobile.track.search.HomeScreenView
import com.talrono.mobile.track.search.TrackSearchView
import countries.CountryPickerView
import dagger.Subcomponent
//PARKED: import teltetix.ui.CountrySelectionFragment
//PARKED: import teltetix.ui.DeliveryAddressFragment
//PARKED: import teltetix.ui.InstructionsFragment
//PARKED: import teltetix.ui.ReceiverDetailsFragment
//PARKED: import teltetix.ui.SenderDetailsFragment
//PARKED: import teltetix.ui.TrackingPresenter

/**
 * A Dagger subcomponent whose graph includes every binding from the ActivityModule given to its
 * Builder.
 */
@Subcomponent(modules = [ActivityModule::class])
interface ActivityComponent {
  fun injectMain(activity: MainActivity)

  fun injectMapView(view: HappyLoaderView)

//PARKED:   fun injectTestScreen(view: TestView)

  fun injectSplash(activity: SplashActivity)

  fun injectIntro(activity: IntroActivity)

  fun injectLoginScreen(view: LoginView)

  fun injectForgotPassword(activity: ForgotPasswordView)

  fun injectMoreScreen(view: MoreView)

  fun injectHelp(view: HelpView)

  fun injectAccount(activity: AccountView)

//PARKED:   fun injectAccountHelper(fragment: DeliveryAddressFragment)

  fun injectCountryChooser(view: CountryPickerView)

  fun injectLogoutDialog(activity: LogoutDialogActivity)

//PARKED:   fun injectNotifications(fragment: SenderDetailsFragment)

//PARKED:   fun injectSettings(fragment: CountrySelectionFragment)

  fun injectGetQuote(activity: GetQuoteView)

  fun injectTrackSearch(activity: TrackSearchView)

  fun injectEnterAddress(activity: EnterAddressView)

  fun injectShowQuote(activity: ShowQuoteView)

  fun injectHistory(activity: HistoryView)

  fun injectHistoryShipment(view: HistoryShipmentView)

  fun injectHomeScreen(activity: HomeScreenView)

  fun injectTrackResults(activity: SearchResultsView)

//PARKED:   fun injectShipmentDetails(activity: ShipmentDetailsView)

//PARKED:   fun injectShipmentExtras(activity: SecurityQuestionView)

//PARKED:   fun injectShipmentActions(fragment: CustomiseShipmentLayout)

//PARKED:   fun injectStatusView(fragment: ReceiverDetailsFragment)

  /**
   * TrackingPresenter gets member injection here, so whoever creates it must call this before
   * using its injected fields.
   */
//PARKED:   fun injectTrackingPresenter(presenter: TrackingPresenter)

//PARKED:   fun injectTeltetixDetails(activity: TeltetixDetailsActivity)

//PARKED:   fun injectTeltetixOverview(activity: TeltetixOverviewView)

//PARKED:   fun injectAddressForm(fragment: AddressFormView)

//PARKED:   fun injectSummaryForm(fragment: SummaryFormView)

//PARKED:   fun injectEditTeltetix(activity: EditTeltetixActivity)

//PARKED:   fun injectAppDialogs(fragment: InstructionsFragment)

  /**
   * ActivityModule has no no-argument constructor, so withModule must be called before build.
   * Dagger's generated build throws IllegalStateException if it was skipped.
   */
  @Subcomponent.Builder
  interface Builder {
    fun withModule(module: ActivityModule): Builder

    fun build(): ActivityComponent
  }
}
