/*
 * Injection factory for PeriodSectionBuilder: get() pulls a Context from the supplied provider on
 * every call and wraps it in a new builder, while newInstance lets callers pass the Context
 * directly.
 */
package app.reports;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PeriodSectionBuilderProvider implements Factory {
    private final Provider contextProvider;

    public PeriodSectionBuilderProvider(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PeriodSectionBuilderProvider create(Provider contextProvider) {
        return new PeriodSectionBuilderProvider(contextProvider);
    }

    public static PeriodSectionBuilder newInstance(Context context) {
        return new PeriodSectionBuilder(context);
    }

    @Override
    public PeriodSectionBuilder get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
