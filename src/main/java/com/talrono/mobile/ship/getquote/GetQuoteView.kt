/*
 * Shows the get-a-quote form and passes taps to an injected QuotePresenter, which talks back
 * through the QuoteView methods. onFinishInflate injects dependencies from the host activity, sets
 * up the toolbar, attaches the view to the presenter and refreshes the country profile.
 * showQuoteContext redraws colours, texts and the radio choice from a PackageSelection, and
 * rewires the click listeners. The other show methods fill the shared error view. A tap disables
 * the submit button. cancelLoader enables it again, and it is called by most message methods and
 * whenever isActive emits true.
 */
package com.talrono.mobile.ship.getquote

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.analytics.AnalyticsScreen
import app.analytics.NotificationCallbacks
import app.base.BaseNetworkActivity
import app.bindings.ResourceIds
import app.quote.pkg.PackageSelection
import app.result.EventRelay
import app.ui.UiMessage
import app.util.ManagedObserver
import app.util.getColor
import app.util.toUpperCaseBold
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.ErrorView
import com.talrono.mobile.general.customviews.LoaderButton
import io.reactivex.Observable
import javax.inject.Inject

class GetQuoteView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), QuoteView {

    /**
     * These are set in onFinishInflate, so any use before that throws. In edit mode they stay
     * unset.
     */
    @Inject lateinit var presenter: QuotePresenter
    @Inject lateinit var eventBus: EventRelay
    @Inject lateinit var analytics: NotificationCallbacks
    @Inject lateinit var isActive: Observable<Boolean>

    /**
     * Colours are resolved once, when the view is constructed.
     */
    private val greenColor = getColor(context, R.color.green)
    private val redColor = getColor(context, R.color.red)
    private val greyColor = getColor(context, R.color.grey)
    private val greyDarkColor = getColor(context, R.color.grey_dark)

    /**
     * This only enables the submit button again; nothing else is reset.
     */
    override fun cancelLoader() {
        findViewById<LoaderButton>(ResourceIds.submitButton).isEnabled = true
    }

    /**
     * Each error method except showLoader calls cancelLoader first, so the button that a tap
     * disabled is enabled again once a message appears.
     */
    override fun showNoQuotes() {
        cancelLoader()
        findViewById<ErrorView>(ResourceIds.errorView).errorData = UiMessage(context, false, R.string.get_a_quote_error_exclude_city)
    }

    /**
     * This only clears the current message and leaves the submit button as it is.
     */
    override fun showLoader() {
        findViewById<ErrorView>(ResourceIds.errorView).errorData = null
    }

    override fun hideLoader() {
        cancelLoader()
        findViewById<ErrorView>(ResourceIds.errorView).errorData = UiMessage(context, false, R.string.general_error_general)
    }

    override fun showValidationErrors() {
        cancelLoader()
        findViewById<ErrorView>(ResourceIds.errorView).apply {
            errorData = UiMessage(this@GetQuoteView.context, true, R.string.get_a_quote_error_origin_and_destination, "")
        }
    }

    override fun showGeneralError(header: String?, contactLink: String) {
        cancelLoader()
        findViewById<ErrorView>(ResourceIds.errorView).apply {
            errorData = UiMessage(this@GetQuoteView.context, false, header, R.string.get_a_quote_error_general, contactLink)
        }
    }

    /**
     * Every widget is rebuilt from data on each call. setOnClickListener replaces the earlier
     * listeners rather than adding new ones.
     */
    override fun showQuoteContext(data: PackageSelection) {
        findViewById<GetQuoteTimelineView>(ResourceIds.timelineView).apply {
            // A chosen address is green. A missing one is red once data.isReady is true and grey
            // before that, so isReady with no originText gives red.
            originColor = if (data.originText != null) {
                greenColor
            } else {
                if (data.isReady) redColor else greyColor
            }
            destinationColor = if (data.destinationText != null) {
                greenColor
            } else {
                if (data.isReady) redColor else greyColor
            }
        }
        // The label turns red under the same condition as the red timeline colour, and is dark
        // grey otherwise.
        findViewById<TextView>(ResourceIds.originLabel).apply {
            setTextColor(if (data.isReady && data.originText == null) redColor else greyDarkColor)
        }
        findViewById<TextView>(ResourceIds.originText).apply {
            text = data.originText
        }
        findViewById<TextView>(ResourceIds.destinationLabel).apply {
            setTextColor(if (data.isReady && data.destinationText == null) redColor else greyDarkColor)
        }
        findViewById<TextView>(ResourceIds.destinationText).apply {
            text = data.destinationText
        }
        findViewById<RadioGroup>(ResourceIds.optionsGroup).apply {
            // If the checked id changes, RadioGroup.check fires the presenter's listener set in
            // onFinishInflate.
            check(data.radioId)

        }
        findViewById<RadioButton>(ResourceIds.optionOne).isEnabled = !data.isEnabled
        findViewById<RadioButton>(ResourceIds.optionTwo).isEnabled = !data.isEnabled
        findViewById<RadioButton>(ResourceIds.optionThree).isEnabled = !data.isEnabled
        findViewById<LoaderButton>(ResourceIds.submitButton).apply {
            isEnabled = !data.isEnabled
            setOnClickListener {
                // The button is disabled before the request so that repeat taps send nothing more
                // until cancelLoader runs.
                this@GetQuoteView.findViewById<LoaderButton>(ResourceIds.submitButton).isEnabled = false
                presenter.requestQuote()
            }
        }
        findViewById<LinearLayout>(ResourceIds.originView).apply {
            setOnClickListener { presenter.onFromAddressClicked() }
        }
        findViewById<LinearLayout>(ResourceIds.destinationView).apply {
            setOnClickListener { presenter.onToAddressClicked() }
        }
    }

    override fun showDomesticNotSupported(header: String?, contactLink: String) {
        cancelLoader()
        findViewById<ErrorView>(ResourceIds.errorView).apply {
            errorData = UiMessage(this@GetQuoteView.context, false, header, R.string.get_a_quote_error_only_international, contactLink)
        }
    }

    override fun showLocationNotSupported() {
        cancelLoader()
        findViewById<ErrorView>(ResourceIds.errorView).apply {
            errorData = UiMessage(this@GetQuoteView.context, false, R.string.get_a_quote_error_exclude_city)
        }
    }

    /**
     * Tracking is skipped in edit mode, where analytics was never injected.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }
        analytics.trackScreenShown(AnalyticsScreen.BOOKING_FORM)
    }

    /**
     * Injection has to come before any use of presenter or isActive below. In edit mode the method
     * returns before any of it runs.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) {
            return
        }
        (context as BaseNetworkActivity).run {
            activityComponent.injectGetQuote(this@GetQuoteView)
            this@GetQuoteView.findViewById<Toolbar>(ResourceIds.toolbar).apply {
                title = getString(R.string.get_a_quote_title).toUpperCaseBold()
                setSupportActionBar(this)

            }
        }
        findViewById<RadioGroup>(ResourceIds.optionsGroup).apply {
            setOnCheckedChangeListener(presenter.radioListenerProperty)
        }
        findViewById<ErrorView>(ResourceIds.errorView).apply {
            autoHideOnEmpty = true
        }
        // The view is attached before the first refresh, and refreshes run again on every true
        // from isActive. false values are ignored.
        presenter.attachView(this)
        presenter.refreshCountryProfile()
        isActive.doOnNext {
            if (it) {
                presenter.refreshCountryProfile()
                cancelLoader()
            }
        }.subscribe(ManagedObserver(this))
    }
}
