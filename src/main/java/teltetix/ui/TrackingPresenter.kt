package teltetix.ui

import ui.SummaryFragment

/**
 * The component's name for the summary step's fragment, the one step whose injection it names here.
 */
typealias TrackingPresenter = SummaryFragment
