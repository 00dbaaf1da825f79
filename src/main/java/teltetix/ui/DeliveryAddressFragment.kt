/*
 * Hosts the delivery address step: it injects its presenter through the activity component, then
 * inflates the layout and attaches the root as the presenter's screen.
 */
package teltetix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.BaseNetworkActivity
import com.talrono.mobile.R
import javax.inject.Inject
import ship.teltetix.TeltetixScreen

class DeliveryAddressFragment : Fragment() {

    /**
     * Filled by the component call at the top of onCreateView; being lateinit, it throws if read
     * earlier.
     */
    @Inject
    lateinit var deliveryAddressPresenter: DeliveryAddressPresenter

    /**
     * The host must be a BaseNetworkActivity, and the layout root must implement TeltetixScreen;
     * otherwise the casts throw.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (context as BaseNetworkActivity).activityComponent.injectAccountHelper(this)
        // attachToRoot is false, so the fragment system adds the returned view itself.
        val rootView = inflater.inflate(R.layout.teltetix_delivery_address_view, container, false)
        deliveryAddressPresenter.attachView(rootView as TeltetixScreen)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
