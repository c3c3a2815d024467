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


public final class ToolSyncAction implements i6.o_2, p3.a_2, o3.e_2 {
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
         List incompleteLogs = logDao.getIncompleteLogs(tool.getId());
         long elapsed = Math.abs(number - System.currentTimeMillis());
         int recordCount = incompleteLogs.size();
         AbstractMap params = new LinkedHashMap();
         params.put("RecordsDownloaded", String.valueOf(recordCount));
         Locale locale = Locale.US;
         Float seconds = (float)elapsed / 1000.0F;
         String totalTime = String.format(locale, "%.2f", seconds);
         params.put("TotalTimeInSeconds", totalTime);

         Product product;
         try {
            // lets the catch below compile when findProduct does not declare SQLException
            if (false) {
               throw (SQLException)null;
            }
            product = manager.tokenStore.findProduct(tool.getConnectedToolModel().getProductId());
         } catch (SQLException e) {
            e.printStackTrace();
            product = null;
         }

         if (product != null) {
            DispatchingHandler category = new DispatchingHandler(AnalyticsCategoryType.S, "Connected Tool", 14);
            KindedFactory event = new KindedFactory("PDP", 0, product.getProductColor(), "ToolData-DownloadEnd");
            String serverId = String.valueOf(product.getServerId());
            String productName = product.getProductName();
            q2_2 properties = new q2_2(serverId, productName, null, params, 16);
            manager.configStore.logEvent(category, event, properties, false);
         }

         PressToolTriggerLogDao syncedLogDao = manager.databaseHelper;
         syncedLogDao.markSynced(incompleteLogs);
         DateTimeZone zone = DateTimeZone.UTC;
         tool.setLastBleSyncDate(DateTime.now(zone));
         tool.setLastSeenClientTimestamp(DateTime.now(zone));
         tool.setLastSeenSynced(false);
         LocationTracker locationProvider = manager.deviceRepository;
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

         manager.cacheRepository.registeredToolRepository.updateTool(tool);
         int result;
         if (logs.isEmpty()) {
            result = 0;
         } else {
            result = 1;
         }

         return io.reactivex.rxjava3.core.Observable.just(new IntPair(result));
      default:
         SQLiteDatabase database = (SQLiteDatabase)input;
         String[] args = new String[2];
         LogEventDropped.Reason reason = (LogEventDropped.Reason)second;
         String reasonNumber = Integer.toString(reason.getNumber());
         String logSource = (String)first;
         args[0] = logSource;
         args[1] = reasonNumber;
         String query = "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?";
         if ((Boolean)o3.g.k(database.rawQuery(query, args), new g5.j_2(3))) {
            StringBuilder sql = new StringBuilder();
            sql.append("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ");
            sql.append(number);
            sql.append(" WHERE log_source = ? AND reason = ?");
            String statement = sql.toString();
            String[] updateArgs = new String[2];
            updateArgs[0] = logSource;
            updateArgs[1] = Integer.toString(reason.getNumber());
            database.execSQL(statement, updateArgs);
         } else {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", Integer.valueOf(reason.getNumber()));
            values.put("events_dropped_count", Long.valueOf(number));
            database.insert("log_event_dropped", null, values);
         }

         return null;
      }
   }

   @Override
   public Object execute() {
      n3.f_2 store = (n3.f_2)this.first;
      long timestamp = store.g.o() + this.number;
      o3.g eventStore = (o3.g)store.c_3;
      h3.j_2 context = (h3.j_2)this.second;
      eventStore.d(new TransportContextFunction(timestamp, context));
      return null;
   }
}
