package com.welsafen.softwaresolutions.link.dal.remote;

import android.content.Context;

import api.AccountApi;
import api.OfflineProductDocumentationApi;
import api.ToolsApi;
import app.report.ToolStatusReporter;

/// Container encapsulating remote layer implementations.
public final class RemoteDataSources {
  /**
   * All four references are final and are set only once, in the constructor.
   */
  public final ToolsApi toolsApi;
  public final AccountApi accountApi;
  public final OfflineProductDocumentationApi productApi;
  /**
   * The error handlers log HTTP failures through this shared store.
   */
  public final ToolStatusReporter localStore;

  public RemoteDataSources(ToolsApi toolsApi, AccountApi accountApi, OfflineProductDocumentationApi productApi, ToolStatusReporter localStore, Context context){
    this.toolsApi = toolsApi;
    this.accountApi = accountApi;
    this.productApi = productApi;
    this.localStore = localStore;
  }
}
