/*
 * Loads saved entries into the history screen and gates creating a new one behind a one-time
 * privacy acceptance kept in the key-value store. attachView stores the view and starts loading at
 * once, and each onLoadHistory opens a further subscription whose emissions replace the list. Row
 * selection deletes the entry by id, while opening details and going back only navigate.
 */
package app.teltetix

import app.analytics.Analytics2
import app.base.Navigation
import app.teltetix.form.TeltetixRepository
import app.util.AuthListener
import app.util.ManagedObserver
import com.talrono.mobile.ship.teltetix.data.TeltetixStorageWrapper
import io.reactivex.Scheduler
import logging.Logger
import storage.KeyValueStore

class TeltetixHistoryPresenterImpl(
  private val navigator: Navigation,
  private val repository: TeltetixRepository,
  private val mainThread: Scheduler,
  private val subscriptionManager: AuthListener,
  private val keyValueStore: KeyValueStore
) : TeltetixHistoryPresenter {

  companion object {
    private const val PRIVACY_STATEMENT_SHOWN = "privacy-statement-dialog-shown"
  }

  /**
   * Must be set by attachView before any load, privacy check or list emission touches it.
   */
  private lateinit var view: TeltetixHistoryView2

  private fun loadHistory() {
    repository.getAll()
        .observeOn(mainThread)
        .doOnNext { list ->
          Logger.log("retrieved teltetix history: ${list.size} items")
          view.setHistory(list)
        }
        .subscribe(ManagedObserver<List<TeltetixStorageWrapper>>(subscriptionManager))
  }

  override fun onBackPressed() {
    Analytics2.TeltetixEvents.TeltetixHomeEvents.tourClick()
    navigator.openTeltetixIntro()
  }

  override fun onViewDetails(item: TeltetixHistoryItem) {
    Analytics2.TeltetixEvents.TeltetixHomeEvents.existingInviteView(item.id, item.timestamp)
    navigator.openTeltetixOverview(item.id)
  }

  override fun onLoadHistory() {
    loadHistory()
  }

  override fun onItemSelected(item: TeltetixHistoryItem) {
    Analytics2.TeltetixEvents.TeltetixHomeEvents.existingInviteDelete(item.id, item.timestamp)
    repository.deleteById(item.id)
  }

  override fun attachView(view: TeltetixHistoryView2) {
    this.view = view
    loadHistory()
  }

  /**
   * Only onPrivacyAccepted sets the flag, and until then the view is told to show empty instead of
   * opening the wizard.
   */
  override fun onPrivacyCheck() {
    val shown = keyValueStore.getBoolean(PRIVACY_STATEMENT_SHOWN, false)
    if (shown) {
      Analytics2.TeltetixEvents.TeltetixHomeEvents.createNew()
      navigator.openEditTeltetix()
    } else {
      view.showEmpty()
    }
  }

  /**
   * Stores the flag first, so later privacy checks go straight to the editor, then takes the same
   * analytics and navigation as the already-accepted branch.
   */
  override fun onPrivacyAccepted() {
    keyValueStore.putBoolean(PRIVACY_STATEMENT_SHOWN, true)
    Analytics2.TeltetixEvents.TeltetixHomeEvents.createNew()
    navigator.openEditTeltetix()
  }
}
