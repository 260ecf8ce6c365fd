package app.portfolio;

import gz.b_2;

import lz.e0_2;

import xz.l_2;

import yz.p_2;
import yz.s_2;

/**
 * Same shape as ErrorSubjectConsumer, used for errors coming from saving a custom price.
 */
final class SaveErrorConsumer extends p_2 implements l_2 {
   SaveErrorConsumer(Object subject) {
      super(1, subject, b_2.class, "onNext", "onNext(Ljava/lang/Object;)V", 0);
   }

   @Override
   public Object invoke(Object value) {
      this.emitError((Throwable)value);
      return e0_2.a;
   }

   public final void emitError(Throwable error) {
      s_2.g(error, "p0");
      ((b_2)this.b).d(error);
   }
}
