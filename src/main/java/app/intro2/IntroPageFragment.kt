package app.intro2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.bindings.ResourceIds
import com.talrono.mobile.R
import java.util.LinkedHashMap

class IntroPageFragment : Fragment() {

  // Cached views, cleared when the view is destroyed.
  val viewCache: MutableMap<Int, View> = LinkedHashMap()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    // Not attached here; the returned view is added by the caller.
    val group: ViewGroup = inflater.inflate(R.layout.teltetix_intro_screen, container, false) as ViewGroup
    val image: ImageView = group.findViewById<ImageView>(ResourceIds.introImage)
    // Throws if the fragment was made without newInstance, because it then has no arguments.
    // The key must match the one written in newInstance. A missing value makes this cast throw.
    image.setImageResource(arguments!!.get("key-image-res") as Int)
    val title: TextView = group.findViewById<TextView>(ResourceIds.introTitle)
    title.setText(arguments!!.get("key-title-res") as Int)
    val message: TextView = group.findViewById<TextView>(ResourceIds.introMessage)
    message.setText(arguments!!.get("key-message-res") as Int)
    return group
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Keeps no views after the fragment's view is destroyed.
    clearViewCache()
  }

  fun clearViewCache() {
    viewCache.clear()
  }

  companion object IntroPageFragmentFactory {

    /**
     * Use this instead of the constructor so the three resource ids reach onCreateView.
     */
    fun newInstance(imageRes: Int, titleRes: Int, messageRes: Int): IntroPageFragment {
      val fragment: IntroPageFragment = IntroPageFragment()
      val bundle: Bundle = Bundle()
      bundle.putInt("key-image-res", imageRes)
      bundle.putInt("key-title-res", titleRes)
      bundle.putInt("key-message-res", messageRes)
      fragment.setArguments(bundle)
      return fragment
    }
  }
}
