/*
 * Lets the user type an address and pick a suggestion, a history entry or the device's current
 * location. The text of inputView is observed through RxTextView. Each change passes the query to
 * timelineDrawer and switches the view to the loading state. The presenter attached in initForType
 * then answers through showSuggestions, setHistory and setSelectedLocation. setUiState shows and
 * hides the spinner, autocomplete list, error widget and idle container. onFinishInflate wires the
 * lists and listeners, and the lateinit fields must be assigned before initForType is called or
 * any wired button is clicked.
 */
package com.talrono.mobile.ship.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.AutoAnimateView
import com.talrono.mobile.general.customviews.ErrorView
import com.talrono.mobile.ship.address.domain.Location
import app.ui.DividerDecoration
import io.reactivex.Observable
import app.quote.pkg.PackageSelection
import ui.renderer.Renderable
import ui.renderer.RendererAdapter
import app.address.AddressDirection
import app.address.AddressInputView
import app.address.AddressSearchPresenter
import app.address.AddressSuggestionAdapter
import app.address.CurrentLocationController
import app.util.ActivitySubscriber
import app.util.KeyboardUtils
import app.util.getColor
import app.util.setVisible
import viewcompat.ViewAlphaUtils

class EnterAddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AddressInputView {

    /**
     * States
     */
    private enum class UiState {
        STATE_LOCATION_N_HISTORY,
        STATE_ERROR,
        STATE_LOADING,
        STATE_SUGGESTIONS
    }

    /**
     * None of these is set by the constructor. Using the presenters or activity before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var quoteContext: PackageSelection
    lateinit var addressPresenter: AddressSearchPresenter
    lateinit var currentLocationPresenter: CurrentLocationController
    lateinit var activity: Activity

    /**
     * The location shown in the current-location card. It is null until setCurrentLocation gets a
     * value, and the card click passes it to useCurrentLocation.
     */
    private var currentLocation: Location? = null
    /**
     * Stays null until onFinishInflate sets the first state. showSuggestions reads it so that an
     * empty result does not replace the error state.
     */
    private var uiState: UiState? = null

    // colors for the current location row
    private val orangeColor = getColor(context, R.color.orange)
    /**
     * Colors are read once at construction and used by setCurrentLocationEnabled: orange or grey
     * for the icon, blue or grey for the text.
     */
    private val greyColor = getColor(context, R.color.grey_dark)
    private val blueColor = getColor(context, R.color.blue_dark)

    // Recycler view
    private val suggestionAdapter: RendererAdapter = RendererAdapter(context)
    private val historyAdapter: RendererAdapter = RendererAdapter(context)
    /**
     * A getter, not a stored value, so each access builds a new DividerDecoration and each list
     * gets its own instance.
     */
    private val decoration: RecyclerView.ItemDecoration
        get() = DividerDecoration(context)
    /**
     * One renderer factory is registered with both adapters, so setQuery and setIcon on it affect
     * the suggestion list and the history list alike.
     */
    private val timelineDrawer: AddressSuggestionAdapter = AddressSuggestionAdapter()

    /**
     * Ignores clicked items that are not LocationListItem and passes the item's location, the
     * history flag, false and the adapter position to selectLocation.
     */
    private fun createSuggestionClickHandler(isFromHistory: Boolean): (Pair<Renderable, Int>) -> Unit =
        it@{ (item, position) ->
            if (item !is LocationListItem) return@it
            this.addressPresenter.selectLocation(item.location, isFromHistory, false, position)

        }

    /**
     * Hide keyboard for the address input field
     */
    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.inputView))
    }

    /**
     * Setup view state
     *
     * show/hide loader, autocomplete list view, error view, location + history layout view
     */
    private fun setUiState(newUiState: UiState) {
        // Each branch sets the spinner's animation and visibility together. LOADING and
        // SUGGESTIONS leave idle_container as it was. ERROR hides it but leaves the error widget's
        // data in place. Only LOCATION_N_HISTORY shows it again.
        when (newUiState) {
            UiState.STATE_LOADING -> {
                findViewById<ErrorView>(R.id.error_view_widget).setErrorData(null)
                findViewById<RecyclerView>(R.id.list_autocomplete).visibility = View.GONE
                findViewById<AutoAnimateView>(R.id.progress_spinner_widget).setAnimating(true)
                findViewById<AutoAnimateView>(R.id.progress_spinner_widget).visibility =
                    View.VISIBLE
            }
            UiState.STATE_SUGGESTIONS -> {
                findViewById<ErrorView>(R.id.error_view_widget).setErrorData(null)
                findViewById<RecyclerView>(R.id.list_autocomplete).visibility = View.VISIBLE
                findViewById<AutoAnimateView>(R.id.progress_spinner_widget).visibility = View.GONE
                findViewById<AutoAnimateView>(R.id.progress_spinner_widget).setAnimating(false)
            }
            UiState.STATE_ERROR -> {

                findViewById<RecyclerView>(R.id.list_autocomplete).visibility = View.GONE
                findViewById<AutoAnimateView>(R.id.progress_spinner_widget).visibility = View.GONE
                findViewById<AutoAnimateView>(R.id.progress_spinner_widget).setAnimating(false)
                findViewById<ScrollView>(R.id.idle_container).visibility = View.GONE
            }
            UiState.STATE_LOCATION_N_HISTORY -> {
                findViewById<ErrorView>(R.id.error_view_widget).setErrorData(null)
                findViewById<RecyclerView>(R.id.list_autocomplete).visibility = View.GONE
                findViewById<AutoAnimateView>(R.id.progress_spinner_widget).visibility = View.GONE
                findViewById<AutoAnimateView>(R.id.progress_spinner_widget).setAnimating(false)
                findViewById<ScrollView>(R.id.idle_container).visibility = View.VISIBLE
            }
        }
        this.uiState = newUiState
    }


    /**
     * Subscribe to address input(change text field)
     *
     *  Register Renderer Factory for suggestion adapter, history adapter
     */
    private fun subscribeToInputs() {
        // On each text change, non-empty text shows the clear button and enters LOADING. Empty
        // text only hides the clear button and leaves the state unchanged. RxTextView emits the
        // current text once on subscribe.
        this.getInput()
            .subscribe(object : ActivitySubscriber<CharSequence>(this) {
                override fun onNext(text: CharSequence) {
                    timelineDrawer.setQuery(text.toString())
                    val textLength = text.toString().length
                    val cleared = textLength == 0

                    this@EnterAddressView.findViewById<ImageView>(R.id.clearButton).setVisible(!cleared)
                    if (!cleared) {
                        this@EnterAddressView.setUiState(UiState.STATE_LOADING)
                    }
                }
            })

        // The renderer factory is registered before the adapter is attached, so rows can be built
        // on the first layout pass.
        suggestionAdapter.registerRendererFactory(timelineDrawer)
        findViewById<RecyclerView>(R.id.list_autocomplete).adapter = suggestionAdapter

        // Suggestion-list clicks report isFromHistory false, and history-list clicks report true.
        val handleClick = createSuggestionClickHandler(false)
        suggestionAdapter.clicks
            .doOnNext(handleClick)
            .subscribe(ActivitySubscriber(this))

        historyAdapter.registerRendererFactory(timelineDrawer)
        findViewById<RecyclerView>(R.id.list_history).adapter = historyAdapter
        val handleHistoryClick = createSuggestionClickHandler(true)
        historyAdapter.clicks
            .doOnNext(handleHistoryClick)
            .subscribe(ActivitySubscriber(this))
    }

    override fun showSuggestions(locations: List<Location>) {
        // An empty result keeps the old suggestions in the adapter and returns to
        // location/history, unless the state is ERROR.
        if (locations.isEmpty()) {
            if (uiState != UiState.STATE_ERROR) {
                setUiState(UiState.STATE_LOCATION_N_HISTORY)
            }
            return
        }
        // A non-empty result rebuilds the list, scrolls back to the top so the first match is
        // visible, and switches to SUGGESTIONS.
        suggestionAdapter.clearItems()
        locations.forEach {
            suggestionAdapter.addItem(LocationListItem(it))
        }
        suggestionAdapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.list_autocomplete).scrollToPosition(0)
        setUiState(UiState.STATE_SUGGESTIONS)
    }

    override fun hideSuggestions() {
        // Clearing the field goes through the textChanges subscription, which hides the clear
        // button without entering LOADING.
        findViewById<EditText>(R.id.inputView).setText("")
    }

    override fun setSelectedLocation(
        selectedLocation: Location,
        isFromHistory: Boolean,
        isCurrentLocation: Boolean,
        isFromLocation: Boolean,
    ) {
        // Whatever reads this result must use the same four extra keys. This sets the result on
        // the hosting activity but does not finish it.
        val resultIntent = Intent()
        resultIntent.putExtra("selected-location", selectedLocation)
        resultIntent.putExtra("is-from-history", isFromHistory)
        resultIntent.putExtra(
            "is-current-location",
            isCurrentLocation
        )
        resultIntent.putExtra("is-from-location", isFromLocation)
        (context as Activity).setResult(Activity.RESULT_OK, resultIntent)
    }

    public override fun showError() {
        // Only hides the keyboard, and leaves uiState and the error widget as they are.
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Finishes the hosting activity, which returns any result set earlier by setSelectedLocation.
     */
    public override fun clearInput() {
        (context as Activity).finish()
    }

    /**
     * Each call builds a new observable over inputView.
     */
    override fun getInput(): Observable<CharSequence> =
        RxTextView.textChanges(findViewById<EditText>(R.id.inputView))

    fun initForType(
        type: AddressDirection,
        @StringRes hint: Int,
        currentText: String,
    ) {
        // Any direction other than FROM counts as "to", which decides both the presenter flag and
        // the timeline icon.
        val isFrom = type == AddressDirection.FROM
        addressPresenter.attachView(this, isFrom)

        activity.application.registerActivityLifecycleCallbacks(currentLocationPresenter)
        currentLocationPresenter.attachView(this)
        timelineDrawer.setIcon(if (isFrom) R.drawable.v_timeline_from else R.drawable.v_timeline_to)

        // A hint of 0 keeps whatever hint the layout defines.
        if (hint != 0) {
            findViewById<EditText>(R.id.inputView).setHint(hint)
        }

        // Setting non-empty text fires textChanges and enters LOADING. The cursor is then moved to
        // the end before the keyboard opens.
        findViewById<EditText>(R.id.inputView).setText(currentText)
        findViewById<EditText>(R.id.inputView).setSelection(findViewById<EditText>(R.id.inputView).text.length)

        KeyboardUtils.show(findViewById<EditText>(R.id.inputView))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The error widget starts fully transparent and hides itself when its data is empty.
        ViewAlphaUtils.setAlpha(findViewById<ErrorView>(R.id.error_view_widget), 0f)
        findViewById<ErrorView>(R.id.error_view_widget).setAutoHideOnEmpty(true)

        setUiState(UiState.STATE_LOCATION_N_HISTORY)

        // LayoutManager and ItemDecoration for recycler views

        findViewById<RecyclerView>(R.id.list_autocomplete).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.list_autocomplete).addItemDecoration(decoration)

        findViewById<RecyclerView>(R.id.list_history).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.list_history).addItemDecoration(decoration)

        // Layout managers and decorations are set before this return, so the layout preview can
        // still draw the lists. Subscriptions and listeners exist only at runtime.
        if (isInEditMode) return

        subscribeToInputs()

        // input click (return press button)
        findViewById<EditText>(R.id.inputView).setOnEditorActionListener { _: TextView, _: Int, _: KeyEvent? ->
            hideKeyboard()
            // Returning true consumes the editor action, so pressing return only hides the
            // keyboard.
            return@setOnEditorActionListener true
        }

        findViewById<ImageView>(R.id.search_button).setOnClickListener {
            addressPresenter.showSearchProgress()
        }

        // clear address button
        findViewById<ImageView>(R.id.clearButton).setOnClickListener {
            // The clear button calls the presenter's onResume rather than clearing the text
            // directly.
            addressPresenter.onResume()
        }

        // current location button
        findViewById<CardView>(R.id.current_location_layout).setOnClickListener {
            // When useCurrentLocation returns true, the presenter has handled the click. Otherwise
            // the label is reset and a fresh permission check and lookup start.
            if (addressPresenter.useCurrentLocation(currentLocation)) return@setOnClickListener
            KeyboardUtils.hideKeyboard(it)
            setCurrentLocation(null)
            currentLocationPresenter.checkPermissionsAndLocate(true)
        }
    }

    fun setCurrentLocation(updatedLocation: Location?) {
        this.currentLocation = updatedLocation

        // A known location shows its toString, and null shows the placeholder string.
        if (currentLocation != null) {
            findViewById<TextView>(R.id.location_address).text = currentLocation.toString()
        } else {
            findViewById<TextView>(R.id.location_address).setText(R.string.get_a_quote_fromto_current)
        }
    }

    /**
     * Enabled means an orange icon, blue text and a clickable card. Disabled means grey for both
     * and clicks are ignored.
     */
    fun setCurrentLocationEnabled(currentLocationEnabled: Boolean) {
        val currentLocationColor = if (currentLocationEnabled) orangeColor else greyColor
        findViewById<ImageView>(R.id.current_location_icon).drawable.setColorFilter(
            currentLocationColor, PorterDuff.Mode.SRC_ATOP
        )

        val currentLocationTextColor = if (currentLocationEnabled) blueColor else greyColor
        findViewById<TextView>(R.id.location_address).setTextColor(currentLocationTextColor)

        findViewById<CardView>(R.id.current_location_layout).isClickable = currentLocationEnabled
    }

    /**
     * The header and card are hidden for an empty list. The adapter is rebuilt on every call.
     */
    override fun setHistory(updatedHistory: List<Location>) {
        findViewById<TextView>(R.id.historyHeader).setVisible(updatedHistory.isNotEmpty())
        findViewById<CardView>(R.id.historyCard).setVisible(updatedHistory.isNotEmpty())
        historyAdapter.clearItems()
        updatedHistory.forEach {
            historyAdapter.addItem(LocationListItem(it))
        }
        historyAdapter.notifyDataSetChanged()
    }

    companion object
}
