package app.teltetix

/**
 * Row callback. In TeltetixHistoryPresenterImpl, selection deletes the item.
 */
interface TeltetixHistoryListener {
  fun onItemSelected(item: TeltetixHistoryItem)
}
