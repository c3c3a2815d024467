/*
 * Action that ends a press-tool sync on the manager. Id 0 marks the manager not running and calls
 * dispatchSecond on every listener. Any other id clears currentSync and marks it not running
 * without notifying anyone.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewModelNotifier implements i6.a_2 {
   public final int id;
   public final PressToolSyncManager2 manager;

   public ViewModelNotifier(PressToolSyncManager2 manager, int id) {
      this.id = id;
      this.manager = manager;
   }

   @Override
   public final void run() {
      Iterator iterator;
      PressToolSyncManager2 syncManager;
      switch(this.id) {
      case 0:
         syncManager = this.manager;
         syncManager.setRunning(false);
         // A copy is iterated, so listeners that change the list during dispatch do not break the
         // loop.
         iterator = (new ArrayList(syncManager.listeners)).iterator();

         while(iterator.hasNext()) {
            ((ScanCallbackDispatcher)iterator.next()).dispatchSecond();
         }

         return;
      default:
         syncManager = this.manager;
         syncManager.currentSync = null;
         syncManager.setRunning(false);
      }
   }
}
