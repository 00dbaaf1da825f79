package ship.teltetix

/**
 * Screen contract that takes a presenter and can show progress.
 */
interface TeltetixScreen {
    fun getStepRanges(): List<Pair<Int, Int>>
    var presenter: BasePresenter
    fun showProgress()
}
