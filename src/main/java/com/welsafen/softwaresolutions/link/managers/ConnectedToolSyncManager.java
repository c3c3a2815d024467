package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.dal.remote.BleToolsRemoteSource;

import app.report.ToolStatusReporter;
import app.link.repository.ProductRegistrationRepository;
import app.link.repository.RegisteredToolRepository;

/**
 * Adds no behavior to RegisteredToolSyncManager and differs only in type. ProviderFactory kind 0 creates this type
 * instead of a plain RegisteredToolSyncManager.
 */
public final class ConnectedToolSyncManager extends RegisteredToolSyncManager {
  public final ToolboxStore toolboxStore;

  public ConnectedToolSyncManager(
      ProductRegistrationRepository productRegistrationRepository,
      ToolAssetManager connectedToolModelCatalog,
      RegisteredToolRepository registeredToolRepository,
      ToolStatusReporter toolStatusReporter,
      BleToolsRemoteSource bleToolsRemoteSource,
      AccountManager accountController) {
    super(productRegistrationRepository, connectedToolModelCatalog, registeredToolRepository, toolStatusReporter, bleToolsRemoteSource, accountController);
    toolboxStore = new ToolboxStore(registeredToolRepository);
  }

  /** The tools whose local changes the server has not received yet. */
  public java.util.ArrayList<com.welsafen.softwaresolutions.link.model.RegisteredBLETool> getUnsyncedItems() throws java.sql.SQLException {
    return getUnsyncedTools();
  }
}
