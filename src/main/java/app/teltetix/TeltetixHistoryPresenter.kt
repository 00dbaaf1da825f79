/*
 * Actions of the history screen; also receives row selections as a TeltetixHistoryListener.
 */
package app.teltetix

interface TeltetixHistoryPresenter : TeltetixHistoryListener {
  fun attachView(view: TeltetixHistoryView2)
  fun onPrivacyCheck()
  fun onPrivacyAccepted()
  fun onLoadHistory()
  fun onViewDetails(item: TeltetixHistoryItem)
  fun onBackPressed()
}
