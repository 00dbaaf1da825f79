/*
 * History screen contract: an empty state or the stored entries as a list.
 */
package app.teltetix

import com.talrono.mobile.ship.teltetix.data.TeltetixStorageWrapper

interface TeltetixHistoryView2 {
  fun showEmpty()
  fun setHistory(history: List<TeltetixStorageWrapper>)
}
