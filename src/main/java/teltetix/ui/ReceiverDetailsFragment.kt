/*
 * Hosts the receiver details step. It injects its presenter through the activity component,
 * inflates the shared form layout and attaches the root as the presenter's screen, then sets the
 * receiver title once the view exists.
 */
package teltetix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BaseNetworkActivity
import app.bindings.ResourceIds
import com.talrono.mobile.R
import javax.inject.Inject
import ship.teltetix.TeltetixScreen

class ReceiverDetailsFragment: Fragment() {

    /**
     * Filled by the component call in onCreateView; reading it earlier throws.
     */
    @Inject
    lateinit var receiverDetailsPresenter: ReceiverDetailsPresenter

    /**
     * The host must be a BaseNetworkActivity or the first cast throws. Injection runs before
     * inflation so the presenter exists when the view is attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (context as BaseNetworkActivity).activityComponent.injectStatusView(this)
        val rootView = inflater.inflate(R.layout.teltetix_form_view, container, false)
        // The layout root must implement TeltetixScreen, or the cast throws.
        receiverDetailsPresenter.attachView(rootView as TeltetixScreen)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The sender step inflates the same layout, so this title tells the two apart.
        view.findViewById<TextView>(ResourceIds.formTitle).text =
            getString(R.string.teltetix_receiver_details_title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
