package app.common.models;

import pz.d_2;

public interface AuthSession {
    String getToken();

    String getUserId();

    boolean isAuthorized();

    void refresh();

    /**
     * Unlike the plain getters, fetchProfile takes a continuation and returns Object.
     */
    Object fetchProfile(d_2 continuation);
}
