/*
 * Session contract: token, user id, authorization flag, refresh, and a suspending profile fetch.
 */
package app.common.models;

import kotlin.coroutines.Continuation;

public interface AuthSession {
    String getToken();

    String getUserId();

    boolean isAuthorized();

    void refresh();

    Object fetchProfile(Continuation continuation);
}
