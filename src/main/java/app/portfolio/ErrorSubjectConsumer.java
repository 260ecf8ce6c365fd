/*
 * Function object bound to a PublishSubject that forwards each error it receives to that subject's
 * onNext, so an RxJava error callback can feed a subject of Throwables.
 */
package app.portfolio;

import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class ErrorSubjectConsumer extends FunctionReferenceImpl implements Function1 {
   ErrorSubjectConsumer(Object subject) {
      super(1, subject, PublishSubject.class, "onNext", "onNext(Ljava/lang/Object;)V", 0);
   }

   @Override
   public Object invoke(Object value) {
      // A non-Throwable argument fails this cast, and a null one is rejected in emitError.
      this.emitError((Throwable)value);
      return Unit.INSTANCE;
   }

   public final void emitError(Throwable error) {
      Intrinsics.checkNotNullParameter(error, "p0");
      ((PublishSubject)this.receiver).onNext(error);
   }
}
