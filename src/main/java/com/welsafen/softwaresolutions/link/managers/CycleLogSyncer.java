/*
 * Drives a press-tool log download through two roles, chosen by constructor. An instance from the
 * first constructor decides in apply whether to read the next logger memory entry. An instance
 * from the second stores each downloaded trigger log in accept and reports progress to the sync
 * manager's listeners. The state field holds an AtomicInteger entry id for the first role and the
 * previous log, or null, for the second, so each role must only be used on an instance built for
 * it.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.support.v4.media.f_2;

import androidx.compose.ui.text.input.x_2;

import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class CycleLogSyncer implements i6.g, i6.o_2 {
   public final Object source;
   public final Serializable state;
   public final int upperBound;
   public final int lowerBound;
   public final RegisteredBLEPressTool tool;

   public CycleLogSyncer(f_2 source, AtomicInteger entryId, int upperBound, int lowerBound, RegisteredBLEPressTool tool) {
      this.source = source;
      this.state = entryId;
      this.upperBound = upperBound;
      this.lowerBound = lowerBound;
      this.tool = tool;
   }

   public CycleLogSyncer(PressToolLogSyncMapper source, RegisteredBLEPressTool tool, int upperBound, int lowerBound, BLEPressToolTriggerLog previousLog) {
      this.source = source;
      this.tool = tool;
      this.upperBound = upperBound;
      this.lowerBound = lowerBound;
      this.state = previousLog;
   }

   @Override
   public void accept(Object input) {
      BLEPressToolTriggerLog log = (BLEPressToolTriggerLog)input;
      PressToolLogSyncMapper mapper = (PressToolLogSyncMapper)this.source;
      log.setSyncedComplete(false);
      log.setSynchronized(false);
      // Each stored log is reset to unsynced and stamped with the current UTC time and the owning
      // tool's id before insertion.
      log.setClientTimestamp(DateTime.now().toDateTime(DateTimeZone.UTC));
      log.setRegisteredBLEPressToolId(this.tool.getId());
      PressToolSyncManager2 manager = mapper.manager;
      PressToolTriggerLogDao logDao = manager.databaseHelper;

      try {
         logDao.dbHelper.create(log);
      } catch (SQLException e) {
         e.printStackTrace();
         // A failed insert ends the stream with an unchecked error, so no progress is reported for
         // that log.
         throw new RuntimeException(e);
      }

      int loggerEntryId = log.getLoggerEntryId();
      int upper = this.upperBound;
      int lower = this.lowerBound;
      BLEPressToolTriggerLog previousLog = (BLEPressToolTriggerLog)this.state;
      int downloaded;
      int total;
      if (previousLog != null) {
         // With a previous log, progress counts down from its id: previous 120, upper 100, lower 0
         // and entry 75 give downloaded 45, total 120 and, by integer division, 37 percent.
         // Without a previous log, upper 100, lower 0 and entry 75 give 25 of 100, which is 25
         // percent.
         downloaded = previousLog.getLoggerEntryId() - upper + (upper - loggerEntryId);
         total = previousLog.getLoggerEntryId() - lower;
      } else {
         downloaded = upper - loggerEntryId;
         total = upper - lower;
      }

      int percent;
      if (total != 0) {
         percent = downloaded * 100 / total;
      } else {
         // A zero total, such as equal bounds with no previous log, reports 0 percent instead of
         // dividing by zero.
         percent = 0;
      }

      int range = upper - lower;
      manager.setRunning(true);
      // Iterates a copy, so listeners that register or unregister during onProgress cannot disturb
      // the loop.
      Iterator iterator = (new ArrayList(manager.listeners)).iterator();

      while(iterator.hasNext()) {
         ScanCallbackDispatcher listener = (ScanCallbackDispatcher)iterator.next();
         listener.onProgress(percent, range);
      }

   }

   @Override
   public Object apply(Object input) {
      x_2 holder = (x_2)((f_2)this.source).e;
      if (((PressToolCommunicationManager2)holder.g).authenticated.get()) {
         PressToolCommunicationManager2 communicationManager = (PressToolCommunicationManager2)holder.g;
         // The flag is cleared before reading, so one authentication allows one read; later calls
         // pass their input through until the flag is set again.
         communicationManager.authenticated.set(false);
         AtomicInteger entryId = (AtomicInteger)this.state;
         int current = entryId.get();
         int upper = this.upperBound;
         if (current < upper) {
            int next = entryId.get();
            int lower = this.lowerBound;
            // Reads only while the entry id lies strictly between lower and upper; at either bound
            // the input is passed on unchanged.
            if (next > lower) {
               return communicationManager.readMemoryById(entryId.get(), this.tool);
            }
         }
      }

      return io.reactivex.rxjava3.core.Observable.just(input);
   }
}
