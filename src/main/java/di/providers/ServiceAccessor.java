/*
 * Returns the Service held by a DependencyProvider, and throws at once if the provider argument is
 * null.
 */
package di.providers;

import core.DependencyProvider;
import core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceAccessor {
    public final Service resolve(DependencyProvider provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");

        return provider.getService();
    }
}
