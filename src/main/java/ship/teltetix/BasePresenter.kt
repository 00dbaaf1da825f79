package ship.teltetix

/**
 * Presenter of one wizard screen. The screen's next button calls submit.
 */
interface BasePresenter {
    fun submit()
}
