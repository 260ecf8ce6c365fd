/*
 * Function object bound to a PublishSubject that forwards each Throwable it is invoked with to the
 * subject's onNext, so a failed custom-price save reaches the error subject.
 */
package app.portfolio;

import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class SaveErrorConsumer extends FunctionReferenceImpl implements Function1 {
   SaveErrorConsumer(Object subject) {
      super(1, subject, PublishSubject.class, "onNext", "onNext(Ljava/lang/Object;)V", 0);
   }

   @Override
   public Object invoke(Object value) {
      // A null value is rejected in emitError before it reaches the subject.
      this.emitError((Throwable)value);
      return Unit.INSTANCE;
   }

   public final void emitError(Throwable error) {
      Intrinsics.checkNotNullParameter(error, "p0");
      ((PublishSubject)this.receiver).onNext(error);
   }
}
