package app.portfolio;

import gz.b_2;

import java.util.List;

import lz.e0_2;

import xz.l_2;

import yz.p_2;
import yz.s_2;

/**
 * Bound reference to onNext of the object given at construction. The cast in invoke throws if the
 * value is not a List.
 */
final class FieldsSubjectConsumer extends p_2 implements l_2 {
   FieldsSubjectConsumer(Object subject) {
      super(1, subject, b_2.class, "onNext", "onNext(Ljava/lang/Object;)V", 0);
   }

   @Override
   public Object invoke(Object value) {
      this.emitFields((List)value);
      return e0_2.a;
   }

   public final void emitFields(List fields) {
      s_2.g(fields, "p0");
      ((b_2)this.b).d(fields);
   }
}
