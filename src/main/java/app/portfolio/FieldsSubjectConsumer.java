/*
 * Function object bound to a PublishSubject that pushes each list it is invoked with into the
 * subject's onNext, so a successful fields load reaches the subject's subscribers.
 */
package app.portfolio;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class FieldsSubjectConsumer extends FunctionReferenceImpl implements Function1 {
   FieldsSubjectConsumer(Object subject) {
      super(1, subject, PublishSubject.class, "onNext", "onNext(Ljava/lang/Object;)V", 0);
   }

   @Override
   public Object invoke(Object value) {
      // Any value that is not a List fails this cast, and a null one is rejected in emitFields.
      this.emitFields((List)value);
      return Unit.INSTANCE;
   }

   public final void emitFields(List fields) {
      Intrinsics.checkNotNullParameter(fields, "p0");
      ((PublishSubject)this.receiver).onNext(fields);
   }
}
