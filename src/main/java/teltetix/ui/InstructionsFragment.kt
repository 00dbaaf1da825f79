/*
 * Fragment that inflates the instructions layout and hands its root view to an injected
 * InstructionsPresenter, which binds listeners and fills the screen from session data.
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

class InstructionsFragment : Fragment() {
    @Inject
    lateinit var instructionsPresenter: InstructionsPresenter

    /**
     * Injection must run before the presenter field is read, because reading an unset lateinit
     * field throws; the context cast requires a BaseNetworkActivity host.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (context as BaseNetworkActivity).activityComponent.injectAppDialogs(this)
        val view = inflater.inflate(R.layout.teltetix_instructions_view, container, false)
        // The layout root must implement TeltetixScreen and InstructionsView, otherwise the cast or
        // attachView throws.
        instructionsPresenter.attachView(view as TeltetixScreen)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
