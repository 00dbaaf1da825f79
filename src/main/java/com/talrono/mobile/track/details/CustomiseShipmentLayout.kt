/*
 * Hosts a name field with clear and help icon buttons and a save button, and forwards each action
 * to the injected presenter with the field's current text. The init block inflates the layout and
 * wires the listeners. It then injects the presenter and registers this view as its string
 * callback, and onResult writes the loaded or cleared name back into the field.
 */
package com.talrono.mobile.track.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talrono.mobile.R
import app.base.BaseNetworkActivity as ManagedActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.customise_shipment_view.view.*
import app.search.ClearButtonWatcher
import app.util.setVisible

class CustomiseShipmentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), StringCallback {

    @Inject
    lateinit var presenter: TrackDetailsView

    init {
        LayoutInflater.from(context).inflate(R.layout.customise_shipment_view, this)
        orientation = VERTICAL
        val clear = nameLayoutView.addIconButton(
            R.drawable.v_clear, false, R.id.emailClear
        ) {
            onClearClicked()
        }
        nameLayoutView.addIconButton(
            R.drawable.v_questionmark, false, R.id.button_help
        ) {
            onHelpClicked()
        }
        // The clear button starts hidden, and the watcher registered next is given both the layout
        // and this button.
        clear.setVisible(false)
        nameEditText.addTextChangedListener(ClearButtonWatcher(nameLayoutView, clear))
        // The lambda returns true for every editor action, so any IME action key saves the name
        // and is consumed.
        nameEditText.setOnEditorActionListener { _, _, _ ->
            onEditorAction()
        }
        saveButton.setOnClickListener {
            onSubmitClicked()
        }
        // The layout editor skips this block, because its context is not the hosting activity and
        // no presenter exists there.
        if (!isInEditMode) {
            (context as ManagedActivity).activityComponent.injectShipmentActions(this)
            presenter.setListener(this)
        }
    }

    private fun onClearClicked() {
            presenter.showMessage(currentValue)
    }

    private fun onHelpClicked() {
        presenter.clearAnswer()
    }

    private fun onEditorAction(): Boolean {
        submitName()
        return true
    }

    private fun onSubmitClicked() {
        submitName()
    }

    private fun submitName() {
        presenter.showPodUrl(currentValue)
    }

    override fun onResult(result: String?) {
        nameEditText.setText(result)
    }

    fun onDismissRequested() {
        presenter.openDocument(currentValue)
    }

    private val currentValue: String?
        private get() {
            val text = nameEditText.text
            return text?.toString()
        }
}
