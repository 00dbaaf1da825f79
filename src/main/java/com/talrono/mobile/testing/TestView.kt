/*
 * Builds a debug screen from inflated child views and wires each switch and button to a presenter
 * call, a key-value store edit or a direct platform action such as starting an activity, opening a
 * browser or sharing a logcat dump. Dependencies are injected in the initializer and the first use
 * is in onFinishInflate, so injection must finish before inflation completes. Switches get their
 * starting state before their listeners are attached, and the presenter is attached before any
 * listener can call it. The presenter can write back through the three public setters, and the
 * locale spinner reports selections to it.
 */
package com.talrono.mobile.testing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import app.bindings.ResourceIds
import com.talrono.mobile.R
import com.talrono.mobile.TntApplication
import app.base.BaseActivity
import app.base.BaseNetworkActivity
import com.talrono.mobile.login.AuthRepository
import com.talrono.mobile.login.LoginConfirmationActivity
import com.talrono.mobile.splash.SplashActivity
import network.ConnectivityHelper
import app.testing.TestScreenPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import storage.KeyValueStore
import app.util.ManagedObserver
import app.util.getPrimaryLocale
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

class TestView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Casts the context to BaseNetworkActivity, so inflating this view anywhere else throws
     * ClassCastException; it runs before onFinishInflate and so fills the lateinit fields before
     * they are read.
     */
    init {
        (context as BaseNetworkActivity).activityComponent.injectTestScreen(this)
    }

    // Caches child views so each id is looked up only once
    private val viewsById = mutableMapOf<Int, View>()
    /**
     * Returns the cached view or falls back to findViewById; only non-null results are stored, so
     * a missing id is searched again on every call.
     */
    private fun getViewById(id: Int): View? {
        return viewsById[id]
                ?: findViewById<View>(id)?.also {
                    viewsById[id] = it
                }
    }

    /**
     * These three fields are set only by the injection call in the initializer.
     */
    internal lateinit var presenter: TestScreenPresenter
    internal lateinit var store: KeyValueStore
    internal lateinit var authManager: AuthRepository

    /**
     * Each cast assumes the layout holds a view of that exact type for the id; a missing id gives
     * null and the cast then throws.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        (getViewById(ResourceIds.versionSwitch) as SwitchCompat).isChecked = !BaseActivity.hideVersionView
        (getViewById(ResourceIds.rememberMeSwitch) as SwitchCompat).isChecked = authManager.isRememberMe()

        // The callback sets the switch on the main thread; emissions arriving after the listener
        // below is attached and changing the state also call presenter.setLoginState.
        authManager.observeLoggedIn()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                (getViewById(ResourceIds.loggedInSwitch) as SwitchCompat).isChecked = it
            }
            .subscribe(ManagedObserver(this))

        initLocaleSpinner()

        // The presenter is attached only after the switches hold their starting values and the
        // spinner is set up.
        presenter.attachView(this)

        (getViewById(ResourceIds.versionSwitch) as SwitchCompat).setOnCheckedChangeListener { _, isChecked ->
            BaseActivity.hideVersionView = !isChecked
            (context as? BaseActivity)?.updateVersionView()
        }

        (getViewById(ResourceIds.loggedInSwitch) as SwitchCompat).setOnCheckedChangeListener { _, isChecked ->
            presenter.setLoginState(isChecked)
        }

        (getViewById(ResourceIds.rememberMeSwitch) as SwitchCompat).setOnCheckedChangeListener { _, isChecked ->
            presenter.setAutoLogin(isChecked)
        }

        (getViewById(ResourceIds.dummySwitch) as SwitchCompat).setOnCheckedChangeListener { _, isChecked ->
            presenter.setMockMode(isChecked)
        }

        (getViewById(ResourceIds.remoteConfigButton) as Button).setOnClickListener {
            presenter.registerRemoteConfigListener()
        }

        (getViewById(ResourceIds.logoutButton) as Button).setOnClickListener {
            presenter.logout()
        }

        (getViewById(ResourceIds.showTokenButton) as Button).setOnClickListener {
            presenter.onShowTokenClick(this)
        }

        (getViewById(ResourceIds.statusNotificationButton) as Button).setOnClickListener {
            presenter.onTriggerStatusNotification(this)
        }

        (getViewById(ResourceIds.fakeTokenButton) as Button).setOnClickListener {
            presenter.onSendFakeTokenClick(this)
        }

        (getViewById(ResourceIds.feedbackLaterButton) as Button).setOnClickListener {
            presenter.onFeedbackLater(it)
        }

        (getViewById(ResourceIds.feedbackButton) as Button).setOnClickListener {
            presenter.onFeedbackClick(it)
        }

        (getViewById(ResourceIds.resetAnnouncementButton) as Button).setOnClickListener {
            // Removes only the value stored under this key; nothing else in the store is touched.
            store.remove("last-announcement-date")
        }

        (getViewById(ResourceIds.crashButton) as Button).setOnClickListener {
            presenter.onCrashClick(this)
        }

        (getViewById(ResourceIds.clearShipmentsButton) as Button).setOnClickListener {
            presenter.clearStoredShipments()

        }

        (getViewById(ResourceIds.sampleShipmentsButton) as Button).setOnClickListener {
            presenter.storeSampleShipments()

        }

        (getViewById(ResourceIds.loginConfirmationButton) as Button).setOnClickListener {
            // Assumes the hosting context is an Activity; a non-Activity context would throw here.
            val activity = context as Activity
            activity.startActivity(Intent(activity, LoginConfirmationActivity::class.java))
        }

        (getViewById(ResourceIds.connectivityButton) as Button).setOnClickListener {
            // Registers with the application instance only when not already connected; a tap while
            // connected does nothing.
            if (!ConnectivityHelper.isConnected(context)) {
                ConnectivityHelper.register(TntApplication.instance)
            }
        }

        (getViewById(ResourceIds.trackingLinkButton) as Button).setOnClickListener {
            // Opens the fixed link with ACTION_VIEW, leaving the choice of handler to the system.
            context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.courier.example/express/nl_nl/site/shipping-tools/tracking.html?searchType=con&cons=123456782")))
        }

        (getViewById(ResourceIds.trackingDestinationLinkButton) as Button).setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.courier.example/express/nl_nl/site/shipping-tools/tracking.html?searchType=con&cons=123456782&destination=BUDAPEST,%20HUNGARY")))
        }

        (getViewById(ResourceIds.sendLogcatButton) as Button).setOnClickListener {
            // Any IOException from starting the process or reading its output skips the share step
            // and shows the error dialog instead.
            try {
                val process = Runtime.getRuntime().exec("logcat -d")
                val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
                val log = StringBuilder()
                // The finally block destroys the process and closes the reader even when a read
                // fails partway.
                try {
                    var line = bufferedReader.readLine()

                    // Reads until readLine returns null, adding a newline after each line, so the
                    // text ends with one trailing newline.
                    while (line != null) {
                        log.append(line).append("\n")
                        line = bufferedReader.readLine()
                    }
                } finally {
                    process.destroy()
                    bufferedReader.close()
                }

                // The message/rfc822 type limits the chooser to mail-style apps; the dump goes in
                // as plain text in the body.
                Intent(Intent.ACTION_SEND).apply {
                    type = "message/rfc822"
                    putExtra(Intent.EXTRA_TEXT, log.toString())
                    putExtra(Intent.EXTRA_SUBJECT, "app logcat")
                    putExtra(Intent.EXTRA_EMAIL, arrayOf("developer@app-team.example"))
                }.let {
                    context.startActivity(it)
                }
            } catch (exception: IOException) {
                // The dialog shows the exception message as is, which may be null.
                AlertDialog.Builder(context)
                        .setTitle(R.string.general_error_title)
                        .setMessage(exception.message)
                        .show()
            }
        }

        (getViewById(ResourceIds.clearCacheButton) as Button).setOnClickListener {
            presenter.clearDiskCache()
        }

        (getViewById(ResourceIds.privacyShownButton) as Button).setOnClickListener {
            presenter.markPrivacyShown()
        }

        (getViewById(ResourceIds.dismissLoginBannerButton) as Button).setOnClickListener {
            presenter.dismissLoginBanner()
        }

        (getViewById(ResourceIds.startIntroButton) as Button).setOnClickListener {
            presenter.startIntro()
        }

        (getViewById(ResourceIds.finishIntroButton) as Button).setOnClickListener {
            presenter.finishIntro()
        }

        (getViewById(ResourceIds.inviteClickedButton) as Button).setOnClickListener {
            presenter.markInviteClicked()
        }

        (getViewById(ResourceIds.restartButton) as Button).setOnClickListener {
            (context as Activity).let {
                // The current activity finishes before the splash activity starts, so the back
                // stack does not keep the old screen.
                it.finish()
                it.startActivity(Intent(it, SplashActivity::class.java))
            }
        }
    }

    /**
     * Changing the state fires the dummy switch listener and so calls presenter.setMockMode;
     * setting the same value does nothing.
     */
    fun setToggleDummyChecked(enabled: Boolean) {
        (getViewById(ResourceIds.dummySwitch) as SwitchCompat).isChecked = enabled
    }

    /**
     * Shows the given token text unchanged in its text view.
     */
    fun setNotificationToken(tokenString: String) {
        (getViewById(ResourceIds.notificationTokenText) as TextView).text = tokenString
    }

    /**
     * Shows the given configuration string unchanged in its text view.
     */
    fun setRemoteConfig(config: String) {
        (getViewById(ResourceIds.remoteConfigText) as TextView).text = config
    }

    /**
     * Fills the spinner from LOCALES, selects the entry that matches the current primary locale,
     * and only then attaches the selection listener.
     */
    private fun initLocaleSpinner() {
        val locales = LOCALES
        (getViewById(ResourceIds.localeSpinner) as AppCompatSpinner).apply {
            adapter = ArrayAdapter(this@TestView.context, android.R.layout.simple_spinner_dropdown_item, locales)
        }
        // The configuration comes from this view's resources, so it reflects the locale the
        // hosting context is using.
        val config = resources.configuration
        val locale = config.getPrimaryLocale()
        val language = locale.language
        // The country is upper-cased with Locale.US so the match does not depend on rules for the
        // device language.
        val country = locale.country.uppercase(Locale.US)
        var languageCode = ""
        for ((index, localeString) in locales.withIndex()) {
            // Uses a substring match and stops at the first hit: for en_GB, index 0 ("en-GB -
            // Default") wins over index 8; for de_DE, "de-DE" matches index 6; with no country,
            // "de-" matches "de-AT" at index 4. With no match, the spinner keeps its default
            // position.
            if (localeString.contains("$language-$country")) {
                (getViewById(ResourceIds.localeSpinner) as AppCompatSpinner).setSelection(index)
                break
            }
        }

        (getViewById(ResourceIds.localeSpinner) as AppCompatSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The position indexes LOCALES, the same list given to the adapter, so it always
            // points to the tapped entry.
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The first five characters are the language-country code, for example "fr-CA"
                // from "fr-CA - French (Canada)"; every entry starts with such a five-character
                // code.
                languageCode = (LOCALES[position].substring(0, 5))
                presenter.trackEvent(languageCode)
            }

            // A cleared selection is passed to the presenter as null instead of a code.
            override fun onNothingSelected(parent: AdapterView<*>) {
                presenter.trackEvent(null)
            }
        }
    }

    companion object {
        /**
         * Each entry is a five-character language-country code, then " - " and a label. Hebrew
         * appears under both "he" and "iw" so that either language code finds a match; en-GB
         * appears twice, and the "Default" entry is the one matched.
         */
        private val LOCALES = listOf(
            "en-GB - Default",
            "bg-BG - Bulgarian",
            "cs-CZ - Czech",
            "da-DK - Danish",
            "de-AT - German (Austria)",
            "de-CH - German (Switzerland)",
            "de-DE - German",
            "el-GR - Greek",
            "en-GB - English (UK)",
            "en-US - English (US)",
            "es-ES - Spanish",
            "et-EE - Estonian",
            "fi-FI - Finnish",
            "fr-FR - French",
            "fr-CA - French (Canada)",
            "fr-CH - French (Switzerland)",
            "he-IL - Hebrew",
            "iw-IL - Hebrew",
            "hu-HU - Hungarian",
            "in-ID - Indonesian",
            "is-IS - Icelandic",
            "it-IT - Italian",
            "it-CH - Italian (Switzerland)",
            "ja-JP - Japanese",
            "ko-KR - Korean",
            "lt-LT - Lithuanian",
            "lv-LV - Latvian",
            "nl-NL - Dutch",
            "nb-NO - Norwegian",
            "pl-PL - Polish",
            "pt-PT - Portuguese",
            "pt-BR - Portuguese (Brazil)",
            "ro-RO - Romanian",
            "ru-RU - Russian",
            "sk-SK - Slovak",
            "sl-SI - Slovenian",
            "sv-SE - Swedish",
            "th-TH - Thai",
            "tr-TR - Turkish",
            "uk-UA - Ukrainian",
            "vi-VN - Vietnamese",
            "zh-CN - Chinese",
            "zh-HK - Chinese (Hong-Kong)",
            "zh-TW - Chinese (Taiwan)",
        )
    }
}
