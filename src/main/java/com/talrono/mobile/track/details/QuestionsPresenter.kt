/*
 * Loads the questions a caller can answer to unlock a shipment's proof of delivery, shows them,
 * and submits an answer to fetch the document URL. attachView must run first, and loadQuestions
 * must pass its guard before submitAnswer, because that call stores the shipment id and access key
 * that later requests, storage and analytics reuse. Results are observed on mainScheduler before
 * they reach the view, and analytics events record each outcome.
 */
package com.talrono.mobile.track.details

import logging.Logger
import app.analytics.Analytics2.TrackEvents
import app.track.ShipmentRepository
import app.ui.ErrorHandler
import app.ui.attachErrorHandler
import app.util.LoggingSubscriber
import com.talrono.mobile.track.api.PodClient
import com.talrono.mobile.track.domain.ConfidentialDetailsWrapper
import com.talrono.mobile.track.domain.QuestionsData
import io.reactivex.Scheduler
import java.net.UnknownHostException

class QuestionsPresenter(
    private val podApi: PodClient,
    private val mainScheduler: Scheduler,
    private val storage: ShipmentRepository,
    private val errorRenderer: ErrorHandler
) {
    /**
     * Every response callback reaches this, so attachView must run before loadQuestions or
     * submitAnswer, or the lateinit access throws.
     */
    lateinit var view: QuestionsView

    /**
     * -1 means nothing has loaded yet. loadQuestions rejects that value, so this only ever holds
     * an id that passed its guard.
     */
    private var shipmentId = -1L

    /**
     * Set only by a loadQuestions call that passes its guard; submitAnswer and the pod URL update
     * both force-unwrap it.
     */
    private var accessKey: String? = null

    /**
     * questionTypeName is the combined name chosen in submitAnswer, so analytics sees
     * "emailAddress" even when a sender email question was answered. A response without a URL
     * clears the question list instead of leaving it on screen.
     */
    private fun onAnswerResponse(questionTypeName: String, wrapper: ConfidentialDetailsWrapper) {
        if (wrapper.error != null) {
            TrackEvents.DetailsTrackEvents.PodTrackEvents.answerError(shipmentId, questionTypeName)
            Logger.w("answer response: ${wrapper.error!!.message}")
            view.hideLoading()
        } else {
            val podEvents = TrackEvents.DetailsTrackEvents.PodTrackEvents
            podEvents.answerSuccess(shipmentId, questionTypeName)
            val url = wrapper.confidentialData?.podUrl
            if (url != null) {
                podEvents.showPdf(shipmentId)
                // Stores the URL with the shipment in the repository, keyed by the same access key
                // used for the request.
                storage.updatePodUrl(accessKey!!, shipmentId, url)
                view.showPodUrl(url)
            } else {
                Logger.w("no url in response")
                view.showQuestions(emptyList())
            }
        }
    }

    fun attachView(v: QuestionsView) {
        view = v
    }

    fun selectQuestion(selectedType: QuestionType) {
        val podEvents = TrackEvents.DetailsTrackEvents.PodTrackEvents
        podEvents.select(shipmentId, selectedType.name)
    }

    /**
     * Builds the list in a fixed order: account, booking, email, then phone. Example: both email
     * flags true and only senderPhoneNumber true gives [emailAddress, senderPhoneNumber]. All
     * flags false gives an empty list.
     */
    private fun mapQuestions(data: QuestionsData): List<QuestionType> {
        val list = mutableListOf<QuestionType>()
        if (data.accountNumber) {
            list.add(QuestionType.accountNumber)
        }
        if (data.bookingNumber) {
            list.add(QuestionType.bookingNumber)
        }
        // When both sender and receiver are asked for, a single combined question is offered
        if (data.receiverEmailAddress && data.senderEmailAddress) {
            list.add(QuestionType.emailAddress)
        } else {
            if (data.receiverEmailAddress) {
                list.add(QuestionType.receiverEmailAddress)
            }
            if (data.senderEmailAddress) {
                list.add(QuestionType.senderEmailAddress)
            }
        }
        if (data.receiverPhoneNumber && data.senderPhoneNumber) {
            list.add(QuestionType.phoneNumber)
        } else {
            if (data.receiverPhoneNumber) {
                list.add(QuestionType.receiverPhoneNumber)
            }
            if (data.senderPhoneNumber) {
                list.add(QuestionType.senderPhoneNumber)
            }
        }
        return list
    }

    private fun onQuestionsLoaded(id: Long, data: QuestionsData) {
        val questions = mapQuestions(data)
        view.showQuestions(questions)
        val podEvents = TrackEvents.DetailsTrackEvents.PodTrackEvents
        // The names are reported to analytics in the same order as they are shown.
        val list = questions.mapTo(mutableListOf<String>()) { it.name }
        podEvents.showQuestions(id, list)
    }

    private fun onQuestionsError(id: Long, e: Throwable) {
        TrackEvents.DetailsTrackEvents.PodTrackEvents.questionError(id)
        // Only a failed host lookup counts as a network error; any other failure shows the
        // subscription error.
        if (e is UnknownHostException) view.showNetworkError()
        else view.showSubscriptionError()
    }

    /**
     * The guard returns before showLoading, so a rejected call leaves the screen as it was and
     * keeps any earlier id and key.
     */
    fun loadQuestions(id: Long, key: String?) {
        if (id == -1L || key == null) {
            Logger.w("need id and key ")
            return
        }
        shipmentId = id
        accessKey = key
        view.showLoading()
        // Success and error are handled in the doOn hooks; the LoggingSubscriber only ends the
        // chain.
        podApi.getAvailableQuestions(id)
            .observeOn(mainScheduler)
            .doOnSuccess { data: QuestionsData -> onQuestionsLoaded(id, data) }
            .doOnError { e: Throwable -> onQuestionsError(id, e) }
            .subscribe(LoggingSubscriber())
    }

    fun submitAnswer(questionType: QuestionType, answer: String) {
        // Sender and receiver variants are answered under the combined question type
        val value = when (questionType) {
            QuestionType.senderEmailAddress,
            QuestionType.receiverEmailAddress -> QuestionType.emailAddress.name
            QuestionType.senderPhoneNumber,
            QuestionType.receiverPhoneNumber -> QuestionType.phoneNumber.name
            else -> questionType.name
        }
        // The mapped value is both the question sent to the API and the name onAnswerResponse
        // reports to analytics.
        podApi
            .getDetails(shipmentId, accessKey!!, value, answer)
            .observeOn(mainScheduler)
            .doOnSuccess { wrapper: ConfidentialDetailsWrapper ->
                onAnswerResponse(value, wrapper)
            }
            .attachErrorHandler(errorRenderer)
            .subscribe(LoggingSubscriber())
    }

    /**
     * Constant names are sent as they are, as question identifiers in requests and analytics, so
     * renaming a constant changes what goes out.
     */
    enum class QuestionType {
        accountNumber,
        bookingNumber,
        emailAddress,
        phoneNumber,
        receiverEmailAddress,
        receiverPhoneNumber,
        senderEmailAddress,
        senderPhoneNumber
    }

    interface QuestionsView {
        fun showLoading()

        fun hideLoading()

        fun showSubscriptionError()

        fun showNetworkError()

        fun showQuestions(questions: List<QuestionType>)

        fun showPodUrl(url: String)
    }
}
