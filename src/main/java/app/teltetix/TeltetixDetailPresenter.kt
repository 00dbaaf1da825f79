/*
 * Drives the detail screen for one saved entry: loadData stores the id and pushes its fields to
 * the view, and the other actions reuse that id to delete, edit or resend it. attachView must come
 * first, since every path ends on the lateinit view, and loadData should precede the actions or
 * they act on id 0. Resending uploads and shares the stored data, then waits for the chosen app
 * before closing.
 */
package app.teltetix

import app.analytics.Analytics2
import app.analytics.ServerError
import app.base.Navigation
import app.teltetix.form.TeltetixRepository
import app.teltetix.form.deliveryAndAccountFields
import app.teltetix.form.instructionHeaders
import app.teltetix.form.receiverFields
import app.teltetix.form.senderFields
import app.ui.ErrorHandler
import app.util.ActivitySubscriber
import app.util.AuthListener
import app.util.LoggingSubscriber
import com.talrono.mobile.ship.ChosenAppReceiver
import com.talrono.mobile.ship.teltetix.data.TeltetixStorageWrapper
import com.talrono.mobile.ship.teltetix.data.ShippyDataService
import customerservice.CustomerServiceRepository
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit
import ship.teltetix.TeltetixShare

class TeltetixDetailPresenter(
  private val repository: TeltetixRepository,
  private val navigator: Navigation,
  private val customerServiceHelper: CustomerServiceRepository,
  private val mainThread: Scheduler,
  private val shippyDataService: ShippyDataService,
  private val errorRenderer: ErrorHandler,
  private val subscriptionManager: AuthListener
) {
  private lateinit var view: TeltetixDetailView
  private var shipmentId = 0

  fun attachView(view: TeltetixDetailView) {
    this.view = view
  }

  fun deleteShipment() {
    Analytics2.TeltetixEvents.TeltetixExistingInviteEvents.delete()
    repository.deleteById(shipmentId)
    view.close()
  }

  fun onContinue() {
    Analytics2.TeltetixEvents.TeltetixExistingInviteEvents.edit()
    navigator.openEditTeltetix(shipmentId)
    view.close()
  }

  fun load() {
    Analytics2.TeltetixEvents.TeltetixExistingInviteEvents.resend.submit()
    repository.updateTimestamp(shipmentId)
    // A failed lookup is only reported to analytics as a server error with code 0; the view is not
    // told.
    repository.findById(shipmentId)
      .observeOn(mainThread)
      .doOnSuccess { data ->

        val shareEvents = Analytics2.TeltetixEvents.TeltetixExistingInviteEvents.resend
        // The presenter's view is passed as the share target, and upload errors go through
        // errorRenderer.
        TeltetixShare.uploadAndShare(shippyDataService, data.data, shareEvents, view, errorRenderer, mainThread)

        // Takes only the first package the subject emits to this subscription, waits 500 ms on the
        // main scheduler, logs that choice, then closes the screen.
        ChosenAppReceiver.getSelectedPackageSubject()
            .firstElement()
            .delay(500, TimeUnit.MILLISECONDS, mainThread)
            .doOnSuccess { packageName ->
                Analytics2.TeltetixEvents.TeltetixExistingInviteEvents.resend.choice(packageName)
                navigator.close()
            }
            .subscribe (ActivitySubscriber(subscriptionManager))
      }
      .doOnError { e -> Analytics2.TeltetixEvents.TeltetixExistingInviteEvents.resend.serverError(ServerError(0, "", "can't find data in db" )) }
      .subscribe(LoggingSubscriber())
  }

  fun loadData(id: Int) {
    shipmentId = id
    repository.findById(id)
      .observeOn(mainThread)
      .doOnSuccess { wrapper -> bindData(wrapper) }
      .subscribe(LoggingSubscriber())
  }

  private fun bindData(wrapper: TeltetixStorageWrapper) {

    // A summary is built only when the receiver address has data; otherwise null is passed to
    // showSummary.
    val summary = if (wrapper.data.receiver.address.hasData()) {
      receiverFields(wrapper.data, customerServiceHelper, withSubHeadings = true)
    } else null

    view.showHistoryDetail(TeltetixHistoryItem(wrapper))
    view.showDeliveryInfo(senderFields(wrapper.data))
    view.showRecipient(deliveryAndAccountFields(wrapper.data, customerServiceHelper))
    view.showSummary(summary)
    view.showCollectionInfo(instructionHeaders(wrapper.data))
  }
}
