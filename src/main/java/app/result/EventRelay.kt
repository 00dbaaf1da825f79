/*
 * Broadcasts any events through a PublishSubject: post reaches only listeners subscribed at that
 * moment, so a listener misses earlier events.
 */
package app.result

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import app.util.LoggingSubscriber
import util.function.OneArgFunction

class EventRelay {

  private val subject: Subject<Any> = PublishSubject.create<Any>()

  fun subscribe(listener: OneArgFunction<Any, Unit>) {
    // doOnNext runs the listener on each event before LoggingSubscriber receives it.
    subject.doOnNext { event ->
      listener.invoke(event)
    }.subscribe(
      LoggingSubscriber()
    )
  }

  fun getEvents(): Observable<Any> {
    return subject
  }

  fun post(event: Any) {
    subject.onNext(event)
  }
}
