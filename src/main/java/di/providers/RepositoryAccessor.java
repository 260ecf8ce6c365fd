/*
 * Returns the Repository held by a DependencyProvider, and throws at once if the provider argument
 * is null.
 */
package di.providers;

import core.DependencyProvider;
import core.Repository;

import kotlin.jvm.internal.Intrinsics;

public final class RepositoryAccessor {
    public final Repository resolve(DependencyProvider provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");

        return provider.getRepository();
    }

}
