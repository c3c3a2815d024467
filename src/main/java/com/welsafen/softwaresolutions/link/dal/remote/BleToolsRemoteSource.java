package com.welsafen.softwaresolutions.link.dal.remote;

import api.LinkServicesOAuthClient;
import app.report.ToolStatusReporter;

/**
 * Holds the client and reporter that RegisteredToolsFetcher kind 0 uses for paged tool requests.
 */
public final class BleToolsRemoteSource {

	public final ToolStatusReporter errorHandler;
	public final LinkServicesOAuthClient apiService;
	/** The same client, under the name the tool sync posts through. */
	public final LinkServicesOAuthClient apiClient;

	public BleToolsRemoteSource(LinkServicesOAuthClient apiService, ToolStatusReporter errorHandler) {
		this.errorHandler = errorHandler;
		this.apiService = apiService;
		this.apiClient = apiService;
	}
}
