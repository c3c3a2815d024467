package com.welsafen.softwaresolutions.link.dal.remote;

import api.OfflineProductDocumentationApi;
import app.report.ToolStatusReporter;

/**
 * Keeps the product API and local store together, and both are fixed at construction.
 */
public final class ProductRemoteData {
  public final ToolStatusReporter localStore;
  public final OfflineProductDocumentationApi productApi;

  public ProductRemoteData(OfflineProductDocumentationApi productApi, ToolStatusReporter localStore){
    this.productApi = productApi;
    this.localStore = localStore;
  }
}
