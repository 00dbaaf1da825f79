package ship.teltetix

/**
 * Screen contract that takes a presenter and binds its listeners.
 */
interface TeltetixScreen {
    fun getValidationErrors(): List<Pair<Int, Int>>
    var presenter: BasePresenter
    fun bindListeners()
}
