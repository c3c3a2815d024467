/*
 * Carries a type code, a receiver and an argument, and each interface method casts them to what
 * its own task needs. apply runs event-store work on a given SQLiteDatabase, subscribe turns a
 * product query into one emitted list, execute deletes events or records dropped-event counts, and
 * get turns a file's size into a visit result through a size filter. Nothing is shared between
 * calls: each method reads only the three final fields. The creator must therefore pair receiver
 * and argument with the method that will be called and, for apply and execute, with the matching
 * type.
 */
package app.filter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.function.ValueSupplier;
import app.link.repository.ProductSearchRepository;
import app.persistence.EventMetadata;
import app.persistence.EventStore;
import app.persistence.EventStoreConfig;
import app.persistence.PersistedEvent;
import app.persistence.Transform;
import io.reactivex.rxjava3.core.ObservableEmitter;
import reactive.Source;
import app.scheduling.EventCleaner;
import app.synchronization.Executable;
import app.transport.EventQuery;
import app.transport.EventRecord;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped$Reason;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.filefilter.SizeFileFilter;

public final class DatabaseTask implements ValueSupplier, Source, Executable, Transform {
   /**
    * Chooses the branch in apply and execute; subscribe and get never read it.
    */
   public final int type;
   public final Object receiver;
   public final Object argument;

   public DatabaseTask(Object receiver, Object argument, int type) {
      this.type = type;
      this.receiver = receiver;
      this.argument = argument;
   }

   @Override
   public Object apply(Object object) {
      switch(this.type) {
      case 4:
         {
            // Runs the given statement, then reports and removes events that hit the retry limit.
            SQLiteDatabase database = (SQLiteDatabase)object;
            EventStore store = (EventStore)this.receiver;
            // The passed SQL runs first, so the count and delete below see its effects.
            database.compileStatement((String)this.argument).execute();
            // Counting must come before the DELETE on the same condition, or the removed rows
            // could no longer be reported; each result row gives one transport name and its count.
            Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                  null);
            try {
               while (cursor.moveToNext()) {
                  int count = cursor.getInt(0);
                  String transportName = cursor.getString(1);
                  store.recordLogEventDropped(count, LogEventDropped$Reason.MAX_RETRIES_REACHED, transportName);
               }
            } finally {
               // Closed in finally so the cursor is released even if recording a drop throws.
               cursor.close();
            }
            database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
            return null;
         }
      default:
         {
            // Loads events for the query, topping up from other priorities, and attaches their metadata.
            SQLiteDatabase database = (SQLiteDatabase)object;
            EventStore store = (EventStore)this.receiver;
            EventStoreConfig config = store.limit;
            int maxEvents = config.maxEvents;
            EventQuery query = (EventQuery)this.argument;
            // The first pass takes up to maxEvents rows for the query's own priority.
            ArrayList list = store.loadEvents(database, query, maxEvents);
            // Other priorities only fill the space left. Example: with maxEvents 100 and 60 rows
            // from the first load, the next priority may add at most 40; if it returns 40,
            // remaining becomes 0 and the loop stops before any later priority.
            for (Priority priority : Priority.values()) {
               if (priority != query.priority) {
                  int size = list.size();
                  int remaining = config.maxEvents - size;
                  if (remaining <= 0) {
                     break;
                  }
                  list.addAll(store.loadEvents(database, query.withPriority(priority), remaining));
               }
            }
            HashMap map = new HashMap<>();
            // Builds a selection such as event_id IN (3,7,9) from the loaded ids, with commas only
            // between ids.
            StringBuilder builder = new StringBuilder("event_id IN (");
            for (int i = 0; i < list.size(); i++) {
               builder.append(((PersistedEvent)list.get(i)).id);
               if (i < list.size() - 1) {
                  builder.append(',');
               }
            }
            StringBuilder selection = builder.append(')');
            Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"},
                  selection.toString(), null, null, null, null);
            try {
               while (cursor.moveToNext()) {
                  // Groups metadata rows by event id, creating each id's set on the first row seen
                  // for it.
                  long eventId = cursor.getLong(0);
                  Set set = (Set)map.get(eventId);
                  if (set == null) {
                     set = new HashSet<>();
                     map.put(eventId, set);
                  }
                  set.add(new EventMetadata(cursor.getString(1), cursor.getString(2)));
               }
            } finally {
               cursor.close();
            }
            // Events without metadata rows stay as loaded; the others are rebuilt with their
            // metadata added and replaced in place through iterator.set, which keeps the list's
            // order and size.
            ListIterator iterator = list.listIterator();
            while (iterator.hasNext()) {
               PersistedEvent persisted = (PersistedEvent)iterator.next();
               if (!map.containsKey(persisted.id)) {
                  continue;
               }
               PressToolViewModel2 eventBuilder = persisted.event.toBuilder();
               long id = persisted.id;
               for (EventMetadata metadata : (Set<EventMetadata>)map.get(id)) {
                  eventBuilder.addMetadata(metadata.name, metadata.value);
               }
               EventRecord record = eventBuilder.build();
               // The new PersistedEvent keeps the original id and context; only the event record
               // changes.
               iterator.set(new PersistedEvent(id, persisted.context, record));
            }
            return list;
         }
      }
   }

   // Reads the products returned by the query and emits them as one list.
   @Override
   public void subscribe(ObservableEmitter emitter) {
      String query = (String)this.argument;
      ProductSearchRepository repository = (ProductSearchRepository)this.receiver;
      ArrayList list = new ArrayList<>();
      Cursor cursor = null;
      try {
         cursor = repository.dbHelper.getReadableDatabase().rawQuery(query, null);
         // Starts at the first row and advances once per pass until past the last; on an empty
         // result isAfterLast is true at once and the list stays empty.
         cursor.moveToFirst();
         while (!cursor.isAfterLast()) {
            String productName = cursor.getString(cursor.getColumnIndex("productName"));
            String thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnailUrl"));
            String localThumbnailUrl = cursor.getString(cursor.getColumnIndex("localThumbnailUrl"));
            String serverId = cursor.getString(cursor.getColumnIndex("serverId"));
            // Flag columns are stored as integers, and any value above zero reads as true.
            int active = cursor.getInt(cursor.getColumnIndex("isActive"));
            boolean canRegister = false;
            boolean isActive = active > 0;
            boolean isConnectedTool = cursor.getInt(cursor.getColumnIndex("isConnectedTool")) > 0;
            if (cursor.getInt(cursor.getColumnIndex("canRegister")) > 0) {
               canRegister = true;
            }
            Product product = new Product();
            product.setProductName(productName);
            product.setThumbnailUrl(thumbnailUrl);
            product.setThumbnailLocalUrl(localThumbnailUrl);
            product.setActive(isActive);
            product.setIsConnectedTool(isConnectedTool);
            product.setCanRegister(canRegister);
            // A null serverId leaves the product's server id unset; a non-numeric one makes
            // parseInt throw, which lands in the catch below.
            if (serverId != null) {
               product.setServerId(Integer.parseInt(serverId));
            }
            list.add(product);
            cursor.moveToNext();
         }
         if (!cursor.isClosed()) {
            cursor.close();
         }
      } catch (Exception e) {
         if (cursor != null && !cursor.isClosed()) {
            cursor.close();
         }
         if (!emitter.isDisposed()) {
            emitter.onError(new Throwable(e.getMessage()));
         }
      }
      // Emission is skipped once the subscriber has disposed.
      if (!emitter.isDisposed()) {
         emitter.onNext(list);
         emitter.onComplete();
      }
   }

   @Override
   public Object execute() {
      switch(this.type) {
      case 2:
         {
            // Deletes the given events by id.
            EventStore store = (EventStore)((EventCleaner)this.receiver).eventStore;
            Iterable events = (Iterable)this.argument;
            // An empty iterable skips the DELETE entirely.
            if (events.iterator().hasNext()) {
               // toIdList renders the ids for the IN clause, and the statement runs on the event
               // store's database, reached through the cleaner.
               String sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(events);
               store.getDatabase().compileStatement(sql).execute();
            }
            return null;
         }
      default:
         {
            // Records each entry's count as dropped for an invalid payload.
            EventCleaner cleaner = (EventCleaner)this.receiver;
            for (Map.Entry entry : (Set<Map.Entry>)((HashMap)this.argument).entrySet()) {
               // Each value is an Integer count widened to long; the key goes where apply passes a
               // transport name.
               long count = ((Integer)entry.getValue()).intValue();
               LogEventDropped$Reason reason = LogEventDropped$Reason.INVALID_PAYLOD;
               String key = (String)entry.getKey();
               ((EventStore)cleaner.metricsStore).recordLogEventDropped(count, reason, key);
            }
            return null;
         }
      }
   }

   @Override
   public Object get() throws IOException {
      Path path = (Path)this.argument;
      SizeFileFilter filter = (SizeFileFilter)this.receiver;
      // Files.size reads the file's current length in bytes and throws IOException if it cannot;
      // that length goes through the filter's a and then toFileVisitResult to give the result.
      return filter.toFileVisitResult(filter.a(Files.size(path)));
   }
}
