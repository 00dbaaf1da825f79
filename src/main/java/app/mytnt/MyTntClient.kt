package app.mytnt

import com.talrono.mobile.track.domain.MyTntResult
import io.reactivex.Single

/**
 * The shipments of the logged-in account.
 */
interface MyTntClient {
    fun myTntShipments(): Single<MyTntResult>
}
