package app.analytics

/**
 * The second-carrier events of the tracking repository: a search handed on to the second carrier,
 * a hit there, and a stored shipment converted to the second carrier's number.
 */
interface OldAnalytics {
    fun trackFedExSearch()
    fun trackFedExFound()
    fun trackConvertedToFedEx()
}
