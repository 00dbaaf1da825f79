/*
 * Fragment for the invite summary step. In onCreateView it injects its presenter through the
 * hosting activity's component, inflates the summary layout and attaches the presenter to that
 * view.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.BaseNetworkActivity
import com.talrono.mobile.R
import javax.inject.Inject
import ship.teltetix.TeltetixScreen
import teltetix.ui.SummaryPresenter

/**
 * Hosts the last wizard step, the summary of the invite with the button that shares it.
 */
class SummaryFragment : Fragment() {
    @Inject
    lateinit var summaryPresenter: SummaryPresenter

    /**
     * Injection must come before attachView, because summaryPresenter is lateinit and would throw
     * if read unset. The context must be a BaseNetworkActivity, or the cast fails.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (context as BaseNetworkActivity).activityComponent.injectTrackingPresenter(this)
        val view = inflater.inflate(R.layout.teltetix_summary_view, container, false)
        // The layout's root must implement TeltetixScreen for this cast. It must also implement
        // AddressFieldsView, or attachView throws IllegalArgumentException.
        summaryPresenter.attachView(view as TeltetixScreen)
        return view
    }
}
