/*
 * Builds an OkHttpClient with a 60-second read timeout, adding the cookie interceptor before the
 * header interceptor, so they run in that order on each call. The object also holds a mutable
 * network state that starts as NONE.
 */
package app.util

import android.os.Build
import com.talrono.mobile.login.CookieInterceptor
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import w0.SensorData

object HttpClientProvider {
    enum class NetworkState {
        NONE, NO_INTERNET, TIMEOUT, SERVER_ERROR, NOT_FOUND, UNAUTHORISED, INVALID_RESPONSE
    }

    var state = NetworkState.NONE

    class UserAgentInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()

            val response: Response
            // Only requests to hosts ending in this suffix are rewritten; all others pass through
            // unchanged.
            if (originalRequest.url.host.endsWith("carrier.example")) {
                val sensorData = SensorData.getSensorData()
                // Locale.US keeps the formatted text independent of the device language; the
                // device's Android release and model are appended.
                val userAgentString = String.format(
                        Locale.US,
                        "ExampleApp/%s (Android %s; %s)",
                        "2.11.7-23-Aug-sdk_version_update_to_34",
                        Build.VERSION.RELEASE,
                        Build.MODEL
                )
                // The copy keeps the original method and body, and header() replaces any existing
                // value of these two headers rather than adding a second one.
                val newRequest = originalRequest.newBuilder()
                        .header("User-Agent", userAgentString)
                        .header("X-acf-sensor-data", sensorData)
                        .method(originalRequest.method, originalRequest.body)
                        .build()
                response = chain.proceed(newRequest)
            } else {
                response = chain.proceed(originalRequest)
            }

            return response
        }
    }

    fun buildHttpClient(cookieJar: CookieInterceptor): OkHttpClient {
        val client = OkHttpClient.Builder()
        client.readTimeout(60, TimeUnit.SECONDS)
        client.addInterceptor(cookieJar)
        client.addInterceptor(UserAgentInterceptor())
        return client.build()
    }
}
