/*
 * Immutable holder of an OAuth API client and the status reporter; HttpErrorConsumer reads the
 * reporter from it to log HTTP failures.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.LinkServicesOAuthClient;
import app.report.ToolStatusReporter;

public final class ErrorHandlingRemote {
    public final LinkServicesOAuthClient apiService;
    public final ToolStatusReporter errorHandler;
    public ErrorHandlingRemote(LinkServicesOAuthClient apiService, ToolStatusReporter errorHandler) {
        this.apiService = apiService;
        this.errorHandler = errorHandler;
    }
}
