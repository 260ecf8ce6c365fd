/*
 * Dagger factory for DialogDelegate: getInstance() returns one shared factory, created when the
 * holder class first loads, while get() builds a new delegate on every call.
 */
package app.dialog;

import dagger.internal.Factory;

public final class DialogDelegateProvider implements Factory<DialogDelegate> {
  public static DialogDelegateProvider getInstance() {
    return Holder.INSTANCE;
  }

  public static DialogDelegate createDelegate() {
    return new DialogDelegate();
  }

  @Override
  public DialogDelegate get() {
    return createDelegate();
  }

  private static abstract class Holder {

    private static final DialogDelegateProvider INSTANCE = new DialogDelegateProvider();
  }
}
