package ship.teltetix

/**
 * Screen contract that takes a presenter and can show progress.
 */
interface TeltetixScreen {
    val stepRanges: List<Pair<Int, Int>>
    fun setPresenter(presenter: BasePresenter)
    fun showProgress()
}
