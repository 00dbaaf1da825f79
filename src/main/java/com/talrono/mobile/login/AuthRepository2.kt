/*
 * Keeps the signed-in account and its organization in two BehaviorSubjects, mirrors both to the
 * key-value store as JSON, and calls the authentication API through a Retrofit service built at
 * construction. Login success, login failure and clearSession all go through updateAccountInfo,
 * which emits the new account and then persists or removes it. The init pipeline reacts to each
 * emitted account: an active one triggers an organization fetch, and an inactive one yields
 * OrganizationNotAuthenticated. Either result then passes through updateOrganization. Cookie state
 * is handled separately by the CookieInterceptor, whose logged-in stream backs observeLoggedIn.
 */
package com.talrono.mobile.login

import app.analytics.Analytics2
import organization.Organization
import organization.OrganizationError
import organization.OrganizationLoaded
import organization.OrganizationNotAuthenticated
import organization.OrganizationState as OrganizationResult
import storage.KeyValueStore
import app.util.LoggingSubscriber
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.talrono.mobile.general.network.AuthFailedException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.Locale
import app.util.localeCode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class AuthRepository2(
        baseUrl: String,
        private val valueStorage: KeyValueStore,
        private val httpClient: OkHttpClient,
        private val authCookieJar: CookieInterceptor) : AuthManager {
    /**
     * Holds the latest account and replays it to new subscribers, which is how the init pipeline
     * sees an account restored from storage.
     */
    private val accountInfoSubject = BehaviorSubject.create<MyTntAccountInfo>()
    private val organizationSubject = BehaviorSubject.create<OrganizationResult>()
    /**
     * Backs isRememberMe and setRememberMe. It is read once here, then kept in memory and written
     * through to storage on each set.
     */
    private var hasSeenLogin = valueStorage.getBoolean("has-seen-login", false)
    private val service: AuthenticationService = createAuthService(baseUrl)

    init {
        // Restore serialized account info, if any.
        val serializedAccountInfo = valueStorage.getString(MY_TNT_ACCOUNT_INFO, null)
        // Absent or empty JSON leaves the subject empty, so observeUser emits nothing until a
        // login, a login failure or clearSession publishes an account.
        if (serializedAccountInfo != null && serializedAccountInfo.isNotEmpty()) {
            val accountInfo = Gson().fromJson(serializedAccountInfo, MyTntAccountInfo::class.java)
            accountInfoSubject.onNext(accountInfo)
            Analytics2.updateLoginState(accountInfo)
        }

        // Restore serialized organization info, if any.
        val serializedOrganizationInfo = valueStorage.getString(MY_TNT_ORGANIZATION_INFO, null)
        if (serializedOrganizationInfo != null && serializedOrganizationInfo.isNotEmpty()) {
            val organization = Gson().fromJson(serializedOrganizationInfo, Organization::class.java)
            // A cached organization is emitted as loaded without a network call. The pipeline
            // below then skips the first account value, so the cached organization stays until the
            // account changes.
            organizationSubject.onNext(OrganizationLoaded(organization))
        }

        // Observe account info and fetch organization if user is logged in.
        // Skip first account iff there is a cached organization.
        (if (serializedOrganizationInfo == null || serializedOrganizationInfo.isEmpty())
            accountInfoSubject else accountInfoSubject.skip(1L))
                .switchMap {
                    // switchMap drops a fetch still in flight when a newer account arrives, so
                    // only the latest account's result is stored.
                    myTntAccountInfo -> fetchOrganization(myTntAccountInfo)
                }
                .doOnNext {
                    // Every result, including errors and not-authenticated, reaches
                    // updateOrganization, so a failed fetch also removes the cached organization.
                    organizationResult -> onOrganizationResult(organizationResult)
                }
                .subscribe(LoggingSubscriber())
    }

    /**
     * Publishing an inactive, empty account removes the stored account and, through the init
     * pipeline, clears the organization too; the interceptor is then logged out.
     */
    override fun clearSession() {
        val accountInfo = MyTntAccountInfo()
        accountInfo.isActive = false

        updateAccountInfo(accountInfo)
        updateAuthCookie(false)
    }

    override fun requestPasswordReset(username: String): Completable {
        return service.resetPassword(ForgotPasswordRequest(Locale.getDefault().localeCode(), username))
    }

    override fun resetLoginAttempts() {
        // Overwrites the interceptor's token store entry "token2" with a fixed string.
        authCookieJar.tokenStore.putString("token2", "invalid-token")
    }

    /**
     * Adds no scheduler. It only routes errors through onAccountAuthError, so a 401 from any
     * wrapped call ends the session and surfaces as AuthFailedException.
     */
    override fun <T : Any?> applySchedulers(observable: Single<T>): Single<T> {
        return observable
                .onErrorResumeNext { throwable: Throwable -> onAccountAuthError<T>(throwable) }
    }

    override fun observeLoggedIn(): Observable<Boolean> {
        return authCookieJar.loggedInState()
    }

    override fun observeOrganization(): Observable<OrganizationResult> =
            organizationSubject

    override fun clearCache() {
        updateAuthCookie(true)
    }

    override fun isRememberMe() = hasSeenLogin

    override fun setRememberMe(rememberMe: Boolean) {
        hasSeenLogin = rememberMe
        valueStorage.putBoolean("has-seen-login", hasSeenLogin)
    }

    override fun observeUser(): Observable<MyTntAccountInfo> {
        return accountInfoSubject
    }

    /**
     * The success handler runs on the main thread, so the subjects and the store are updated
     * there. Errors are converted by onLoginError, which also marks the account inactive.
     */
    override fun authenticate(username: String, password: String): Single<MyTntAccountInfo> {
        return service.authenticate(LoginRequest(username, password))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    onLoginSuccess(it)
                }
                .onErrorResumeNext { throwable: Throwable ->
                    onLoginError(throwable)
                }
    }

    private fun fetchOrganization(
            myTntAccountInfo: MyTntAccountInfo): Observable<OrganizationResult> {
        // Only an active account triggers a request. Fetch errors become OrganizationError values
        // instead of stream errors, so the init pipeline's subscription survives a failed fetch.
        return if (myTntAccountInfo.isActive)
            service.getOrganization()
                .map { organization -> toOrganizationResult(organization) }
                .onErrorReturn { exception -> toErrorResult(exception) }
                .toObservable()
        else
            Observable
                .just(OrganizationNotAuthenticated(RuntimeException("Not authenticated")))
    }

    private fun onOrganizationResult(organizationResult: OrganizationResult) {
        when (organizationResult) {
            is OrganizationLoaded ->
                logging.Logger.i("Successfully received organization info ${organizationResult.organization}")
            is OrganizationError ->
                logging.Logger.w(
                        organizationResult.throwable,
                        "Failed to fetch organization info")
            is OrganizationNotAuthenticated ->
                logging.Logger.w("Not fetching organization info. User not authenticated (probably logged out).")
        }

        updateOrganization(organizationResult)
    }

    private fun onLoginSuccess(accountInfo: MyTntAccountInfo) {
        updateAccountInfo(accountInfo)
        // The account is published and persisted before the cookie placeholder is ensured.
        updateAuthCookie(true)
    }

    /**
     * Only HTTP 401 is translated: the session is cleared and the response is wrapped in
     * AuthFailedException. A 403, a 500 or an IOException is passed on unchanged.
     */
    private fun <T> onAccountAuthError(throwable: Throwable): Single<T> {
        if (throwable is HttpException) {
            if (throwable.code() == 401) {
                clearSession()
                return Single.error(AuthFailedException(throwable.response()))
            }
        }

        return Single.error(throwable)
    }

    private fun onLoginError(throwable: Throwable): Single<MyTntAccountInfo> {
        val accountInfo = MyTntAccountInfo()
        accountInfo.isActive = false

        // Any login failure first publishes an inactive account, which removes the stored one,
        // before the error is classified.
        updateAccountInfo(accountInfo)

        // Codes below 500 are parsed as a LoginErrorResponse. For example, a 401 whose body gives
        // attemptsRemaining 2 and errorCode 1001 becomes LoginError(2, true), and any other
        // errorCode gives false. A 500 or above, or a non-HTTP error, is returned as is.
        if (throwable is HttpException && throwable.code() < 500) {
            try {
                val responseText = throwable.response()!!.errorBody()!!.string()
                logging.Logger.i("http error with body: %s", responseText)
                val errorResponse = Gson().fromJson(responseText, LoginErrorResponse::class.java)
                return Single.error(LoginError(
                        errorResponse.attemptsRemaining,
                        errorResponse.errorCode == 1001))
            } catch (e: Exception) {
                logging.Logger.e(e, "Failed to parse error response body")
                // A missing response or body makes the !! calls throw, and that or any parse
                // failure lands here, giving 5 remaining attempts and a false flag.
                return Single.error(LoginError( 5, false))
            }
        } else {
            return Single.error(throwable)
        }
    }

    private fun createAuthService(baseUrl: String): AuthenticationService {
        logging.Logger.i("Creating Track Notification API service")
        logging.Logger.d("baseUrl = %s", baseUrl)

        // Lenient mode lets the converter accept JSON that strict Gson parsing would reject.
        val gson = GsonBuilder().setLenient().create()

        // The call adapter subscribes every service call on the io scheduler, so callers need not
        // add subscribeOn.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(httpClient)
                .build()
                .create(AuthenticationService::class.java)
    }

    private fun toOrganizationResult(organization: Organization): OrganizationResult =
            OrganizationLoaded(organization)

    private fun toErrorResult(throwable: Throwable): OrganizationResult =
            OrganizationError(throwable)

    private fun updateAccountInfo(accountInfo: MyTntAccountInfo) {
        accountInfoSubject.onNext(accountInfo)
        if (accountInfo.isActive) {
            // Only active accounts are persisted. An inactive one deletes the stored JSON, so the
            // next start restores nothing.
            valueStorage.putString(MY_TNT_ACCOUNT_INFO, Gson().toJson(accountInfo))
        } else {
            valueStorage.remove(MY_TNT_ACCOUNT_INFO)
        }
    }

    private fun updateOrganization(organizationResult: OrganizationResult) {
        organizationSubject.onNext(organizationResult)
        // A loaded organization replaces the cached JSON, while OrganizationError and
        // OrganizationNotAuthenticated both delete it.
        if (organizationResult is OrganizationLoaded) {
            valueStorage.putString(MY_TNT_ORGANIZATION_INFO,
                    Gson().toJson(organizationResult.organization))
        } else {
            valueStorage.remove(MY_TNT_ORGANIZATION_INFO)
        }
    }

    private fun updateAuthCookie(loggedIn: Boolean) {
        if (loggedIn) authCookieJar.ensureTokenPlaceholder() else authCookieJar.logout()
    }

    companion object {
        /**
         * Store keys read back in init and written by updateAccountInfo and updateOrganization.
         */
        const val MY_TNT_ACCOUNT_INFO = "mytnt-account-info"
        const val MY_TNT_ORGANIZATION_INFO = "mytnt-organization-info"
    }
}
