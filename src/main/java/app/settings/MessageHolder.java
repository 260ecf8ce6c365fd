/*
 * Immutable holder for one message string. The constructor throws on null, so getMessage never
 * returns null.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;

public final class MessageHolder {
    private final String message;

    public MessageHolder(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }
}
