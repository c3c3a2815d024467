/*
 * Callable that returns the tool list sync manager's getSeeScanTools result; id 0 and every other
 * id make the same call, so the id never changes what is returned.
 */
package com.welsafen.softwaresolutions.link.managers;

import java.util.concurrent.Callable;

public final class DataLoader implements Callable {
   public final int id;
   public final ToolListSyncManager toolListSyncManager;

   public DataLoader(ToolListSyncManager toolListSyncManager, int id) {
      this.id = id;
      this.toolListSyncManager = toolListSyncManager;
   }

   @Override
   public final Object call() {
      switch(this.id) {
      case 0:
         return this.toolListSyncManager.getSeeScanTools();
      default:
         return this.toolListSyncManager.getSeeScanTools();
      }
   }
}
