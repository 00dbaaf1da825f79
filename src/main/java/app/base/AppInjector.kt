/*
 * Declares the per-activity Dagger subcomponent built on ActivityModule. Each inject method fills
 * the @Inject members of one screen, view, fragment or presenter type from that module and the
 * parent graph. A caller builds the component through the builder with a module instance, then
 * calls the inject method for its own type. Since all targets share the one module, the navigator,
 * result manager and context they receive are built around the same activity. Method names do not
 * always match the parameter type, so the parameter type decides what gets injected.
 */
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
import com.talrono.mobile.ship.teltetix.EditTeltetixActivity
import com.talrono.mobile.ship.teltetix.formscreens.AddressFormView
import com.talrono.mobile.ship.teltetix.formscreens.SummaryFormView
import com.talrono.mobile.ship.teltetix.overview.TeltetixDetailsActivity
import com.talrono.mobile.ship.teltetix.overview.TeltetixOverviewView
import com.talrono.mobile.ship.showquote.ShowQuoteView
import com.talrono.mobile.splash.SplashActivity
import com.talrono.mobile.testing.TestView
import com.talrono.mobile.track.details.CustomiseShipmentLayout
import com.talrono.mobile.track.details.SecurityQuestionView
import com.talrono.mobile.track.details.ShipmentDetailsView
import com.talrono.mobile.track.history.HistoryShipmentView
import com.talrono.mobile.track.history.HistoryView
import com.talrono.mobile.track.results.SearchResultsView
import com.talrono.mobile.track.search.HomeScreenView
import com.talrono.mobile.track.search.TrackSearchView
import countries.CountryPickerView
import dagger.Subcomponent
import teltetix.ui.CountrySelectionFragment
import teltetix.ui.DeliveryAddressFragment
import teltetix.ui.InstructionsFragment
import teltetix.ui.ReceiverDetailsFragment
import teltetix.ui.SenderDetailsFragment
import teltetix.ui.TrackingPresenter

/**
 * Dagger generates a members-injection method for each declared parameter type. Adding a new
 * injectable class means adding a method here that takes that class.
 */
@Subcomponent(modules = [ActivityModule::class])
interface ActivityComponent {
  fun injectMain(activity: MainActivity)

  fun injectMapView(view: HappyLoaderView)

  fun injectTestScreen(view: TestView)

  fun injectSplash(activity: SplashActivity)

  fun injectIntro(activity: IntroActivity)

  fun injectLoginScreen(view: LoginView)

  fun injectForgotPassword(activity: ForgotPasswordView)

  fun injectMoreScreen(view: MoreView)

  fun injectHelp(view: HelpView)

  fun injectAccount(activity: AccountView)

  fun injectAccountHelper(fragment: DeliveryAddressFragment)

  fun injectCountryChooser(view: CountryPickerView)

  fun injectLogoutDialog(activity: LogoutDialogActivity)

  fun injectNotifications(fragment: SenderDetailsFragment)

  fun injectSettings(fragment: CountrySelectionFragment)

  fun injectGetQuote(activity: GetQuoteView)

  fun injectTrackSearch(activity: TrackSearchView)

  fun injectEnterAddress(activity: EnterAddressView)

  fun injectShowQuote(activity: ShowQuoteView)

  fun injectHistory(activity: HistoryView)

  fun injectHistoryShipment(view: HistoryShipmentView)

  fun injectHomeScreen(activity: HomeScreenView)

  fun injectTrackResults(activity: SearchResultsView)

  fun injectShipmentDetails(activity: ShipmentDetailsView)

  fun injectShipmentExtras(activity: SecurityQuestionView)

  fun injectShipmentActions(fragment: CustomiseShipmentLayout)

  fun injectStatusView(fragment: ReceiverDetailsFragment)

  fun injectTrackingPresenter(presenter: TrackingPresenter)

  fun injectTeltetixDetails(activity: TeltetixDetailsActivity)

  fun injectTeltetixOverview(activity: TeltetixOverviewView)

  fun injectAddressForm(fragment: AddressFormView)

  fun injectSummaryForm(fragment: SummaryFormView)

  fun injectEditTeltetix(activity: EditTeltetixActivity)

  fun injectAppDialogs(fragment: InstructionsFragment)

  /**
   * withModule must be called before build. ActivityModule has constructor arguments Dagger can't
   * supply, so build fails without it.
   */
  @Subcomponent.Builder
  interface Builder {
    fun withModule(module: ActivityModule): Builder

    fun build(): ActivityComponent
  }
}
