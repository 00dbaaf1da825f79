package kotlinx.android.synthetic.main.home_screen_view.view

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.talrono.mobile.R
import com.talrono.mobile.track.history.HistoryView
import com.talrono.mobile.track.search.TrackSearchView

// Views of layout home_screen_view, found by id on the view that shows it.

val View.app_bar: AppBarLayout
    get() = findViewById(R.id.app_bar)

val View.shipmentList: HistoryView
    get() = findViewById(R.id.shipmentList)

val View.track_search_input_view: TrackSearchView
    get() = findViewById(R.id.track_search_input_view)
