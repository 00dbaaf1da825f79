/*
 * Builds the app's object graph by hand. The builder requires both modules. App-wide services are
 * Kotlin lazy properties, so each one is built once, on its first read, in whatever order those
 * reads cascade; Kotlin's default synchronized lazy makes a second thread wait for that first
 * build. ActivityComponentImpl combines these shared services with one ActivityModule to fill each
 * screen's fields. Screens reach it through their activity's activityComponent, or through this
 * class, whose ActivityComponent members that are not overridden here go to a reflective proxy
 * that finds the target's activity.
 */
package di

import android.view.View
import androidx.fragment.app.Fragment
import announcement.ui.AnnouncementManager
import announcement.ui.AnnouncementTrigger
import app.base.ActivityComponent
import app.base.ActivityDependenciesFactory
import app.base.ActivityFactory
import app.base.ActivityInjector
import app.base.ActivityModule
import app.base.AppConfigFactory
import app.base.BaseActivity
import app.base.BaseNetworkActivity
import app.base.ContextFactory
import app.base.DependentModelFactory
import app.base.LoginPresenterFactory
import app.base.MenuControllerFactory
import app.base.Navigation
import app.base.NavigatorFactory
import app.base.ParcelableListFactory
import app.base.RateAppController
import app.base.RouterFactory
import app.base.SessionFactory
import app.base.ViewInjector
import app.base.VisibleStreamFactory
import app.address.AddressSearchPresenter
import app.address.CurrentLocationController
import app.address.ReverseGeocoder
import app.address2.AddressRepositoryImpl
import app.bindings.ActivityBindings
import app.config.RemoteConfigRepository
import app.di.AppComponent
import app.di.AppModule
import app.di.FeatureModule
import app.intro.AppIntroController
import app.intro.FeatureIntroManagerImpl
import app.intro.IntroPresenter
import app.intro.IntroScreenProvider
import app.quote.QuoteRepositoryImpl
import app.quote.pkg.PackageSelection
import app.rating.FeedbackDialogManager
import app.rating.RateAppDialog
import app.rating.RateAppModule
import app.rating.RateAppUseCase
import app.rating.SearchRatingTrigger
import app.teltetix.form.CachedCountryProfileRepository
import app.testing.TestScreenPresenter
import booking.BookingToolHelper
import booking.LocaleMapper
import app.util.ForceUpdateChecker
import app.util.ShortcutPublisher
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.talrono.mobile.MainActivity
import com.talrono.mobile.info.HelpView
import com.talrono.mobile.info.MoreView
import com.talrono.mobile.intro.IntroActivity
import com.talrono.mobile.login.AccountPresenter
import com.talrono.mobile.login.AccountView
import com.talrono.mobile.login.AccountViewInjector
import com.talrono.mobile.login.ForgotPasswordPresenter
import com.talrono.mobile.login.ForgotPasswordView
import com.talrono.mobile.login.ForgotPasswordViewInjector
import com.talrono.mobile.login.LoginFormInjector
import com.talrono.mobile.login.LoginPresenter
import com.talrono.mobile.login.LoginView
import com.talrono.mobile.login.LogoutDialogActivity
import com.talrono.mobile.login.LogoutDialogActivityInjector
import com.talrono.mobile.login.LogoutPresenter
import com.talrono.mobile.ship.address.EnterAddressView
import com.talrono.mobile.ship.getquote.GetQuoteView
import com.talrono.mobile.ship.getquote.QuotePresenter
import com.talrono.mobile.ship.showquote.ShowQuotePresenter
import com.talrono.mobile.ship.showquote.ShowQuoteView
import com.talrono.mobile.splash.SplashActivity
import com.talrono.mobile.testing.TestView
import com.talrono.mobile.track.notification.NotificationDeletedReceiver
import com.talrono.mobile.track.notification.fcm.FirebaseMessagingService
import com.talrono.mobile.track.api.PodClient
import com.talrono.mobile.track.details.CustomiseShipmentLayout
import com.talrono.mobile.track.details.CustomiseShipmentPresenterImpl
import com.talrono.mobile.track.details.EventLoader
import com.talrono.mobile.track.details.EventRecyclerView
import com.talrono.mobile.track.details.QuestionsPresenter
import com.talrono.mobile.track.details.SecurityQuestionView
import com.talrono.mobile.track.details.ShipmentDetailsPresenter
import com.talrono.mobile.track.details.ShipmentDetailsView
import countries.CountryPickerView
import customerservice.CountryInfoLoader
import customerservice.CustomerServiceRepositoryImpl
import help.more.HelpPresenter
import help.more.MorePresenter
import java.lang.reflect.Proxy
import javax.inject.Provider
import presentation.SplashPresenter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import storage.DaoModule
import app.base.AuthListenerFactory
import app.base.IntentFactory
import app.intent.HappyLoaderPresenter
import app.intent.HappyLoaderView
import app.mytnt.MyTntClientImpl
import app.push.PushClientImpl
import app.search.SearchPresenter
import app.track.ShipmentRepositoryImpl
import app.track.ShipmentStorage
import app.track.subscription.SubscriptionRepository
import app.track.subscription.TrackSubscriptionRepository
import app.tracking.ShipmentRepository
import app.tracking.TrackingRepositoryImpl
import app.tracking.notify.NotificationHandler
import app.tracking.notify.TrackNotificationModule
import app.tracking.notify.TokenRepository
import app.tracking2.TrackingClientFactory
import app.ui.DummyShipmentStore
import barcode.ScannerModule
import com.talrono.mobile.track.api.OrangeToPurpleClientImpl
import com.talrono.mobile.track.barcode.BarcodeScanActivity
import com.talrono.mobile.track.history.HistoryPresenter
import com.talrono.mobile.track.history.HistoryShipmentView
import com.talrono.mobile.track.history.HistoryView
import com.talrono.mobile.track.results.SearchResultsPresenter
import com.talrono.mobile.track.results.SearchResultsView
import com.talrono.mobile.track.search.HomeScreenView
import com.talrono.mobile.track.search.TrackSearchView
import storage.LocationStorage
import app.base.EnabledStreamFactory
import app.teltetix.TeltetixDetailPresenter
import app.teltetix.TeltetixHistoryPresenterImpl
import app.teltetix.form.TeltetixFormState
import app.teltetix.form.TeltetixRepositoryImpl
import com.talrono.mobile.ship.teltetix.EditTeltetixActivity
import com.talrono.mobile.ship.teltetix.data.ShippyDataService
import com.talrono.mobile.ship.teltetix.formscreens.AddressFormView
import com.talrono.mobile.ship.teltetix.formscreens.SummaryFormView
import com.talrono.mobile.ship.teltetix.overview.TeltetixDetailsActivity
import com.talrono.mobile.ship.teltetix.overview.TeltetixOverviewView
import ship.teltetix.TeltetixPresenterImpl
import teltetix.ui.CountrySelectionFragment
import teltetix.ui.CountrySelectionPresenter
import teltetix.ui.DeliveryAddressFragment
import teltetix.ui.DeliveryAddressPresenter
import teltetix.ui.InstructionsFragment
import teltetix.ui.InstructionsPresenter
import teltetix.ui.ReceiverDetailsFragment
import teltetix.ui.ReceiverDetailsPresenter
import teltetix.ui.SenderDetailsFragment
import teltetix.ui.SenderDetailsPresenter
import teltetix.ui.SummaryPresenter
import teltetix.ui.TeltetixFormPresenter
import teltetix.ui.TrackingPresenter

/**
 * The app's component, written by hand in the form Dagger gives it: the builder takes the modules,
 * app-wide objects are made once on first use and shared, and each activity gets its own
 * ActivityComponentImpl built from its ActivityModule. Screens are injected by their own inject
 * method in ActivityComponentImpl; the same methods on the app component go to the activity
 * component of the target's activity.
 */
class DaggerAppComponentImpl private constructor(
    private val appModule: AppModule,
    private val daoModule: DaoModule
) : AppComponent, ActivityComponent by forwardToActivityComponent() {

    /**
     * Collects the two modules before construction. Each setter returns the builder, so calls
     * chain in any order, and setting a module twice keeps the last value.
     */
    class Builder {
        private var appModule: AppModule? = null
        private var daoModule: DaoModule? = null

        fun appModule(appModule: AppModule) = apply { this.appModule = appModule }

        fun daoModule(daoModule: DaoModule) = apply { this.daoModule = daoModule }

        /**
         * Fails with IllegalStateException naming the missing module if either setter was skipped,
         * so a half-configured graph is never constructed.
         */
        fun build(): AppComponent = DaggerAppComponentImpl(
            checkNotNull(appModule) { "AppModule must be set" },
            checkNotNull(daoModule) { "DaoModule must be set" }
        )
    }

    companion object {
        /**
         * JvmStatic lets Java callers write DaggerAppComponentImpl.builder() without going through
         * Companion.
         */
        @JvmStatic
        fun builder() = Builder()
    }

    /**
     * Created here rather than passed to the builder. Both login presenter factories below read
     * its isDebugEnabled value.
     */
    private val featureModule = FeatureModule()

    // region App-wide: one instance each
    private val application = appModule.provideApplication()
    private val store by lazy { appModule.provideStore() }
    /**
     * getTrackingService returns this instance, and several screens receive it as their eventBus,
     * so all of them share one relay.
     */
    private val eventRelay by lazy { appModule.provideTrackingService() }
    /**
     * The object from provideLocalStorage is passed in as analytics, navigation helper and
     * callbacks alike. Each screen and repository below that takes it gets this single instance.
     */
    private val notificationCallbacks by lazy { appModule.provideLocalStorage() }
    /**
     * Both schedulers are fetched once, and the same two instances go to every repository and
     * presenter below that takes one.
     */
    private val ioScheduler by lazy { appModule.provideIoScheduler() }
    private val mainScheduler by lazy { appModule.provideMainScheduler() }
    /**
     * The store, the cookie jar and the HTTP client form a chain. The first read of okHttpClient,
     * for example from service(), builds cookieJar and through it store. Every later Retrofit
     * service and client that takes okHttpClient then shares that one client.
     */
    private val cookieJar by lazy { appModule.provideCookieJar(store) }
    private val okHttpClient by lazy { appModule.provideOkHttpClient(cookieJar) }
    /**
     * FirebaseRemoteConfig.getInstance() returns the default app's shared instance, so this
     * repository wraps the same config that any other code in the process reads.
     */
    private val remoteConfigRepository by lazy { RemoteConfigRepository(FirebaseRemoteConfig.getInstance()) }
    /**
     * The country list is loaded from the application inside the lazy block. That load runs once,
     * on whichever thread first reads this property, whether through CountryPickerView's
     * injection, the splash presenter or customerService().
     */
    private val customerServiceRepository by lazy {
        featureModule.bindAnalytics(CustomerServiceRepositoryImpl(
            application, CountryInfoLoader().loadCountryInfo(application), store, remoteConfigRepository))
    }
    /**
     * The feature intro screens are listed once. IntroPresenter and every AppIntroController work
     * from this one manager.
     */
    private val featureIntroManager by lazy {
        FeatureIntroManagerImpl(IntroScreenProvider().getFeatureScreens(), store, remoteConfigRepository)
    }
    /**
     * Typed as AnnouncementTrigger: whatever bindLocationService returns is what MainActivity, the
     * track search screen and the history screen receive.
     */
    private val announcementTrigger: AnnouncementTrigger by lazy {
        appModule.bindLocationService(AnnouncementManager(okHttpClient, mainScheduler, ioScheduler,
            appModule.getSdkVersion(), appModule.provideAnnouncementsUrl(), store, notificationCallbacks))
    }

    /**
     * A Retrofit service of the given interface on baseUrl, through the app's HTTP client.
     */
    private inline fun <reified T> service(baseUrl: String): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(T::class.java)
    // endregion

    // region App-wide, one block per job issue (repositories, clients, TrackingInjector methods)

    // track search (TrackingRepository, track clients)
    private val trackingClientFactory = TrackingClientFactory()
    /**
     * The first read builds the whole tracking chain. It creates a track client and a tracking
     * client on their own URLs, and a MyTnt client that reads authRepository. It then reads
     * shipmentStorage, tokenRepository and subscriptionRepository, creating any of them not read
     * yet. bindFedExClient wraps the result.
     */
    private val trackingRepository: ShipmentRepository by lazy {
        trackingClientFactory.bindFedExClient(TrackingRepositoryImpl(
            trackingClientFactory.createTrackClient(appModule.provideTrackShipmentsUrl(), okHttpClient, ioScheduler, eventRelay),
            trackingClientFactory.createTrackingClient(appModule.provideFedexUrl(), okHttpClient),
            MyTntClientImpl(service(appModule.provideMyTntUrl()), authRepository),
            shipmentStorage,
            tokenRepository,
            subscriptionRepository,
            ioScheduler,
            store,
            notificationCallbacks,
            trackingClientFactory.bindOrangeToPurpleClient(
                OrangeToPurpleClientImpl(appModule.provideCrossTrackUrl(), okHttpClient, ioScheduler))
        ))
    }

    // barcode scan (injectBarcodeScanActivity)
    override fun injectBarcodeScanActivity(target: BarcodeScanActivity) {
        // A fresh ScannerModule and presenter are made on each injection. Only
        // notificationCallbacks and the application are shared.
        val scannerModule = ScannerModule()
        target.presenter = scannerModule.createPresenter(notificationCallbacks, scannerModule.provideVibrator(application))
    }

    // saved shipments (ShipmentRepository)
    private val shipmentStorage: ShipmentStorage by lazy {
        // The tracking repository, notificationHandler, QuestionsPresenter and the test screen all
        // share this one storage over the shipment and event DAOs.
        ShipmentRepositoryImpl(daoModule.provideShipmentDao(), daoModule.provideEventDao(), ioScheduler)
    }

    // shipment details
    override fun bindTrackDetails(view: EventRecyclerView) {
        // Each EventRecyclerView gets its own EventLoader, and only the schedulers are shared.
        view.presenter = EventLoader(daoModule.provideEventDao(), ioScheduler, mainScheduler)
    }

    // proof of delivery (PodClient)
    private val podClient by lazy { PodClient(okHttpClient, ioScheduler, appModule.provideTrackShipmentsUrl()) }

    // notifications (subscriptions, tokens, injectMessagingService, injectDeletedReceiver)
    private val trackNotificationModule = TrackNotificationModule()
    /**
     * One token repository, shared by the messaging service, the tracking repository and the test
     * screen.
     */
    private val tokenRepository: TokenRepository by lazy {
        trackNotificationModule.provideTokenRepository(
            PushClientImpl(appModule.providePushermanUrl(), okHttpClient, ioScheduler), ioScheduler, store)
    }
    /**
     * Built on first use from the shared storage. The messaging service, the shipment details
     * presenter and the test screen all receive this instance.
     */
    private val notificationHandler: NotificationHandler by lazy {
        trackNotificationModule.provideNotificationHandler(application, notificationCallbacks, shipmentStorage, ioScheduler)
    }
    /**
     * Makes its own Retrofit service through service() on the same base URL the push client uses,
     * and both go through the shared okHttpClient.
     */
    private val subscriptionRepository: SubscriptionRepository by lazy {
        TrackSubscriptionRepository(service(appModule.providePushermanUrl()), notificationCallbacks)
    }

    /**
     * Overridden here, so this call and injectMessagingService run on the app component directly
     * and never reach the activity proxy; no activity is needed.
     */
    override fun injectDeletedReceiver(target: NotificationDeletedReceiver) {
        target.analytics = notificationCallbacks
    }

    override fun injectMessagingService(target: FirebaseMessagingService) {
        target.tokenRepository = tokenRepository
        target.notificationManager = notificationHandler
    }

    // quote (QuoteRepository, AddressRepository, country profiles)
    private val quoteRepository by lazy { QuoteRepositoryImpl(appModule.provideTntApiUrl(), okHttpClient, ioScheduler) }
    /**
     * Also keeps locations through its own LocationStorage over the location DAO. The address
     * search, the reverse geocoder and the teltetix address form share this instance.
     */
    private val addressRepository by lazy {
        AddressRepositoryImpl(appModule.provideMyTntUrl(), okHttpClient, ioScheduler, LocationStorage(daoModule.provideLocationDao()))
    }
    /**
     * Wraps quoteRepository, so its first read also builds that repository. The quote screen and
     * the teltetix country and wizard presenters share it.
     */
    private val countryProfileRepository by lazy {
        CachedCountryProfileRepository(quoteRepository, notificationCallbacks, remoteConfigRepository)
    }
    // The quote being asked for: the quote tab, the address screens and the offers share it.
    private val packageSelection by lazy { PackageSelection() }

    // log in (AuthRepository, provideLoginService)
    private val authRepository by lazy {
        // The login service gets the same store, okHttpClient and cookieJar that the rest of the
        // app's HTTP traffic uses.
        appModule.provideLoginService(appModule.provideMyTntBaseUrl(), store, okHttpClient, cookieJar)
    }

    // help and more

    // invite to ship (TeltetixRepository)
    private val teltetixRepository by lazy { TeltetixRepositoryImpl(daoModule.provideTeltetixDao(), ioScheduler) }
    /**
     * Unlike the Retrofit service made inline for subscriptionRepository, this one is kept, so the
     * teltetix detail and wizard presenters share a single instance.
     */
    private val shippyDataService by lazy { service<ShippyDataService>(appModule.provideShippyDataUrl()) }

    // background jobs

    // endregion

    override fun getTrackingService() = eventRelay

    /**
     * Returns the shared repository, building it on the first call.
     */
    override fun customerService() = customerServiceRepository

    /**
     * Gives the activity the shared event relay and notificationCallbacks through
     * ActivityInjector.
     */
    override fun bindSettings(activity: BaseActivity) {
        ActivityInjector.injectEventBus(activity, eventRelay)
        ActivityInjector.injectNavigationHelper(activity, notificationCallbacks)
    }

    /**
     * The Provider makes a new ActivityComponentBuilder on each get(), so each use configures and
     * builds its own ActivityComponentImpl. The rate-app controller is also new on each call.
     */
    override fun bindDetailsUpdates(activity: BaseNetworkActivity) {
        ViewInjector.injectActionProvider(activity, Provider { ActivityComponentBuilder() })
        ViewInjector.injectRateAppController(activity, RateAppController(RateAppUseCase(notificationCallbacks)))
    }

    /**
     * Inner class, so every component it builds reads the enclosing app component's shared
     * services.
     */
    inner class ActivityComponentBuilder : ActivityComponent.Builder {
        private var module: ActivityModule? = null

        /**
         * Returns the builder; a second call replaces the module.
         */
        override fun withModule(module: ActivityModule) = apply { this.module = module }

        /**
         * Throws IllegalStateException when withModule was not called first.
         */
        override fun build(): ActivityComponent =
            ActivityComponentImpl(checkNotNull(module) { "ActivityModule must be set" })
    }

    /**
     * Objects made here live as long as their activity; a new one is made for each use.
     */
    inner class ActivityComponentImpl(private val module: ActivityModule) : ActivityComponent {

        /**
         * A getter, so ActivityFactory is asked again on every read rather than once per
         * component.
         */
        private val activity get() = ActivityFactory.provideActivity(module)

        /**
         * Also rebuilt on every read. Two reads in one inject call, as in injectSplash, where
         * appIntroController builds its own, give two separate Navigation objects. The activity
         * and the repository go in as lambdas, so they are read only when the created dependencies
         * call them.
         */
        private val navigation: Navigation
            get() = DependentModelFactory.provideDependentModel(module,
                ActivityDependenciesFactory.create({ activity }, { customerServiceRepository }).get())

        /**
         * New on each read, with its own navigation. The splash and test screens use it.
         */
        private val appIntroController
            get() = AppIntroController(store, navigation, featureIntroManager, appModule.provideVersionCode())

        /** The rate prompt after shown shipments, over this activity. */
        private val feedbackDialogManager: FeedbackDialogManager
            get() = RateAppModule().let {
                // The trigger limit comes from the same RateAppModule that wraps the trigger, and
                // the dialog is built over this component's activity.
                it.asTrigger(SearchRatingTrigger(it.getTriggerLimit(),
                    RateAppDialog(notificationCallbacks, RateAppUseCase(notificationCallbacks)), activity))
            }

        /**
         * The announcement trigger is the shared one, while the shortcut publisher and the update
         * checker are new for each MainActivity.
         */
        override fun injectMain(activity: MainActivity) {
            ActivityBindings.injectAnnouncementManager(activity, announcementTrigger)
            ActivityBindings.injectAppShortcutHelper(activity, ShortcutPublisher(store))
            ActivityBindings.injectNavigator(activity, navigation)
            ActivityBindings.injectUpdateHelper(activity, ForceUpdateChecker(navigation, remoteConfigRepository))
        }

        /**
         * The presenter gets the shared customerServiceRepository, whose first read may load the
         * country list, plus a Session taken from the module.
         */
        override fun injectSplash(activity: SplashActivity) {
            activity.presenter = SplashPresenter(navigation, customerServiceRepository, appIntroController,
                SessionFactory.provideSession(module))
        }

        /**
         * Passes the same featureIntroManager that every AppIntroController uses, so intro and
         * splash work from one manager.
         */
        override fun injectIntro(activity: IntroActivity) {
            activity.presenter = IntroPresenter(featureIntroManager, notificationCallbacks, navigation, remoteConfigRepository)
        }

        /**
         * Fills the two lateinit fields that CountryPickerView reads in its own init before
         * listing countries, so this call has to happen there first.
         */
        override fun injectCountryChooser(view: CountryPickerView) {
            view.customerServiceRepository = customerServiceRepository
            view.navigator = navigation
        }

        // region One block per job issue: the screen's inject methods and presenters

        // injectHomeScreen, injectTrackSearch, injectMapView, injectTrackResults
        private val authListener get() = AuthListenerFactory.provideAuthListener(module)

        /**
         * Gets only app-wide objects: notificationCallbacks as analytics and authRepository as the
         * auth manager.
         */
        override fun injectHomeScreen(activity: HomeScreenView) {
            activity.analytics = notificationCallbacks
            activity.authManager = authRepository
        }

        /**
         * The session and app config come from this activity's module, while the auth repository,
         * remote config and store are app-wide.
         */
        override fun injectTrackSearch(activity: TrackSearchView) {
            activity.announcementManager = announcementTrigger
            activity.presenter = SearchPresenter(navigation, notificationCallbacks, SessionFactory.provideSession(module),
                AppConfigFactory.provideAppConfig(module), remoteConfigRepository, authRepository, authListener, store,
                mainScheduler)
        }

        /**
         * The activity and the intent it was started with come from the module, through the
         * activity getter and IntentFactory.
         */
        override fun injectMapView(view: HappyLoaderView) {
            view.presenter = HappyLoaderPresenter(activity, IntentFactory.provideIntent(module), trackingRepository,
                navigation, authListener, mainScheduler)
        }

        /**
         * Each call wraps the shared store in a new DummyShipmentStore; the history and details
         * screens do the same.
         */
        override fun injectTrackResults(activity: SearchResultsView) {
            activity.oldAnalytics = notificationCallbacks
            activity.presenter = SearchResultsPresenter(authListener, navigation, trackingRepository, notificationCallbacks,
                DummyShipmentStore(store), mainScheduler)
        }

        // injectHistory, injectHistoryShipment
        override fun injectHistory(activity: HistoryView) {
            // Like the search results screen, takes trackingRepository for lookups and a fresh
            // DummyShipmentStore over store.
            activity.presenter = HistoryPresenter(trackingRepository, navigation, notificationCallbacks, authRepository,
                ioScheduler, mainScheduler, DummyShipmentStore(store))
            activity.announcementManager = announcementTrigger
            activity.isActive = VisibleStreamFactory.provideVisibleStream(module)
        }

        /**
         * Each history row view gets the app-wide authRepository.
         */
        override fun injectHistoryShipment(view: HistoryShipmentView) {
            view.authManager = authRepository
        }

        // injectShipmentDetails, injectShipmentActions
        override fun injectShipmentDetails(activity: ShipmentDetailsView) {
            // Read once and handed to both the view and the presenter, so both hold the same
            // result manager whatever the module returns on later calls.
            val resultManager = module.getActivityResultManager()
            activity.oldAnalytics = notificationCallbacks
            activity.resultManager = resultManager
            activity.authManager = authRepository
            // feedbackDialogManager is built at this point, with its own navigation, for this one
            // presenter.
            activity.presenter = ShipmentDetailsPresenter(trackingRepository, notificationCallbacks,
                notificationHandler, ioScheduler, mainScheduler,
                DummyShipmentStore(store), VisibleStreamFactory.provideVisibleStream(module), feedbackDialogManager,
                authListener, navigation, resultManager)
        }

        /**
         * A fragment presenter over the shared trackingRepository, with a fresh navigation.
         */
        override fun injectShipmentActions(fragment: CustomiseShipmentLayout) {
            fragment.presenter = CustomiseShipmentPresenterImpl(navigation, trackingRepository, mainScheduler)
        }

        // injectShipmentExtras
        override fun injectShipmentExtras(activity: SecurityQuestionView) {
            // The error renderer comes from the module, so errors show through this activity,
            // while podClient and shipmentStorage are app-wide.
            activity.presenter = QuestionsPresenter(podClient, mainScheduler, shipmentStorage, module.getErrorRenderer())
            activity.navigator = navigation
        }

        // injectGetQuote, injectEnterAddress, injectShowQuote
        override fun injectGetQuote(activity: GetQuoteView) {
            // this.activity is the component's activity getter. The parameter named activity is
            // the view being injected and shadows that getter, so the qualifier is needed.
            activity.presenter = QuotePresenter(this.activity, packageSelection, quoteRepository, countryProfileRepository,
                navigation, customerServiceRepository, mainScheduler, notificationCallbacks, ioScheduler,
                AppConfigFactory.provideAppConfig(module), SessionFactory.provideSession(module))
            // The quote view's eventBus is the app-wide eventRelay, the same object that
            // getTrackingService returns.
            activity.eventBus = eventRelay
            activity.analytics = notificationCallbacks
            activity.isActive = VisibleStreamFactory.provideVisibleStream(module)
        }

        override fun injectEnterAddress(activity: EnterAddressView) {
            // packageSelection is app-wide, so the quote screen, this address screen and the quote
            // results all read and write one selection.
            activity.quoteContext = packageSelection
            activity.addressPresenter = AddressSearchPresenter(addressRepository, ioScheduler, mainScheduler)
            // The location controller and its geocoder each read the activity getter, and
            // activity.activity below reads it again.
            activity.currentLocationPresenter = CurrentLocationController(this.activity,
                ReverseGeocoder(this.activity, addressRepository), eventRelay, ioScheduler, mainScheduler)
            activity.activity = this.activity
        }

        override fun injectShowQuote(activity: ShowQuoteView) {
            // The parcelable list, context and menu controller come from the module, while
            // LocaleMapper and BookingToolHelper are new on each call.
            activity.presenter = ShowQuotePresenter(packageSelection, notificationCallbacks, LocaleMapper(), BookingToolHelper(),
                customerServiceRepository, ParcelableListFactory.provideParcelableList(module), ContextFactory.provideContext(module),
                MenuControllerFactory.provideMenuController(module))
        }

        // injectLoginScreen, injectForgotPassword, injectAccount, injectLogoutDialog
        override fun injectLoginScreen(view: LoginView) {
            LoginFormInjector.injectPresenter(view, notificationCallbacks)
            // provideLoginPresenter receives the session and the debug flag from featureModule;
            // injectLogoutDialog makes the same call.
            LoginFormInjector.injectViewState(view, LoginPresenter(authRepository, notificationCallbacks,
                LoginPresenterFactory.provideLoginPresenter(module, SessionFactory.provideSession(module), featureModule.isDebugEnabled()),
                store, AppConfigFactory.provideAppConfig(module), NavigatorFactory.provideNavigator(module), navigation))
        }

        /**
         * A new presenter is made on each call and handed to the view through
         * ForgotPasswordViewInjector.
         */
        override fun injectForgotPassword(activity: ForgotPasswordView) {
            ForgotPasswordViewInjector.injectPresenter(activity, ForgotPasswordPresenter(notificationCallbacks, authRepository,
                AppConfigFactory.provideAppConfig(module), mainScheduler))
        }

        override fun injectAccount(activity: AccountView) {
            AccountViewInjector.injectPresenter(activity, notificationCallbacks)
            // The AccountPresenter is passed to injectNavigator and trackingRepository to
            // injectRouter. The injector decides which field each one fills.
            AccountViewInjector.injectNavigator(activity, AccountPresenter(authRepository, mainScheduler, store, trackingRepository,
                remoteConfigRepository, notificationCallbacks, navigation))
            AccountViewInjector.injectRouter(activity, trackingRepository)
        }

        /**
         * The presenter is built over trackingRepository and authRepository and stored in the
         * activity by LogoutDialogActivityInjector.
         */
        override fun injectLogoutDialog(activity: LogoutDialogActivity) {
            LogoutDialogActivityInjector.injectState(activity, LogoutPresenter(trackingRepository, authRepository,
                LoginPresenterFactory.provideLoginPresenter(module, SessionFactory.provideSession(module), featureModule.isDebugEnabled()),
                NavigatorFactory.provideNavigator(module)))
        }

        // injectHelp, injectMoreScreen

        override fun injectHelp(view: HelpView) {
            // versionName is filled from getSdkVersion, the same value the announcement manager
            // receives.
            view.presenter = HelpPresenter(navigation, RateAppUseCase(notificationCallbacks), customerServiceRepository,
                SessionFactory.provideSession(module), notificationCallbacks)
            view.versionName = appModule.getSdkVersion()
            view.isActive = VisibleStreamFactory.provideVisibleStream(module)
            view.oldAnalytics = notificationCallbacks
            view.eventBus = eventRelay
        }

        /**
         * Filled like the help view, with remoteConfigRepository added as featureConfig.
         */
        override fun injectMoreScreen(view: MoreView) {
            view.presenter = MorePresenter(customerServiceRepository, navigation, store)
            view.versionName = appModule.getSdkVersion()
            view.isActive = VisibleStreamFactory.provideVisibleStream(module)
            view.oldAnalytics = notificationCallbacks
            view.eventBus = eventRelay
            view.featureConfig = remoteConfigRepository
        }

        // injectAccountHelper, injectNotifications, injectSettings, injectStatusView,
        // injectTrackingPresenter, injectTeltetixDetails, injectTeltetixOverview, injectAddressForm,
        // injectSummaryForm, injectEditTeltetix, injectAppDialogs
        // (one wizard per EditTeltetixActivity: its presenter drives the steps, which share its form state)
        private val teltetixFormState by lazy { TeltetixFormState() }
        /**
         * Lazy within the component, so there is one presenter per ActivityComponentImpl. Every
         * wizard step injected through this component reports to it and shares teltetixFormState
         * with it. A step injected through a different component instance gets a separate
         * presenter and state.
         */
        private val teltetixPresenter by lazy {
            TeltetixPresenterImpl(navigation, countryProfileRepository, mainScheduler, AppConfigFactory.provideAppConfig(module),
                store, teltetixRepository, teltetixFormState, shippyDataService, authListener)
        }

        /**
         * The history presenter here and the detail presenter below are new on each call and do
         * not take the wizard's form state.
         */
        override fun injectTeltetixOverview(activity: TeltetixOverviewView) {
            activity.presenter = TeltetixHistoryPresenterImpl(navigation, teltetixRepository, mainScheduler, authListener, store)
            activity.isActive = VisibleStreamFactory.provideVisibleStream(module)
            activity.customerServiceHelper = customerServiceRepository
            activity.analytics = notificationCallbacks
        }

        override fun injectTeltetixDetails(activity: TeltetixDetailsActivity) {
            activity.presenter = TeltetixDetailPresenter(teltetixRepository, navigation, customerServiceRepository, mainScheduler,
                shippyDataService, AppConfigFactory.provideAppConfig(module), authListener)
        }

        /**
         * Hands the activity the same presenter and form state that the step fragments receive,
         * creating both if no step was injected first.
         */
        override fun injectEditTeltetix(activity: EditTeltetixActivity) {
            activity.presenter = teltetixPresenter
            activity.teltetixSession = teltetixFormState
        }

        /**
         * Each step presenter is new, but every one takes the shared teltetixFormState and
         * teltetixPresenter, so all steps work on the same state object.
         */
        override fun injectSettings(fragment: CountrySelectionFragment) {
            fragment.countrySelectionPresenter = CountrySelectionPresenter(teltetixFormState, navigation,
                SessionFactory.provideSession(module), countryProfileRepository, customerServiceRepository, mainScheduler,
                AppConfigFactory.provideAppConfig(module), teltetixPresenter)
        }

        /**
         * The sender, receiver, delivery address and instructions presenters differ only in their
         * extra inputs; only the delivery address step also takes customerServiceRepository and
         * store.
         */
        override fun injectNotifications(fragment: SenderDetailsFragment) {
            fragment.formScreenPresenter = SenderDetailsPresenter(teltetixFormState, teltetixPresenter)
        }

        override fun injectStatusView(fragment: ReceiverDetailsFragment) {
            fragment.receiverDetailsPresenter = ReceiverDetailsPresenter(teltetixFormState, teltetixPresenter)
        }

        override fun injectAccountHelper(fragment: DeliveryAddressFragment) {
            fragment.deliveryAddressPresenter = DeliveryAddressPresenter(teltetixFormState, teltetixPresenter,
                customerServiceRepository, store)
        }

        override fun injectAppDialogs(fragment: InstructionsFragment) {
            fragment.instructionsPresenter = InstructionsPresenter(teltetixFormState, teltetixPresenter)
        }

        /**
         * Injects a presenter rather than a view: the summary step presenter goes into the given
         * TrackingPresenter.
         */
        override fun injectTrackingPresenter(presenter: TrackingPresenter) {
            presenter.summaryPresenter = SummaryPresenter(teltetixFormState, customerServiceRepository, teltetixPresenter)
        }

        /**
         * Takes the module's enabled stream and the app-wide addressRepository, not the wizard's
         * form state.
         */
        override fun injectAddressForm(fragment: AddressFormView) {
            fragment.addressFormPresenter = TeltetixFormPresenter(mainScheduler, addressRepository, customerServiceRepository,
                AppConfigFactory.provideAppConfig(module), EnabledStreamFactory.provideEnabledStream(module), authListener)
        }

        /**
         * The summary form view gets only the customer-service repository.
         */
        override fun injectSummaryForm(fragment: SummaryFormView) {
            fragment.customerServiceHelper = customerServiceRepository
        }

        // injectTestScreen
        override fun injectTestScreen(view: TestView) {
            // store reaches both the view and the presenter, and the presenter also gets a
            // DummyShipmentStore over it. feedbackDialogManager and appIntroController are built
            // fresh for this presenter.
            view.store = store
            view.authManager = authRepository
            view.presenter = TestScreenPresenter(RouterFactory.provideRouter(module), authRepository, eventRelay,
                DummyShipmentStore(store), notificationHandler, trackingRepository, tokenRepository, feedbackDialogManager,
                shipmentStorage, appIntroController, store, remoteConfigRepository)
        }

        // endregion
    }
}

/**
 * The app component's own activity-component members: each goes to the activity component of the
 * target's activity (the target itself, a view's context or a fragment's activity).
 */
private fun forwardToActivityComponent(): ActivityComponent =
    Proxy.newProxyInstance(ActivityComponent::class.java.classLoader, arrayOf(ActivityComponent::class.java)) { _, method, args ->
        val activity = when (val target = args[0]) {
            is BaseNetworkActivity -> target
            is View -> target.context as BaseNetworkActivity
            is Fragment -> target.requireActivity() as BaseNetworkActivity
            else -> throw IllegalArgumentException("no activity for $target")
        }
        // The arguments go unchanged to the same Method on the found activity's component.
        // Method.invoke wraps any exception from the inject method in InvocationTargetException,
        // which the proxy rethrows inside UndeclaredThrowableException, so callers see a wrapped
        // error rather than the original.
        method.invoke(activity.activityComponent, *args)
    } as ActivityComponent
