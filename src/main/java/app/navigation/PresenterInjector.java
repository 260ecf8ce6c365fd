/*
 * Writes a WhatsNewController into the whatsNewController field of a MainFragment; calling it
 * again overwrites the previous value.
 */
package app.navigation;

import app.whatsnew.WhatsNewController;

import com.velleto.galvaro.screens.main.ui.MainFragment;

public abstract class PresenterInjector {
    public static void injectPresenter(MainFragment fragment, WhatsNewController whatsNewController) {
        fragment.whatsNewController = whatsNewController;
    }
}
