/*
 * Hosts a RecyclerView inside a pull-to-refresh layout and fills it with shipment rows grouped
 * under section headers. showShipments2 sorts incoming view models into status buckets, then
 * appends each non-empty bucket as a header plus its sorted rows in a fixed display order, leaving
 * retired shipments to a subclass hook. After adapter change notifications and layout changes, the
 * view works out whether rows extend past the parent's bottom and exposes that as isHasMoreBelow.
 */
package com.talrono.mobile.track.shared

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.PullToRefreshLayout
import com.talrono.mobile.general.customviews.ShadowHelper
import com.talrono.mobile.track.domain.Shipment
import com.talrono.mobile.track.results.ShipmentViewModel
import com.talrono.mobile.track.results.SummaryViewFactory
import app.compat.ColorCompat
import app.ui.DividerItemDecoration
import app.ui.ShadowDecoration
import ui.render.HeaderAdapterDelegate
import ui.render.HeaderRenderable
import ui.renderer.RendererAdapter
import app.tracking.Availability
import app.tracking.ShipmentStatus

abstract class ShipmentListView(context: Context, attrs: AttributeSet?) : PullToRefreshLayout(context, attrs) {
  var adapter: RendererAdapter
  var recyclerView: RecyclerView
  val isHasMoreBelow: Boolean
    get() = hasMoreBelow
  private val listShadowDrawer: ShadowHelper
  private var hasMoreBelow = false
  protected val shipmentSorter =
    Comparator { a: ShipmentViewModel, b: ShipmentViewModel -> compareShipments(a, b) }

  init {
    // In the layout editor only the fields are created: no renderer factories are registered and
    // the list is never added as a child.
    if (isInEditMode) {
      recyclerView = RecyclerView(context, null, R.attr.recyclerScrollTheme)
      listShadowDrawer = ShadowHelper(this)
      adapter = RendererAdapter(context)
    } else {
      setBackground(ColorCompat.getDrawable(context, R.drawable.bg_white))
      listShadowDrawer = ShadowHelper(this)
      adapter = RendererAdapter(context)
      adapter.registerRendererFactory(SummaryViewFactory())
      adapter.registerRendererFactory(HeaderAdapterDelegate())
      // Only the whole-data and range-change callbacks are overridden; insert, remove and move
      // notifications keep the base no-op and do not refresh hasMoreBelow.
      adapter.registerAdapterDataObserver(
        object : RecyclerView.AdapterDataObserver() {
          override fun onChanged() {
            notifyChanged()
          }

          override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            notifyChanged()
          }

          private fun notifyChanged() {
            // Posting defers the check until after the pending layout pass, so item positions and
            // bounds reflect the new data.
            post { updateHasMoreBelow() }
          }
        })
      recyclerView = RecyclerView(context, null, R.attr.recyclerScrollTheme)
      recyclerView.layoutManager = LinearLayoutManager(context)
      recyclerView.addItemDecoration(DividerItemDecoration(context))
      recyclerView.addItemDecoration(ShadowDecoration(context))
      recyclerView.adapter = adapter
      recyclerView.id = R.id.dataListView
      addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
  }
  /**
   * Empty buckets are skipped, so no header appears without rows. The list passed in is sorted in
   * place, and its items are appended after whatever the adapter already holds.
   */
  private fun addSection(toBeDelivered: MutableList<ShipmentViewModel>, labelResource: Int) {
    if (toBeDelivered.isEmpty()) return
    val label = context.getString(labelResource)
    adapter.addItem(HeaderRenderable(label))
    toBeDelivered.sortWith(shipmentSorter)
    adapter.addItems(toBeDelivered)
  }

  // Checks whether the list reaches below the bottom of the parent view.
  private fun updateHasMoreBelow() {
    // Requires the view to be attached to a parent View. parentHeight subtracts this view's top
    // from the parent's bottom, for example 1000 - 200 = 800.
    val parent = parent as View
    val parentHeight = parent.bottom - getTop()
    val listAdapter = recyclerView.adapter ?: return
    // Reset before the checks so that the null-view return below leaves false; a missing adapter
    // returns earlier and keeps the previous value.
    hasMoreBelow = false
    val layoutManager = recyclerView.layoutManager
    if (layoutManager is LinearLayoutManager) {
      val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
      // If the last visible position is 8 of 12 items (last index 11), rows remain below and the
      // result is true without any measuring.
      if (lastVisibleItemPosition < listAdapter.itemCount - 1) {
        hasMoreBelow = true
        return
      }
      val itemView = layoutManager.findViewByPosition(lastVisibleItemPosition) ?: return
      // With the last item visible, its bottom decides: 850 against a parentHeight of 800 gives
      // true.
      hasMoreBelow = itemView.bottom > parentHeight
    }
  }

  /**
   * Nothing here clears the adapter first, so earlier items remain unless the caller clears them.
   */
  fun showShipments2(shipmentItems: List<ShipmentViewModel>) {
    val toBeDeliveredShipments: MutableList<ShipmentViewModel> = ArrayList()
    val collectingShipments: MutableList<ShipmentViewModel> = ArrayList()
    val collectedShipments: MutableList<ShipmentViewModel> = ArrayList()
    val inTransitShipments: MutableList<ShipmentViewModel> = ArrayList()
    val deliveringShipments: MutableList<ShipmentViewModel> = ArrayList()
    val deliveredShipments: MutableList<ShipmentViewModel> = ArrayList()
    val cancelledShipments: MutableList<ShipmentViewModel> = ArrayList()
    val retiredShipments: MutableList<ShipmentViewModel> = ArrayList()
    for (shipmentItem in shipmentItems) {
      // Branch order sets precedence: retired wins over cancelled or error, which wins over the
      // status checks; any other status lands in the to-be-delivered bucket.
      when {
        shipmentItem.currentStatus == ShipmentStatus.RETIRED -> {
          retiredShipments.add(shipmentItem)
        }
        shipmentItem.isCanceledOrError -> {
          cancelledShipments.add(shipmentItem)
        }
        shipmentItem.currentStatus == ShipmentStatus.COLLECTING -> {
          collectingShipments.add(shipmentItem)
        }
        shipmentItem.currentStatus == ShipmentStatus.COLLECTED -> {
          collectedShipments.add(shipmentItem)
        }
        shipmentItem.currentStatus == ShipmentStatus.IN_TRANSIT -> {
          inTransitShipments.add(shipmentItem)
        }
        shipmentItem.currentStatus == ShipmentStatus.DELIVERING -> {
          deliveringShipments.add(shipmentItem)
        }
        shipmentItem.currentStatus == ShipmentStatus.DELIVERED -> {
          deliveredShipments.add(shipmentItem)
        }
        else -> {
          toBeDeliveredShipments.add(shipmentItem)
        }
      }
    }
    // Sections are shown in this order, which differs from the classification order above; retired
    // shipments go last through the hook.
    addSection(toBeDeliveredShipments, R.string.shipmentlist_header_tobedelivered)
    addSection(deliveringShipments, R.string.shipmentlist_header_delivering)
    addSection(inTransitShipments, R.string.shipmentlist_header_in_transit)
    addSection(collectedShipments, R.string.shipmentlist_header_collected)
    addSection(collectingShipments, R.string.shipmentlist_header_collecting)
    addSection(deliveredShipments, R.string.shipmentlist_header_delivered)
    addSection(cancelledShipments, R.string.shipmentlist_header_cancelled)
    addRetiredShipments(retiredShipments)
  }

  protected open fun addRetiredShipments(retiredShipments: List<ShipmentViewModel>) {
    // Does nothing in this base implementation.
  }

  @Suppress("SameParameterValue")
  protected fun setListEmptyView(resourceId: Int) {
    // Inflated against this view for layout params without attaching it, then handed to the
    // adapter before its items are cleared.
    adapter.setEmptyView(LayoutInflater.from(context).inflate(resourceId, this, false))
    adapter.clearItems()
  }

  fun toShipmentItems(shipments: List<Shipment>): List<ShipmentViewModel> {
    return shipments.map { shipment -> shipment.toListItem(context) }
  }

  override fun draw(canvas: Canvas) {
    super.draw(canvas)
    listShadowDrawer.drawScrolledShadow(canvas, this)
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    super.onLayout(changed, l, t, r, b)
    if (changed) updateHasMoreBelow()
  }

  companion object {
    // Shipments with issues go last; those with a delivery time come first, ordered by it; the rest by number.
    private fun compareShipments(a: ShipmentViewModel, b: ShipmentViewModel): Int =
      when {
        // Example: an ISSU shipment sorts after any other; timestamps 500 and 300 sort 300 first;
        // a timestamp of 0 sorts after 300; two zeros fall back to comparing number.
        a.severity == Availability.ISSU && b.severity != Availability.ISSU -> 1
        a.severity != Availability.ISSU && b.severity == Availability.ISSU -> -1
        a.deliveryTimestamp == 0L && b.deliveryTimestamp > 0 -> 1
        a.deliveryTimestamp > 0 && b.deliveryTimestamp == 0L -> -1
        a.deliveryTimestamp == 0L && b.deliveryTimestamp == 0L -> a.number.compareTo(b.number)
        else -> a.deliveryTimestamp.compareTo(b.deliveryTimestamp)
      }
  }
}
