/*
 * Builds the HTTP tracking clients and exposes concrete implementations under the interfaces that
 * callers use. Each create method sets up its own lenient Gson, logs the base URL, then builds a
 * Retrofit service with Gson conversion and RxJava2 call adapters over the given OkHttpClient. The
 * two paths differ in date parsing and threading: createTrackingClient parses dates with a fixed
 * pattern and leaves scheduling to the caller, while createTrackClient parses dates through
 * DateDeserializer2 and subscribes calls on the supplied scheduler.
 */
package app.tracking2

import logging.Logger
import app.result.EventRelay
import app.track.ShipmentRepository
import app.track.ShipmentRepositoryImpl
import app.tracking.ShipmentRepository as TrackingRepository
import app.tracking.TrackingRepositoryImpl
import app.util.DateDeserializer2
import com.google.gson.GsonBuilder
import com.talrono.mobile.track.api.FedExTrackClientImpl
import com.talrono.mobile.track.api.FedExTrackService
import com.talrono.mobile.track.api.OrangeToPurpleClient
import com.talrono.mobile.track.api.OrangeToPurpleClientImpl
import com.talrono.mobile.track.api.TrackClientImpl
import com.talrono.mobile.track.api.TrackService
import com.talrono.mobile.track.api.TrackingClient
import io.reactivex.Scheduler
import java.util.Date
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TrackingClientFactory {

    /**
     * The bind methods return their argument unchanged; they only expose an implementation as its
     * interface type.
     */
    fun bindTrackingClient(impl: ShipmentRepositoryImpl): ShipmentRepository {
        return impl
    }

    fun createTrackingClient(baseUrl: String, httpClient: OkHttpClient): TrackingClient {
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssz")
            .setLenient()
            .create()

        Logger.logMessage("Creating tracking API service. baseUrl=%s", baseUrl)
        val service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build()
            .create(FedExTrackService::class.java)
        return FedExTrackClientImpl(gson, service)
    }

    fun bindOrangeToPurpleClient(impl: OrangeToPurpleClientImpl): OrangeToPurpleClient {
        return impl
    }

    fun createTrackClient(baseUrl: String, httpClient: OkHttpClient, ioScheduler: Scheduler, eventBus: EventRelay): TrackingClient {
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer2())
            .setLenient()
            .create()

        Logger.logMessage("Creating tracking API service. baseUrl=%s", baseUrl)
        val service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(ioScheduler))
            .client(httpClient)
            .build()
            .create(TrackService::class.java)
        return TrackClientImpl(service, eventBus, 20)
    }

    /**
     * Returns the implementation as the alias-imported tracking ShipmentRepository, a different
     * type from the track package's ShipmentRepository bound above.
     */
    fun bindFedExClient(impl: TrackingRepositoryImpl): TrackingRepository {
        return impl
    }
}
