/*
 * Base intro page fragment: onCreateView inflates layoutId and passes the view to bindViews. The
 * public resetAnimation and startAnimation forward to protected hooks that do nothing by default,
 * and startAnimation always passes animated = true.
 */
package intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.talrono.mobile.R

open class BaseIntroFragment : Fragment() {

    /**
     * The "not_set" default remains unless a subclass overrides it.
     */
    open val titleKey: String = "not_set"

    @get:LayoutRes
    protected open val layoutId = R.layout.app_intro_screen

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        // Not attached here; the fragment container adds the returned view.
        val view = inflater.inflate(layoutId, container, false)
        bindViews(view)
        return view
    }

    protected open fun bindViews(view: View) = Unit

    protected open fun onResetAnimation() = Unit
    fun resetAnimation() = onResetAnimation()

    protected open fun animateLens(animated: Boolean) = Unit
    fun startAnimation() = animateLens(animated = true)
}
