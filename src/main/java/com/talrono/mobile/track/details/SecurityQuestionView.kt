/*
 * The view inflates its layout, takes its presenter and navigator from the hosting activity's
 * component, and attaches itself to the presenter. A call to requestPod starts the loading. The
 * presenter answers through showQuestions, which builds one tagged radio button per question, or
 * through the error callbacks. Checking a button reports that question to the presenter. Submit
 * sends the checked question and the typed answer. Every outcome that ends the flow reaches
 * observers only through result.
 */
package com.talrono.mobile.track.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import app.base.BaseNetworkActivity as ManagedActivity
import app.base.Navigation
import app.util.setVisible
import com.talrono.mobile.R
import com.talrono.mobile.track.details.QuestionsPresenter.QuestionType
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * Offers the security questions of a shipment, one radio button each, and sends the chosen one with
 * the answer typed below it. A right answer opens the proof of delivery.
 */
class SecurityQuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), QuestionsPresenter.QuestionsView {

    /**
     * Set by injectShipmentExtras in init, which is skipped in edit mode.
     */
    @Inject
    lateinit var presenter: QuestionsPresenter

    @Inject
    lateinit var navigator: Navigation

    /**
     * A PublishSubject passes on only what it emits after a subscription, so subscribe to result
     * before calling requestPod.
     */
    private val resultSubject = PublishSubject.create<Boolean>()

    /**
     * Emits true when no question can be offered (none asked for, or they could not be loaded) and
     * false once the proof of delivery is opened.
     */
    val result: Observable<Boolean> = resultSubject

    init {
        // Inflating with this as the root makes the layout's views children of this LinearLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.security_question_view, this)
        orientation = VERTICAL
        val margin = resources.getDimensionPixelSize(R.dimen.screen_margin)
        setPadding(margin, margin, margin, margin)
        // The listener also fires for the group.check call in showQuestions, so the preselected
        // first question reaches the presenter too. The ?.let skips the call when no button is
        // found for checkedId, as after a clear, when the id is -1.
        findViewById<RadioGroup>(R.id.questionGroup).setOnCheckedChangeListener { group, checkedId ->
            group.findViewById<RadioButton>(checkedId)?.let { presenter.selectQuestion(it.tag as QuestionType) }
        }
        findViewById<Button>(R.id.answerSubmit).setOnClickListener { onSubmitClicked() }
        // In the layout editor the context is not the activity, so the cast and the injection are
        // skipped there.
        if (!isInEditMode) {
            (context as ManagedActivity).activityComponent.injectShipmentExtras(this)
            presenter.attachView(this)
        }
    }

    /**
     * The id and the optional key go straight to the presenter. The outcome comes back through
     * showQuestions or one of the error callbacks.
     */
    fun requestPod(id: Long, key: String?) {
        presenter.loadQuestions(id, key)
    }

    private fun onSubmitClicked() {
        val group = findViewById<RadioGroup>(R.id.questionGroup)
        // Returns without doing anything when no button is checked or the checked tag is not a
        // QuestionType, for example before any questions have loaded.
        val question = group.findViewById<RadioButton>(group.checkedRadioButtonId)?.tag as? QuestionType ?: return
        // Hides the refusal left from the last try before the new answer is sent.
        findViewById<View>(R.id.answerError).setVisible(false)
        // Disables submit, so the same answer cannot be sent twice while the presenter is busy.
        showLoading()
        presenter.submitAnswer(question, findViewById<EditText>(R.id.answerField).text.toString())
    }

    override fun showLoading() {
        findViewById<View>(R.id.questionsLoader).setVisible(true)
        findViewById<View>(R.id.answerSubmit).isEnabled = false
    }

    /**
     * Called when an answer was refused: the form comes back with the refusal shown.
     */
    override fun hideLoading() {
        findViewById<View>(R.id.questionsLoader).setVisible(false)
        findViewById<View>(R.id.answerSubmit).isEnabled = true
        findViewById<View>(R.id.answerError).setVisible(true)
    }

    override fun showSubscriptionError() {
        resultSubject.onNext(true)
    }

    override fun showNetworkError() {
        resultSubject.onNext(true)
    }

    override fun showQuestions(questions: List<QuestionType>) {
        // The loader is hidden and submit is enabled even when the list is empty and the view
        // reports through result instead.
        findViewById<View>(R.id.questionsLoader).setVisible(false)
        findViewById<View>(R.id.answerSubmit).isEnabled = true
        if (questions.isEmpty()) {
            resultSubject.onNext(true)
            return
        }
        val group = findViewById<RadioGroup>(R.id.questionGroup)
        // Drops the buttons from an earlier load so that a repeated load does not stack
        // duplicates.
        group.removeAllViews()
        for (question in questions) {
            group.addView(RadioButton(context).apply {
                // Each button needs its own id because RadioGroup tracks the checked button by id.
                // The tag holds the QuestionType that is read back on check and on submit.
                id = View.generateViewId()
                tag = question
                setText(questionText(question))
            })
        }
        // Index 0 exists because an empty list returned above.
        group.check(group.getChildAt(0).id)
    }

    override fun showPodUrl(url: String) {
        // The URL opens with the PDF MIME type. Then false is emitted so observers know the
        // document was shown.
        navigator.openDataUrl(url, "application/pdf")
        resultSubject.onNext(false)
    }

    /**
     * The when has no else branch, so it names a string for every QuestionType value it can
     * receive.
     */
    private fun questionText(question: QuestionType) = when (question) {
        QuestionType.accountNumber -> R.string.security_question_accountNumber
        QuestionType.bookingNumber -> R.string.security_question_bookingNumber
        QuestionType.emailAddress -> R.string.security_question_emailAddress
        QuestionType.phoneNumber -> R.string.security_question_phoneNumber
        QuestionType.receiverEmailAddress -> R.string.security_question_receiverEmailAddress
        QuestionType.receiverPhoneNumber -> R.string.security_question_receiverPhoneNumber
        QuestionType.senderEmailAddress -> R.string.security_question_senderEmailAddress
        QuestionType.senderPhoneNumber -> R.string.security_question_senderPhoneNumber
    }
}
