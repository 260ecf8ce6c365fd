/*
 * Supplies a ResourceHelper wrapped around the Android Resources obtained from the injected
 * provider. Each get() builds a new helper, and the static provideResources builds one from a
 * Resources value the caller already holds.
 */
package app.transaction;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourcesFactory implements Factory<ResourceHelper> {
  private final Provider<Resources> resourcesProvider;

  public ResourcesFactory(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  public static ResourcesFactory create(Provider<Resources> resourcesProvider) {
    return new ResourcesFactory(resourcesProvider);
  }

  public static ResourceHelper provideResources(Resources resources) {
    return new ResourceHelper(resources);
  }

  @Override
  public ResourceHelper get() {
    return provideResources(resourcesProvider.get());
  }
}
