/*
 * Reports a chosen SearchType; as a fun interface, a lambda can implement it.
 */
package search

import com.talrono.mobile.track.domain.SearchType

fun interface SearchTypeListener {
    fun onSearchTypeSelected(searchType: SearchType)
}
