/*
 * Injection factory for BackupController: each get() resolves the login flow handler from its
 * provider and wraps it in a new controller, so every call yields a distinct controller.
 */
package app.settings;

import app.common.models.ActivityIntentHandler;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BackupControllerProvider implements Factory {
    private final Provider loginFlowControllerProvider;

    public BackupControllerProvider(Provider loginFlowControllerProvider) {
        this.loginFlowControllerProvider = loginFlowControllerProvider;
    }

    public static BackupControllerProvider create(Provider loginFlowControllerProvider) {
        return new BackupControllerProvider(loginFlowControllerProvider);
    }

    public static BackupController newInstance(ActivityIntentHandler loginFlowController) {
        return new BackupController(loginFlowController);
    }

    @Override
    public BackupController get() {
        return newInstance((ActivityIntentHandler) this.loginFlowControllerProvider.get());
    }
}
