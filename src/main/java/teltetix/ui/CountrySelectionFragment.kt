/*
 * Fragment that inflates the country selection layout and attaches its root view to an injected
 * CountrySelectionPresenter.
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

class CountrySelectionFragment : Fragment() {
    @Inject
    lateinit var countrySelectionPresenter: CountrySelectionPresenter

    /**
     * Injection must run before the presenter field is read, because reading an unset lateinit
     * field throws; the context cast requires the host to be a BaseNetworkActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (context as BaseNetworkActivity).activityComponent.injectSettings(this)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.teltetix_country_selection_view, container, false)
        // The layout root must implement TeltetixScreen, or this cast throws ClassCastException.
        this.countrySelectionPresenter.attachView(view as TeltetixScreen)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
