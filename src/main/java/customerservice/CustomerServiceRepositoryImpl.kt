/*
 * Holds the customer service country selection. Construction starts from the gb entry, localizes
 * every entry's name from string resources, then restores a selection from the key-value store, a
 * legacy preference or the device locale, in that order. Names are localized again on each system
 * locale change. Every selection after the gb default goes through selectDetails, which fixes
 * URLs, stores the entry and emits it on selectionSubject. Selections are persisted and matched by
 * localized name, not by code.
 */
package customerservice

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.analytics.Analytics2
import com.talrono.mobile.general.customerservice.CustomerServiceDetails
import logging.Logger
import io.reactivex.subjects.BehaviorSubject
import app.config.ConfigRepository
import storage.KeyValueStore
import java.util.Locale

class CustomerServiceRepositoryImpl internal constructor(
    private val application: Application,
    private val countryInfo: List<CustomerServiceDetails>,
    private val keyValueStore: KeyValueStore,
    private val configRepository: ConfigRepository,
) :
    CustomerServiceRepository {
    /**
     * Declared before the init block so it already exists when restoreSelection emits; new
     * subscribers receive the latest selection.
     */
    val selectionSubject: BehaviorSubject<CustomerServiceDetails> = BehaviorSubject.create()

    /**
     * Non-null after construction, which getSelectedCountryName and selectCountry rely on with !!.
     */
    override var selectedDetails: CustomerServiceDetails? = null
        private set

    /**
     * True for a user choice, or for a name restored from the key-value store that still matches
     * an entry.
     */
    private var manuallySelected = false


    init {
        // first throws if the data has no gb entry; this default skips fixUrls and emission, and
        // restoreSelection replaces it.
        this.selectedDetails = countryInfo.first { it.countryCode == "gb" }
        Logger.log("new instance!!!")

        // Names must be localized before restoring, because stored selections are matched by
        // localized name.
        applyCountryNames()
        restoreSelection()
        // A locale switch only renames entries in place; the persisted name stays in the language
        // it was saved in.
        val intentFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        application.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Logger.log("new language")
                applyCountryNames()
            }
        }, intentFilter)
    }

    override fun getSelectedCountryName(): String = this.selectedDetails!!.countryName

    /**
     * Sorted copy for display, independent of countryInfo order.
     */
    override fun getCountryNames(): List<String> = countryInfo.map { x -> x.countryName }.sorted()

    /**
     * Keeps countryInfo order unsorted and reads the config again for each entry.
     */
    override fun getSupportedCountryNames() = countryInfo.filter { configRepository.getConfig().isCountrySupported(it.countryCode) }.map { it.countryName }

    override fun getCountryNameByCode(countryCode: String?) =
        if (countryCode.isNullOrEmpty()) {
            null
        } else {
            countryInfo.firstOrNull { x -> x.countryCode == countryCode }?.countryName
        }

    /**
     * Exact match on the current localized name, so a name in another language gives null.
     */
    override fun getCountryCodeByName(countryName: String?): String? =
        countryInfo.firstOrNull { x -> x.countryName == countryName }?.countryCode

    override fun selectCountry(name: String) {
        // Unknown names are ignored: selection, storage and the manual flag stay unchanged.
        val details: CustomerServiceDetails? = countryInfo.firstOrNull { x -> x.countryName == name }

        if (details == null) {
            return
        }
        selectDetails(details)

        saveSelection()
        manuallySelected = true
        Analytics2.trackCustomerServiceCountry(selectedDetails!!.countryCode)
    }

    override fun isManuallySelected(): Boolean {
        return manuallySelected
    }

    private fun applyCountryNames() {
        countryInfo.forEach { x ->
            val identifier = application.resources.getIdentifier(
                "countryname_" + x.countryCode,
                "string",
                application.packageName
            )
            val string = application.resources.getString(identifier)
            // Entries are mutated in place, so selectedDetails sees the new name too.
            x.countryName = string
        }
    }

    private fun restoreSelection() {
        var countryName: String? = keyValueStore.getString(COUNTRY_KEY, "")
        // An empty string means nothing was stored in the key-value store.
        manuallySelected = countryName != ""
        if (!manuallySelected) {
            // A legacy value is used but leaves manuallySelected false and is not copied to the
            // new store.
            countryName = loadLegacyCountry()
            if (countryName.isEmpty()) {
                selectByLocale()
                // Saving the locale choice means the next start restores it from the store and
                // counts it as manual.
                saveSelection()
                return
            }
        }
        // A stored name that matches no current name, such as one from another locale, falls back
        // to gb and is not treated as manual.
        val details = countryInfo.firstOrNull{ x -> x.countryName == countryName } ?: countryInfo.first{ x -> x.countryCode == "gb" }.also { manuallySelected = false }
        selectDetails(details)
    }

    private fun loadLegacyCountry(): String {
        val res = application.getSharedPreferences(CUSTOMER_SERVICE_PREFS_FILE, Context.MODE_PRIVATE)
            .getString(COUNTRY_KEY, "")
        Logger.log("loaded from old prefs: $res")
        return res ?: ""
    }

    private fun selectByLocale() {
        val details =
            countryInfo.firstOrNull { x -> x.countryCode.equals(Locale.getDefault().country, ignoreCase = true) } ?: countryInfo.first { x ->
                x.countryCode == "gb"
            }
        selectDetails(details)
    }

    private fun saveSelection() {
        // Copied to a local so the null check holds for the mutable property.
        val details = selectedDetails
        if (details != null) {
            keyValueStore.putString(COUNTRY_KEY, details.countryName)
        }
    }

    private fun selectDetails(value: CustomerServiceDetails) {
        value.fixUrls()
        selectedDetails = value
        // Emits even when the same entry is selected again.
        selectionSubject.onNext(value)
    }

    companion object {
        private const val COUNTRY_KEY = "COUNTRY"
        private const val CUSTOMER_SERVICE_PREFS_FILE = "TNT_CS_PREFS"
    }
}
