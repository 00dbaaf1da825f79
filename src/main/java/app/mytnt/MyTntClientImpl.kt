package app.mytnt

import app.util.localeCode
import com.talrono.mobile.login.AuthRepository
import com.talrono.mobile.mytnt.MyTntService
import com.talrono.mobile.track.domain.MyTntResult
import io.reactivex.Single
import java.util.Locale

/**
 * Reads the account's shipments, newest collection first. Logged out, the result is empty and no
 * request is made; a failure comes back as a result carrying the error (AuthFailedException for an
 * expired session).
 */
class MyTntClientImpl(
    private val service: MyTntService,
    private val authManager: AuthRepository
) : MyTntClient {

    override fun myTntShipments(): Single<MyTntResult> =
        authManager.observeLoggedIn()
            .first(false)
            .flatMap { loggedIn ->
                if (!loggedIn) Single.just(MyTntResult())
                else authManager.applySchedulers(
                    service.getShipments(0, PAGE_SIZE, "", CHANNEL, Locale.getDefault().localeCode(), "collectionDate", "desc")
                )
                    .map { MyTntResult(it) }
                    .onErrorReturn { MyTntResult(throwable = it) }
            }

    companion object {
        private const val PAGE_SIZE = 100
        private const val CHANNEL = "app"
    }
}
