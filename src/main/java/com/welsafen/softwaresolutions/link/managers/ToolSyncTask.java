/*
 * Runs one step of the tool list sync, chosen by id, as an RxJava action. Ids 0 to 8 report
 * progress stages 2 to 9, with 6 and 7 sharing stage 8. The other ids change the manager's
 * registeredTool, syncing, enabled and paused fields, delete synchronized trigger logs, or
 * schedule notifications. Unknown ids do nothing.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;

import java.sql.SQLException;

public final class ToolSyncTask implements i6.a_2 {
   public final int id;
   public final ToolListSyncManager toolListSyncManager;

   public ToolSyncTask(ToolListSyncManager toolListSyncManager, int id) {
      this.id = id;
      this.toolListSyncManager = toolListSyncManager;
   }

   @Override
   public final void run() {
      ToolListSyncManager syncManager;
      switch(this.id) {
      case 0:
         this.toolListSyncManager.refreshProgress(2);
         break;
      case 1:
         this.toolListSyncManager.refreshProgress(3);
         break;
      case 2:
         this.toolListSyncManager.refreshProgress(4);
         break;
      case 3:
         this.toolListSyncManager.refreshProgress(5);
         break;
      case 4:
         this.toolListSyncManager.refreshProgress(6);
         break;
      case 5:
         this.toolListSyncManager.refreshProgress(7);
         break;
      case 6:
      case 7:
         this.toolListSyncManager.refreshProgress(8);
         break;
      case 8:
         this.toolListSyncManager.refreshProgress(9);
         break;
      case 9:
         // Ids 9 and 13 end a sync and disable further syncing; ids 10 and 14 do the same but
         // leave enabled as it was.
         syncManager = this.toolListSyncManager;
         syncManager.registeredTool = null;
         syncManager.syncing = false;
         syncManager.enabled = false;
         break;
      case 10:
         syncManager = this.toolListSyncManager;
         syncManager.registeredTool = null;
         syncManager.syncing = false;
         break;
      case 11:
         ToolListManager manager = this.toolListSyncManager;

         // Removes every trigger log already flagged synchronized; a database error is logged and
         // swallowed, so the action still completes.
         try {
            DeleteBuilder builder = manager.triggerLogRepository.dbHelper.database.getDao(BLEPressToolTriggerLog.class).deleteBuilder();
            builder.where().eq("issynchronized", Boolean.TRUE);
            builder.delete();
         } catch (SQLException e) {
            e.printStackTrace();
         }
         break;
      case 12:
         // Ids 12 and 16 only clear syncing and keep the registered tool.
         this.toolListSyncManager.syncing = false;
         break;
      case 13:
         syncManager = this.toolListSyncManager;
         syncManager.registeredTool = null;
         syncManager.syncing = false;
         syncManager.enabled = false;
         break;
      case 14:
         syncManager = this.toolListSyncManager;
         syncManager.registeredTool = null;
         syncManager.syncing = false;
         break;
      case 15:
         syncManager = this.toolListSyncManager;
         // Starts a sync with no registered tool selected and syncing enabled.
         syncManager.syncing = true;
         syncManager.registeredTool = null;
         syncManager.enabled = true;
         break;
      case 16:
         this.toolListSyncManager.syncing = false;
         break;
      case 17:
         syncManager = this.toolListSyncManager;
         // Notifications are scheduled before syncing is cleared; id 18 schedules them without
         // touching any flag.
         syncManager.scheduleNotifications();
         syncManager.syncing = false;
         // The sync that its start marked paused (ToolSyncStep 3) is over: the next request starts one again.
         syncManager.paused = false;
         break;
      case 18:
         this.toolListSyncManager.scheduleNotifications();
         break;
      default:
         break;
      }

   }
}
