package com.welsafen.softwaresolutions.link.fragments;

/**
 * Told how a session request ended.
 */
public interface SessionListener {
    void onSessionFinished();

    void onSessionFailed();
}
