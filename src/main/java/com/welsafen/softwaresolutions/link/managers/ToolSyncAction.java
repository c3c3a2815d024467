/*
 * Finishes a press-tool log download. The only supported kind, 0, takes the list of downloaded
 * logs and marks the tool's incomplete logs as synced. It also reports the download to analytics,
 * refreshes the tool's last-sync, last-seen and latest-cycle fields, saves the tool and emits an
 * IntPair telling whether any logs came in. The first and second fields must be the log sync
 * mapper and the tool, and number is a time compared with System.currentTimeMillis. Every other
 * kind throws UnsupportedOperationException.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.emoji.KindedFactory;

import androidx.appcompat.widget.q2_2;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLogFilter;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.viewmodels.TransportContextFunction;

import java.sql.SQLException;
import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;


public final class ToolSyncAction implements i6.o_2 {
   public final int id;
   public final Object first;
   public final Object second;
   public final long number;

   public ToolSyncAction(Object first, Object second, long number, int id) {
      this.id = id;
      this.first = first;
      this.second = second;
      this.number = number;
   }

   @Override
   public Object apply(Object input) {
      long number = this.number;
      Object first = this.first;
      Object second = this.second;
      switch(this.id) {
      case 0:
         List logs = (List)input;
         PressToolLogSyncMapper mapper = (PressToolLogSyncMapper)first;
         PressToolSyncManager2 manager = mapper.manager;
         PressToolTriggerLogDao logDao = manager.databaseHelper;
         RegisteredBLEPressTool tool = (RegisteredBLEPressTool)second;
         // The incomplete logs are fetched once, counted for analytics and then marked synced as
         // that same list.
         List incompleteLogs = logDao.getIncompleteLogs(tool.getId());
         long elapsed = Math.abs(number - System.currentTimeMillis());
         int recordCount = incompleteLogs.size();
         AbstractMap params = new LinkedHashMap();
         params.put("RecordsDownloaded", String.valueOf(recordCount));
         Locale locale = Locale.US;
         Float seconds = (float)elapsed / 1000.0F;
         // Locale.US keeps a dot as the decimal separator; a start 12,340 ms ago gives elapsed
         // 12340 and the text "12.34".
         String totalTime = String.format(locale, "%.2f", seconds);
         params.put("TotalTimeInSeconds", totalTime);

         Product product;
         try {
            // lets the catch below compile when findProduct does not declare SQLException
            if (false) {
               throw (SQLException)null;
            }
            product = manager.syncGateway.findProduct(tool.getConnectedToolModel().getProductId());
         } catch (SQLException e) {
            e.printStackTrace();
            // Without a product, or when the lookup throws SQLException, the analytics event is
            // skipped but the sync still completes.
            product = null;
         }

         if (product != null) {
            DispatchingHandler category = new DispatchingHandler(AnalyticsCategoryType.S, "Connected Tool", 14);
            KindedFactory event = new KindedFactory("PDP", 0, product.getProductColor(), "ToolData-DownloadEnd");
            String serverId = String.valueOf(product.getServerId());
            String productName = product.getProductName();
            q2_2 properties = new q2_2(serverId, productName, null, params, 16);
            manager.analyticsReporter.logEvent(category, event, properties, false);
         }

         PressToolTriggerLogDao syncedLogDao = manager.databaseHelper;
         syncedLogDao.markSynced(incompleteLogs);
         DateTimeZone zone = DateTimeZone.UTC;
         tool.setLastBleSyncDate(DateTime.now(zone));
         tool.setLastSeenClientTimestamp(DateTime.now(zone));
         // Last-seen data is marked not synced, since its timestamp has just changed.
         tool.setLastSeenSynced(false);
         LocationTracker locationProvider = manager.scheduler;
         // Location fields change only when the tracker has a position; otherwise the previous
         // coordinates stay with the new last-seen time.
         if (locationProvider.getLatLng() != null) {
            tool.setLastSeenLocationLat(locationProvider.getLatLng().latitude);
            tool.setLastSeenLocationLon(locationProvider.getLatLng().longitude);
            tool.setLastSeenLocationAccuracy(locationProvider.getAccuracy());
            tool.setLastSeenLocationClientTimestamp(DateTime.now(zone));
         }

         BLEPressToolTriggerLog latestLog = syncedLogDao.getLatestLog(tool, BLEPressToolTriggerLogFilter.BLEPressToolTriggerLogSyncType.ALL);
         if (latestLog != null) {
            tool.setLatestCycleCounter(latestLog.getCycleCount());
            tool.setLatestCycleStartDate(latestLog.getStartDate());
            tool.setLatestCycleEndDate(latestLog.getStopDate());
         }

         // Persists all the tool changes made above in one update.
         manager.cacheRepository.database.updateTool(tool);
         int result;
         if (logs.isEmpty()) {
            result = 0;
         } else {
            result = 1;
         }

         // IntPair(result) sets second, so first stays 0, and second is 1 when the input list had
         // logs and 0 when it was empty.
         return io.reactivex.rxjava3.core.Observable.just(new IntPair(result));
      default:
         throw new UnsupportedOperationException("kind " + this.id);
      }
   }
}
