/*
 * Parses a JSON array from a stream into customer service details with Gson, logging and returning
 * an empty list on a JsonParseException; the stream is always closed, and close errors are
 * ignored.
 */
package customerservice

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.talrono.mobile.general.customerservice.CustomerServiceDetails
import com.google.gson.reflect.TypeToken
import logging.Logger
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

internal object CountryInfoParser {
    fun parseCountries(jsonStream: InputStream): List<CustomerServiceDetails> {
        // Lenient mode tolerates JSON that is not strictly well formed.
        val gson: Gson = GsonBuilder().setLenient().create()
        return try {
            val inputStreamReader = InputStreamReader(jsonStream)
            // The anonymous TypeToken keeps the List element type, so items become
            // CustomerServiceDetails rather than maps.
            gson.fromJson<List<CustomerServiceDetails>>(
                inputStreamReader,
                object : TypeToken<List<CustomerServiceDetails>>() {}.type
            )
        } catch (e: JsonParseException) {
            Logger.logError(e, "Error reading customer service data from assets")
            emptyList()
        } finally {
            try {
                jsonStream.close()
            } catch (e: IOException) {

            }
        }
    }
}
