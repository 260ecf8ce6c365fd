package provider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory that builds a new Wrapper around a Source on every get.
 */
public final class WrapperProvider implements Factory<Wrapper> {
  private final Provider<Source> source;

  public WrapperProvider(Provider<Source> source) {
    this.source = source;
  }

  public static WrapperProvider create(Provider<Source> source) {
    return new WrapperProvider(source);
  }

  public static Wrapper wrap(Source source) {
    return new Wrapper(source);
  }

  @Override
  public Wrapper get() {
    // Nothing is cached here, so each call asks the source provider again and wraps the result.
    return wrap(source.get());
  }
}
