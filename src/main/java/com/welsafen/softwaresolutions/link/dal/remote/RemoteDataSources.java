/*
 * Bundles three LinkServicesOAuthClient instances, for tools, account and product calls, with the
 * ToolStatusReporter that the error handlers in this package reach through localStore. All four
 * fields are final and set only in the constructor.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import android.content.Context;

import api.LinkServicesOAuthClient;
import app.report.ToolStatusReporter;

/// Container encapsulating remote layer implementations.
public final class RemoteDataSources {
  public final LinkServicesOAuthClient toolsApi;
  public final LinkServicesOAuthClient accountApi;
  public final LinkServicesOAuthClient productApi;
  public final ToolStatusReporter localStore;

  public RemoteDataSources(LinkServicesOAuthClient toolsApi, LinkServicesOAuthClient accountApi, LinkServicesOAuthClient productApi, ToolStatusReporter localStore, Context context){
    this.toolsApi = toolsApi;
    this.accountApi = accountApi;
    this.productApi = productApi;
    this.localStore = localStore;
  }
}
