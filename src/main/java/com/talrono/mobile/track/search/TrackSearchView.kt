package com.talrono.mobile.track.search

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import app.analytics.Analytics2
import announcement.ui.AnnouncementTrigger
import app.base.BaseNetworkActivity
import com.google.android.material.appbar.AppBarLayout
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.ErrorView
import com.talrono.mobile.general.customviews.findKeyboardChanges
import com.talrono.mobile.track.domain.SearchType
import javax.inject.Inject
import logging.Logger
import app.search.SearchPresenter
import app.ui.UiMessage
import app.util.KeyboardUtils
import app.util.ManagedObserver
import app.util.boldFirstWord
import app.util.getColorCompat
import app.util.getHeightWithMargins
import app.util.isVisibleView
import app.util.measureSpecExactly
import app.util.setVisible
import app.util.toUpperCaseBold

/**
 * Track search view.
 *
 * Its dependencies are injected from the component of the hosting activity.
 */
class TrackSearchView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), SearchPresenter.SearchView {

    /**
     * Not injected: it must be assigned before onFinishInflate runs, which reads it and attaches
     * this view.
     */
    lateinit var presenter: SearchPresenter

    /**
     * Injected in init, so it is set after construction except in edit mode.
     */
    @Inject
    lateinit var announcementManager: AnnouncementTrigger

    /**
     * Whether the view is in the "empty" state; the content is then laid out shifted up by the
     * height of the view.
     */
    private var emptyState = false
    /**
     * Set on keyboard up and cleared by the next onLayout.
     */
    private var keyboardVisible = false

    private var focusPending = false
    /**
     * Pixels the top view is shifted in onLayout, taken from the app bar offset.
     */
    private var scrollOffset = 0
    /**
     * True while a deferred error clear is posted and has not yet run.
     */
    private var errorScheduled = false

    /**
     * Last requested banner visibility, kept while the type chooser hides the banner.
     */
    private var loginVisible = false

    // cached subviews for faster access
    val viewCache = mutableMapOf<Int, View>()

    // current search type, used for the input hint
    private var searchType: SearchType = SearchType.CON

    private val gradientPaint = Paint()

    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        onAppBarOffsetChanged(appBarLayout, verticalOffset)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.track_search_view, this)

        // FrameLayout skips onDraw by default; this enables the gradient background.
        this.setWillNotDraw(false)

        // In the layout editor the context is not a BaseNetworkActivity, so injection is skipped.
        if (!isInEditMode) {
            // The view's context is a `BaseNetworkActivity`, whose component injects this view.
            (context as BaseNetworkActivity).activityComponent.injectTrackSearch(this)
        }
    }

// Callbacks (view listeners and handlers)

    private fun TrackSearchView.onHelpClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        presenter.onLoginSuccess()
    }

    private fun TrackSearchView.onBackClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        presenter.onLoginSkipped()
    }

    /**
     * Called from the info button in the layout.
     */
    private fun TrackSearchView.onInfoButtonClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        presenter.onHelpClicked()
    }

    /**
     * Called from the action button, which is shown while there is input.
     */
    private fun TrackSearchView.onActionButtonClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        presenter.clearQuery()
    }

    /**
     * Called from the clear button, which is shown while the input is empty.
     */
    private fun TrackSearchView.onClearClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        presenter.onScanClicked()
    }

    private fun TrackSearchView.onSearchTypeSelected(searchType: SearchType) {
        presenter.setSearchType2(searchType)
    }

    /**
     * Shows the given message in the error view, or clears it when null.
     */
    private fun showError(
        uiMessage: UiMessage?,
        clickListener: UiMessage.ClickListener?
    ) {
        Logger.log("set error %s", uiMessage)

        (getOrFindView(R.id.errorView) as ErrorView).setErrorData(uiMessage)
        (getOrFindView(R.id.errorView) as ErrorView).setErrorListener(clickListener)
    }

    private fun submitSearch() {
        // Any shown error is cleared first, so an error the presenter raises during submitSearch
        // stays visible.
        refresh()

        announcementManager.onInteraction(context)

        presenter.submitSearch((getOrFindView(R.id.inputText) as EditText).text.toString())

        // The keyboard is hidden after the query has been handed to the presenter.
        KeyboardUtils.hideKeyboard(getOrFindView(R.id.inputText) as EditText)
    }

    private fun isErrorShown(): Boolean {
        return (getOrFindView(R.id.errorView) as ErrorView).hasError()
    }

    private fun setupInputListeners() {
        (getOrFindView(R.id.inputText) as EditText).let { inputText ->
            inputText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // Other search types keep their current hint.
                    when (searchType) {
                        SearchType.CON ->
                            (getOrFindView(R.id.inputText) as EditText).setHint(R.string.search_placeholder_number)
                        SearchType.REF ->
                            (getOrFindView(R.id.inputText) as EditText)
                                .setHint(R.string.search_placeholder_reference)
                        else -> {}
                    }
                } else {
                    // Losing focus also hides the keyboard and shows the idle hint.
                    KeyboardUtils.hideKeyboard(v)
                    (getOrFindView(R.id.inputText) as EditText).setHint(R.string.search_inputfield_title)
                }
            }
        }

        (getOrFindView(R.id.inputText) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // a typed line break submits the search instead of being inserted
                if (before == 0 && count == 1 && s?.get(start) == '\n') {
                    (getOrFindView(R.id.inputText) as EditText).text.replace(start, start + 1, "")
                    submitSearch()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Exactly one of the action and clear buttons is visible at a time.
                val isEmpty = s.isNullOrEmpty()
                (getOrFindView(R.id.actionButton) as ImageButton).visibility = if (isEmpty) View.GONE else View.VISIBLE
                (getOrFindView(R.id.clearButton) as ImageButton).visibility = if (isEmpty) View.VISIBLE else View.GONE

                // Clear any error on every change to the search input.
                refresh()
            }
        })

        (getOrFindView(R.id.inputText) as EditText).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            submitSearch()

            // The action is consumed for every actionId, so the editor's default action never
            // runs.
            return@OnEditorActionListener true
        })
    }

    private fun isMatchParentHeight(): Boolean {
        // Requires layoutParams to be set, as they are once the view has a parent.
        return LayoutParams.MATCH_PARENT == layoutParams.height
    }

    private fun onKeyboardVisibilityChanged(isKeyboardUp: Boolean) {
        if (isKeyboardUp) {
            Logger.log("keyboard up event")

            refresh()

            // resets the collapse fraction on the next layout
            keyboardVisible = true

            // Marks that the next keyboard-down event should move focus out of the input.
            focusPending = true
            // Matches the app bar, which is expanded to offset 0 just below.
            scrollOffset = 0

            // expand the app bar without animation
            ((parent as? AppBarLayout)?.setExpanded(true, false))
            (getOrFindView(R.id.infoButton) as TextView).setVisible(true)
            (getOrFindView(R.id.spacer) as Space).setVisible(false)
            (getOrFindView(R.id.loginBanner) as LoginBannerView).setVisible(false)
            (getOrFindView(R.id.typeChooserView) as SearchTypeChooserView).setVisible(true)
        } else {
            Logger.log("keyboard down event")

            (getOrFindView(R.id.infoButton) as TextView).setVisible(false)
            (getOrFindView(R.id.spacer) as Space).setVisible(true)
            // The banner is restored from the last value passed to setLoginVisible.
            (getOrFindView(R.id.loginBanner) as LoginBannerView).setVisible(loginVisible)
            (getOrFindView(R.id.typeChooserView) as SearchTypeChooserView).setVisible(false)

            // Focus moves to focusOutView so the input loses it; its focus listener then restores
            // the idle hint.
            if (focusPending) {
                focusPending = false

                (getOrFindView(R.id.inputText) as EditText).clearFocus()
                // The layout must contain focusOutView, or this throws.
                getOrFindView(R.id.focusOutView)!!.requestFocus()
            }
        }
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // When the app bar cannot scroll, the fraction is forced to 0 instead of dividing by zero.
        // Otherwise verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed); e.g.
        // offset -150 with range 300 gives 0.5.
        val seekPosition = when (appBarLayout.totalScrollRange) {
            0 -> 0.0f
            else -> -verticalOffset / appBarLayout.totalScrollRange.toFloat()
        }
        (getOrFindView(R.id.gradientWrapper) as TrackSearchViewCustomLayout).setCollapseFraction(seekPosition)

        // once the app bar is fully collapsed, a shown error is cleared in a deferred post
        if (seekPosition > 0.999f && (getOrFindView(R.id.errorView) as ErrorView).hasError() && !errorScheduled) {
            // The flag allows only one deferred clear at a time, since offset callbacks keep
            // arriving while the bar stays fully collapsed.
            errorScheduled = true
            post {
                // Removing the error shrinks the top view, so its height with margins is taken off
                // the scroll offset; e.g. 300 with a 48px error becomes 252. This runs after the
                // assignment below, so it adjusts the latest offset.
                scrollOffset = scrollOffset - (getOrFindView(R.id.errorView) as ErrorView).getHeightWithMargins()

                (getOrFindView(R.id.errorView) as ErrorView).setErrorData(null)
                (getOrFindView(R.id.errorView) as ErrorView).setErrorListener(null)

                (getOrFindView(R.id.gradientWrapper) as TrackSearchViewCustomLayout).requestLayout()

                errorScheduled = false
            }
        }

        // Positive pixels from the top; onLayout shifts the top view by this amount.
        scrollOffset = -verticalOffset

        (getOrFindView(R.id.titleTextView) as TextView).alpha = 1 - seekPosition
    }

    // --- View methods -----------------------------------------------------------------------

    override fun resetView() {
        // Shows the general error, without an icon or click action.
        val message = UiMessage(context, isUserError = false, R.string.general_error_general)
        showError(message, null)
    }

    /**
     * The error view is only touched when an error is actually shown.
     */
    override fun refresh() {
        Logger.log("clear error")

        if (isErrorShown()) {
            showError(null, null)
        }
    }

    // --- Layout overrides -------------------------------------------------------------------

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // --- observe the changes of the related appbar's changes in offset
        (parent as? AppBarLayout)?.addOnOffsetChangedListener(offsetListener)

        // --- keyboard listener for up/down changes
        this
            .findKeyboardChanges()
            .doOnNext { up -> onKeyboardVisibilityChanged(up) }
            .subscribe(ManagedObserver(this))
    }

    override fun onDetachedFromWindow() {
        (parent as? AppBarLayout)?.removeOnOffsetChangedListener(offsetListener)

        super.onDetachedFromWindow()
    }

    // --- Draw the background -----------------------------------------------------------------

    override fun onDraw(canvas: Canvas) {
        // fill the whole view with the gradient paint
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), gradientPaint)
    }

    // --- Drawing lifecycle

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (isInEditMode) {
            return
        }

        // Title in bold upper case, header with its first word in bold.
        (getOrFindView(R.id.titleTextView) as TextView).text =
            context.getString(R.string.search_title).toUpperCaseBold()
        (getOrFindView(R.id.headerTextView) as TextView).text =
            context.getString(R.string.search_header).boldFirstWord()
        (getOrFindView(R.id.hiddenText) as TextView).alpha = 0.0f

        // - Hide the error view while it has no error
        (getOrFindView(R.id.errorView) as ErrorView).setAutoHideOnEmpty(true)

        // - Set up interaction listeners
        setupInputListeners()

        (getOrFindView(R.id.helpButton) as TextView).setOnClickListener { v -> onHelpClicked(v) }
        (getOrFindView(R.id.backButton) as ImageButton).setOnClickListener { v -> onBackClicked(v) }
        (getOrFindView(R.id.infoButton) as TextView).setOnClickListener { v -> onInfoButtonClicked(v) }
        (getOrFindView(R.id.actionButton) as ImageButton).setOnClickListener { v -> onActionButtonClicked(v) }
        (getOrFindView(R.id.clearButton) as ImageButton).setOnClickListener { v -> onClearClicked(v) }

        (getOrFindView(R.id.typeChooserView) as SearchTypeChooserView).setTypeNoCallback(presenter.getSearchType())
        (getOrFindView(R.id.typeChooserView) as SearchTypeChooserView).setSearchTypeListener { type ->
            this@TrackSearchView.onSearchTypeSelected(type)
        }

        // Attached after all listeners and the chooser's type are set, so presenter calls find the
        // view wired up.
        presenter.attachView(this)

        // gradient paint
        val screenSize = Point()
        (context as Activity).windowManager.defaultDisplay.getSize(screenSize)

        // The gradient runs from one navigation height below the top of the screen to two above
        // its bottom; e.g. 56px on a 1920px screen gives 56 to 1808. CLAMP repeats the end colors
        // beyond that.
        val topOffset = resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        val bottomOffset = topOffset * 2
        val topY = topOffset.toFloat()
        val bottomY = (screenSize.y - bottomOffset).toFloat()

        val startColor = context.getColorCompat(R.color.orange)
        val endColor = context.getColorCompat(R.color.orange_dark)
        val tileMode = Shader.TileMode.CLAMP
        val shader = LinearGradient(0f, topY, 0f, bottomY, startColor, endColor, tileMode)

        gradientPaint.setShader(shader)
    }

    /**
     * Lays out the top view moved by the scroll offset and the gradient wrapper at the full
     * height; in the "empty" state both are shifted up by the height of the view.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        val height = b - t

        // In the empty state both children are placed a full view height above the top.
        val offset = if (emptyState) {
            -height
        } else {
            0
        }

        // One-shot flag: the collapse fraction is reset on the first layout after the keyboard
        // comes up, then not again.
        if (keyboardVisible) {
            keyboardVisible = false

            // after the keyboard came up, start again from a collapse fraction of 0
            (getOrFindView(R.id.gradientWrapper) as TrackSearchViewCustomLayout)
                .setCollapseFraction(0f)
        }

        // --- layout the top VIEW

        val topView = getOrFindView(R.id.topView) as LinearLayout

        // The top is either at the off-screen position, or it is moved by the scroll offset.
        topView.layout(
            /* l= */ 0,
            /* t= */ offset + scrollOffset,
            /* r= */ width,
            /* b= */ (scrollOffset + offset + (getOrFindView(R.id.topView) as LinearLayout).measuredHeight)
        )

        // --- layout the bottom VIEW, measured to at least the full height
        val gradientWrapper = (getOrFindView(R.id.gradientWrapper) as TrackSearchViewCustomLayout)

        // The wrapper is re-measured exactly to the view's size only when it came out shorter; a
        // taller measurement is kept.
        if (gradientWrapper.measuredHeight < height) {
            (getOrFindView(R.id.gradientWrapper) as TrackSearchViewCustomLayout)
                .measure(measureSpecExactly(width), measureSpecExactly(height))
        }
        (getOrFindView(R.id.gradientWrapper) as TrackSearchViewCustomLayout)
            .layout(0, offset, width, offset + height)
    }

    // --- Measurement -------------------------------------------------------------------------

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Runs before super.onMeasure so the title text and header visibility count in this pass.
        updateTitleVisibility()

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // - The view never gets smaller than the top view.
        minimumHeight = (getOrFindView(R.id.topView) as LinearLayout).measuredHeight
    }

    fun updateTitleVisibility() {
        // The header replaces the title only when the view fills its parent and no error is shown.
        if (isMatchParentHeight() && !isErrorShown()) {
            (getOrFindView(R.id.titleTextView) as TextView).text = ""
            (getOrFindView(R.id.headerTextView) as TextView).visibility = View.VISIBLE
        } else {
            (getOrFindView(R.id.titleTextView) as TextView).text =
                context.getString(R.string.search_title).toUpperCaseBold()

            (getOrFindView(R.id.headerTextView) as TextView).visibility = View.GONE
        }
    }

    fun setEmptyViewState(emptyState: Boolean) {
        // always reset the collapse fraction
        (getOrFindView(R.id.gradientWrapper) as TrackSearchViewCustomLayout)
            .setCollapseFraction(0f)

        if (this.emptyState != emptyState) {
            // A change of state requests a layout so the children are placed for the new state.
            requestLayout()
        }

        // Stored only after the comparison above, which needs the previous value.
        this.emptyState = emptyState
    }

    /**
     * @param loginVisible visibility of the login banner
     */
    override fun setLoginVisible(loginVisible: Boolean) {
        this.loginVisible = loginVisible

        // Note: the login banner is only shown while the search type chooser is hidden
        if (!(getOrFindView(R.id.typeChooserView) as SearchTypeChooserView).isVisibleView()) {
            (getOrFindView(R.id.loginBanner) as LoginBannerView).setVisible(this.loginVisible)
        }
    }

    override fun setQuery(query: String) {
        (getOrFindView(R.id.inputText) as EditText).setText(query)
    }

    override fun setSearchType(searchType: SearchType) {
        this.searchType = searchType

        // TextView switches password variations to a monospace typeface, so the typeface is reset
        // after every inputType change.
        if (this.searchType == SearchType.CON) {
            (getOrFindView(R.id.inputText) as EditText)
                .inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            (getOrFindView(R.id.inputText) as EditText).typeface = Typeface.DEFAULT
            (getOrFindView(R.id.inputText) as EditText).setHint(R.string.search_placeholder_number)
        } else {
            (getOrFindView(R.id.inputText) as EditText)
                .inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            (getOrFindView(R.id.inputText) as EditText).typeface = Typeface.DEFAULT
            (getOrFindView(R.id.inputText) as EditText).setHint(R.string.search_placeholder_reference)
        }
    }

    override fun setValidationError(@StringRes messageRes: Int) {
        // track the validation error
        Analytics2.TrackEvents.HomeTrackEvents.SearchTrackEvents.validationError(resources.getResourceEntryName(messageRes))

        val message = UiMessage(context, isUserError = false, messageRes)
        showError(message, null)
    }

    // --- Generic Helpers

    /**
     * Gets the view with the supplied id, caching it after the first lookup.
     *
     * @return The view associated with the supplied view id, or null.
     */
    fun getOrFindView(@IdRes viewId: Int): View? {
        // Only found views are cached; an id that is not found is looked up again on every call.
        return viewCache[viewId]
            ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }
}
