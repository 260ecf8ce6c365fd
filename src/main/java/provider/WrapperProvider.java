/*
 * A factory that builds a Wrapper around a Source. get() fetches the Source from its provider and
 * passes it to the static wrap, so every call creates a new Wrapper.
 */
package provider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WrapperProvider implements Factory<Wrapper> {
  private final Provider<Source> sourceProvider;

  public WrapperProvider(Provider<Source> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static WrapperProvider create(Provider<Source> sourceProvider) {
    return new WrapperProvider(sourceProvider);
  }

  public static Wrapper wrap(Source source) {
    return new Wrapper(source);
  }

  @Override
  public Wrapper get() {
    return wrap(sourceProvider.get());
  }
}
