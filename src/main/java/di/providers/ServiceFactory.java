/*
 * Dagger factory that yields a Service on each get(). It pulls a DependencyProvider from its
 * Provider and asks ServiceAccessor to resolve it.
 */
package di.providers;

import core.DependencyProvider;
import core.Service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceFactory
    implements Factory {
  private final ServiceAccessor accessor;

  private final Provider provider;

  public ServiceFactory(ServiceAccessor accessor, Provider provider) {
    this.accessor = accessor;
    this.provider = provider;
  }

  @Override
  public Service get() {
    // The provider is asked again on every call, and nothing is cached here.
    return provideService(accessor, (DependencyProvider) provider.get());
  }

  public static ServiceFactory create(ServiceAccessor accessor, Provider provider) {
    return new ServiceFactory(accessor, provider);
  }

  public static Service provideService(ServiceAccessor accessor, DependencyProvider provider) {
    // A null result from resolve throws here instead of reaching the injection site.
    return (Service) Preconditions.checkNotNullFromProvides(accessor.resolve(provider));
  }
}
