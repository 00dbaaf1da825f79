/*
 * Serves a fixed list of intro fragments to a view pager, one page per item, titled by each
 * fragment's titleKey.
 */
package app.intro

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import intro.BaseIntroFragment

class IntroPagerAdapter internal constructor(
        fragmentManager: FragmentManager,
        private val items: List<BaseIntroFragment>
) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return items.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val item = getItem(position)
        return item.titleKey
    }

    /**
     * Returns the stored instance rather than creating one, so each page is backed by the same
     * fragment objects the presenter holds.
     */
    override fun getItem(position: Int): BaseIntroFragment {
        return items[position]
    }

}
