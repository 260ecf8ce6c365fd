/*
 * Pairs building a launch Intent with handling its returned result and Intent.
 */
package app.common.models;

import android.content.Intent;

public interface ActivityIntentHandler {
    Intent createIntent();

    boolean handleActivityResult(int resultCode, Intent intent);
}
