/*
 * Dagger factory that yields a Repository on each get(). It pulls a DependencyProvider from its
 * Provider and asks RepositoryAccessor to resolve it.
 */
package di.providers;

import core.DependencyProvider;
import core.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory
    implements Factory {
  private final RepositoryAccessor accessor;

  private final Provider provider;

  public RepositoryFactory(RepositoryAccessor accessor, Provider provider) {
    this.accessor = accessor;
    this.provider = provider;
  }

  @Override
  public Repository get() {
    // The provider is asked again on every call, and nothing is cached here.
    return provideRepository(accessor, (DependencyProvider) provider.get());
  }

  public static RepositoryFactory create(RepositoryAccessor accessor, Provider provider) {
    return new RepositoryFactory(accessor, provider);
  }

  public static Repository provideRepository(RepositoryAccessor accessor, DependencyProvider provider) {
    // A null result from resolve throws here instead of reaching the injection site.
    return (Repository) Preconditions.checkNotNullFromProvides(accessor.resolve(provider));
  }
}
