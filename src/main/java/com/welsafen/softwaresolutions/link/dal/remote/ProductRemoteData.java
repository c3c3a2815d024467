/*
 * Holds a LinkServicesOAuthClient for product calls and a ToolStatusReporter, both set once in the
 * constructor; the class has no methods of its own.
 */
package com.welsafen.softwaresolutions.link.dal.remote;

import api.LinkServicesOAuthClient;
import app.report.ToolStatusReporter;

public final class ProductRemoteData {
  public final ToolStatusReporter localStore;
  public final LinkServicesOAuthClient productApi;

  public ProductRemoteData(LinkServicesOAuthClient productApi, ToolStatusReporter localStore){
    this.productApi = productApi;
    this.localStore = localStore;
  }
}
