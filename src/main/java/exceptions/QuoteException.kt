package exceptions

import com.talrono.mobile.ship.quote.domain.QuoteErrorCode

/**
 * A quote the service refused; errorCode tells why when the service gave one.
 */
open class QuoteException(val errorCode: QuoteErrorCode? = null) : Exception(errorCode?.name)
