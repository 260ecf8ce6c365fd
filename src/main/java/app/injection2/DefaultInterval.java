/*
 * A no-argument Kotlin function object whose single shared INSTANCE returns thirty days in
 * milliseconds: 30 × 86,400,000 = 2,592,000,000.
 */
package app.injection2;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultInterval extends Lambda implements Function0 {
    public static final DefaultInterval INSTANCE = new DefaultInterval();

    DefaultInterval() {
        super(0);
    }

    @Override
    public final Long invoke() {
        return TimeUnit.DAYS.toMillis(30L);
    }
}
