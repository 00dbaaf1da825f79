/*
 * Builds a fixed set of five intro pages for a view pager and hands them out by position. The init
 * block creates every page up front through IntroPageFragment.newInstance, pairing one drawable
 * with a title string and a message string. It stores them in list order, which is the order the
 * pager shows them. getCount and getItem only read that list, so the page count is always five.
 */
package app.intro2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.talrono.mobile.R

class IntroPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

  private val fragments: List<IntroPageFragment>

  override fun getCount(): Int {
    return fragments.size
  }

  override fun getItem(position: Int): Fragment {
    // Returns the same prebuilt instance on each call for a position; a position outside 0..4
    // throws IndexOutOfBoundsException.
    return fragments[position]
  }

  init {
    val page0: IntroPageFragment = IntroPageFragment.newInstance(
      R.drawable.teltetix_intro_0,
      R.string.teltetix_intro_page0_title,
      R.string.teltetix_intro_page0_message
    )
    val page1: IntroPageFragment = IntroPageFragment.newInstance(
      R.drawable.teltetix_intro_1,
      R.string.teltetix_intro_page1_title,
      R.string.teltetix_intro_page1_message
    )
    val page2: IntroPageFragment = IntroPageFragment.newInstance(
      R.drawable.teltetix_intro_2,
      R.string.teltetix_intro_page2_title,
      R.string.teltetix_intro_page2_message
    )
    val page3: IntroPageFragment = IntroPageFragment.newInstance(
      R.drawable.teltetix_intro_3,
      R.string.teltetix_intro_page3_title,
      R.string.teltetix_intro_page3_message
    )
    val page4: IntroPageFragment = IntroPageFragment.newInstance(
      R.drawable.teltetix_intro_4,
      R.string.teltetix_intro_page4_title,
      R.string.teltetix_intro_page4_message
    )
    fragments = listOf(page0, page1, page2, page3, page4)
  }
}
