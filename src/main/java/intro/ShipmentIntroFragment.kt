/*
 * Intro page that shows the shipment details screen filled with a fixed sample shipment and
 * magnifies its custom name field. bindViews creates a ShipmentDetailsView, makes it the render
 * view's tree and a child of that view, sets the title and message, and chooses the zoom spot. It
 * then renders the sample shipment and collapses the header, so the screenshot shows the collapsed
 * details view.
 */
package intro

import android.view.View
import android.widget.TextView
import app.bindings.ResourceIds
import com.talrono.mobile.R
import com.talrono.mobile.intro.ViewTreeRenderView
import com.talrono.mobile.track.details.ShipmentDetailsView
import com.talrono.mobile.track.domain.Shipment
import java.util.Date

class ShipmentIntroFragment : AnimatedIntroFragment() {

    override val titleKey: String = "app_intro_title_shipment_name"
    /**
     * The sample data is fixed, and both dates are set to the moment the fragment is created.
     */
    private var shipment = Shipment(
        id = 123L,
        key = "W125782463001",
        number = "125782463",
        reference = "",
        numberOfPieces = 1,
        originCity = "Hoofddorp",
        originCountry = "The Netherlands",
        originDate = Date(),
        destinationCity = "Dallas",
        destinationCountry = "United States",
        destinationDate = Date(),
        signatory = null,
        customName = "My new laptop"
    )

    override fun bindViews(view: View) {
        super.bindViews(view)

        // context!! throws if bindViews runs while the fragment is not attached.
        val shipmentDetailsView = ShipmentDetailsView(context!!)

        // The same view becomes the render view's tree and is also added as its child.
        view.findViewById<ViewTreeRenderView>(ResourceIds.viewTreeRenderView).viewTree = shipmentDetailsView
        view.findViewById<ViewTreeRenderView>(ResourceIds.viewTreeRenderView)
            .addView(shipmentDetailsView)

        view.findViewById<TextView>(ResourceIds.titleTextView).setText(R.string.app_intro_title_shipment_name)
        view.findViewById<TextView>(ResourceIds.messageTextView).setText(R.string.app_intro_shipment_name_text)

        // The lens magnifies 1.7 times at relative position 0.8, 0.1 of the custom name field.
        setZoomDetail(
            ZoomDetail(
                viewId = R.id.customNameField,
                zoomFactor = 1.7f,
                relativeHorizontalCenter = 0.8f,
                relativeVerticalCenter = 0.1f
            )
        )

        // Filled in and collapsed after setup, so the screenshot shows the sample shipment with a
        // collapsed header.
        shipmentDetailsView.render(shipment)
        shipmentDetailsView.collapseHeader()
    }
}
