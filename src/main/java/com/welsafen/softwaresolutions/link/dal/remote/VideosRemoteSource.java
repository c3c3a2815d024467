package com.welsafen.softwaresolutions.link.dal.remote;

import api.ApiService;
import app.report.ToolStatusReporter;
import com.welsafen.softwaresolutions.link.managers.AccountManager;

/**
 * What the videos list loads through: the services client, the manager that gives the culture
 * token and the retry handler, and the reporter that logs HTTP errors.
 */
public final class VideosRemoteSource {
    public ApiService api;
    public AccountManager toolManager;
    public ToolStatusReporter statusReporter;
}
