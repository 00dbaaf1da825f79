/*
 * Opens the bundled CountryInfo.json asset and hands its stream to CountryInfoParser, which parses
 * and closes it.
 */
package customerservice

import android.app.Application
import com.talrono.mobile.general.customerservice.CustomerServiceDetails

internal class CountryInfoLoader {
    fun loadCountryInfo(application: Application): List<CustomerServiceDetails> {
        val stream = application.assets.open("CountryInfo.json")
        return CountryInfoParser.parseCountries(stream)
    }

}
