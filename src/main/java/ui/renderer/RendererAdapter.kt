/*
 * Feeds a RecyclerView from a list of Renderable items and creates each row's view through the
 * factory registered under that item's viewType. When the list is empty and an empty view is set,
 * the adapter reports a single row of view type 10 that binds that view. On attach it builds a
 * click listener, which every later view holder receives and which turns clicks into (item,
 * position) emissions on clicks. It also adds a layout listener that stretches the empty view to
 * the RecyclerView's height. addItem, addItems and clearItems change the list without calling any
 * notify method.
 */
package ui.renderer

import logging.Logger
import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talrono.mobile.track.results.ShipmentViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import ui.render.FrameAdapterDelegate
import ui.render.ViewRenderable

class RendererAdapter(private val context: Context) : RecyclerView.Adapter<RendererViewHolder>() {

    /**
     * Count, view type and binding all read this list directly.
     */
    val items: MutableList<Renderable> = mutableListOf()

    /**
     * Maps view type to factory. Registering a second factory with the same viewType replaces the
     * first.
     */
    private val factories = SparseArray<RendererFactory<Renderable>>()

    private val subject = PublishSubject.create<Pair<Renderable, Int>>()


    /**
     * Returns null for an index out of range instead of throwing.
     */
    private fun getItem(index: Int): Renderable? = items.getOrNull(index)
    val clicks: Observable<Pair<Renderable, Int>> = subject

    private var emptyView: View? = null

    private var clickListener: View.OnClickListener? = null

    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    init {
        subject.subscribeOn(AndroidSchedulers.mainThread())
        subject.observeOn(AndroidSchedulers.mainThread())

        // Registered first, so a later factory with the same viewType overrides it.
        registerRendererFactory(FrameAdapterDelegate())
    }

    private fun onItemClick(recyclerView: RecyclerView, adapter: RendererAdapter, view: View) {
        val position = recyclerView.getChildAdapterPosition(view)
        // A click on the empty-view row returns here, since the list is empty. A view with no
        // adapter position also returns here.
        if (adapter.items.size == 0 || position == RecyclerView.NO_POSITION) {
            return
        }

        getItem(position)?.let {


            // For a ShipmentViewModel, its number is logged and set as a Crashlytics custom key
            // before the click is emitted.
            if(it is ShipmentViewModel)
            {
               FirebaseCrashlytics.getInstance().log("Shipment Crashed")
                Logger.i("Shipment Crashed")
                FirebaseCrashlytics.getInstance().setCustomKey("ShipmentNumber",it.number)
                Logger.e("Crash Detected..!!"+it.number)
            }
            subject.onNext(Pair(it, position))
        }

    }

    private fun onEmptyViewLayoutChange(
        adapter: RendererAdapter,
        view: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // The view is the RecyclerView itself. The empty view only grows: for example, bounds 0 to
        // 1200 with a 400-high empty view set its height to 1200.
        val height = bottom - top

        // Check if empty view need to resize
        val emptyView = adapter.emptyView
        if (emptyView != null && emptyView.height < height) {
            val layoutParams = emptyView.layoutParams
            layoutParams.height = height
            emptyView.layoutParams = layoutParams
        }
    }

    override fun onBindViewHolder(holder: RendererViewHolder, position: Int) {

        if (items.size == 0 && emptyView != null) {
            // Android will not add a View that already has a parent, so the empty view is detached
            // from its old parent first.
            emptyView!!.parent?.let { (it as ViewGroup).removeView(emptyView) }
            holder.bind(ViewRenderable(emptyView!!))
        } else {
            holder.bind(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RendererViewHolder {

        // Throws for any view type without a registered factory, including type 10.
        val rendererFactory = factories.get(viewType)
        if (rendererFactory != null) {
            // Holders created before onAttachedToRecyclerView receive a null click listener.
            return RendererViewHolder(rendererFactory.createRenderer(context, parent), clickListener)
        } else {
            throw IllegalStateException("can't find factory for type $viewType")
        }

    }


    fun addItem(item: Renderable) {
        items.add(item)
    }

    fun addItems(items: List<Renderable>) {
        this.items.addAll(items)
    }

    fun setEmptyView(value: View?) {
        emptyView = value
        // Only an empty list makes the row count and type depend on the empty view.
        if (items.size == 0) {
            notifyDataSetChanged()
        }

    }

    fun registerRendererFactory(rendererFactory: RendererFactory<*>) {
        // The cast is unchecked. Each factory's renderer then receives only items whose viewType
        // matches its own.
        factories.put(rendererFactory.viewType, rendererFactory as RendererFactory<Renderable>)
    }

    fun clearItems() {
        if (items.size == 0) {
            return
        }
        items.clear()
    }

    override fun getItemCount(): Int {
        // With no items and an empty view, the count is 1. With no items and no empty view, it is
        // 0.
        return if (items.size == 0 && emptyView != null) {
            1
        } else
            items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items.size == 0 && emptyView != null) {
            10
        } else {
            val item = getItem(position)
            // Falls back to the base adapter's type, 0, when the position has no item.
            return item?.viewType ?: super.getItemViewType(position)
        }

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        val _this = this
        // A new listener is built on each attach and routes clicks to onItemClick for this
        // RecyclerView.
        clickListener = View.OnClickListener {
            onItemClick(
                recyclerView,
                _this,
                it
            )
        }
        val listener = View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onEmptyViewLayoutChange(
                _this,
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }
        layoutChangeListener = listener
        recyclerView.addOnLayoutChangeListener(listener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Only the layout listener is removed. clickListener stays set for holders that already
        // exist.
        layoutChangeListener?.let { recyclerView.removeOnLayoutChangeListener(it) }
        layoutChangeListener = null
    }
}
