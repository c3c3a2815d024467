/*
 * Keeps a local history of where and when registered tools were last seen, and exchanges it with
 * the server. recordLastSeen copies a tool's last-seen fields into a new ToolLastSeenStatus row,
 * but skips the write when a recent row exists and the tool has not moved far. getEvents reads a
 * tool's stored rows, and fetchLastSeen and refreshLastSeen build the RxJava streams that talk to
 * the remote service.
 */
package com.welsafen.softwaresolutions.link.managers;

import android.location.Location;

import app.link.repository.LinkDatabaseHolder;
import app.link.repository.PublicKeyRepository;
import app.link.repository.RegisteredToolRepository;

import com.j256.ormlite.stmt.QueryBuilder;
import com.welsafen.softwaresolutions.link.activities.DialogClickListener;
import com.welsafen.softwaresolutions.link.dal.remote.ErrorHandlingRemote;
import com.welsafen.softwaresolutions.link.dal.remote.HttpErrorConsumer;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.model.ToolLastSeenStatus;

import java.sql.SQLException;

import org.joda.time.DateTime;

public final class ToolLastSeenManager {
   public final LinkDatabaseHolder bleToolRepository;
   public final ErrorHandlingRemote remoteDataSource;
   public final AccountManager accountController;
   public final RegisteredToolRepository registeredToolRepository;
   public final PublicKeyRepository publicKeyRepository;

   public ToolLastSeenManager(LinkDatabaseHolder bleToolRepository, ErrorHandlingRemote remoteDataSource, AccountManager accountController, RegisteredToolRepository registeredToolRepository, PublicKeyRepository publicKeyRepository) {
      this.bleToolRepository = bleToolRepository;
      this.remoteDataSource = remoteDataSource;
      this.accountController = accountController;
      this.registeredToolRepository = registeredToolRepository;
      this.publicKeyRepository = publicKeyRepository;
   }

   /**
    * Copies the tool's last-seen location, accuracy, timestamps and document data into a new,
    * unsaved status tied to the tool's id.
    */
   public static ToolLastSeenStatus toStatus(RegisteredBLETool tool) {
      ToolLastSeenStatus status = new ToolLastSeenStatus();
      status.setLatitude(tool.getLastSeenLocationLat());
      status.setLongitude(tool.getLastSeenLocationLon());
      status.setAccuracy(tool.getLastSeenLocationAccuracy());
      status.setLocationClientTimestamp(tool.getLastSeenLocationClientTimestamp());
      status.setDocumentVersion(tool.getDocumentVersion());
      status.setDocument(tool.getLastSeenDocument());
      status.setClientTimestamp(tool.getLastSeenClientTimestamp());
      status.setRegisteredBLEToolId(tool.getId());
      return status;
   }

   public final ToolLastSeenStatus recordLastSeen(RegisteredBLETool tool) throws SQLException {
      int toolId = tool.getId();
      LinkDatabaseHolder repository = this.bleToolRepository;

      ToolLastSeenStatus status;
      try {
         QueryBuilder builder = repository.databaseHelper.getDao(ToolLastSeenStatus.class).queryBuilder();
         builder.where().eq("registeredBLEToolId", toolId);
         builder.orderBy("clientTimestamp", false);
         // Gets the tool's newest status, because clientTimestamp is sorted descending; a query
         // failure is logged and treated as having no previous status, which lets the new one be
         // written.
         status = (ToolLastSeenStatus)builder.queryForFirst();
      } catch (SQLException e) {
         e.printStackTrace();
         status = null;
      }

      // A status from the last 30 minutes is only replaced when the tool moved more than 1 km.
      if (status != null && status.getClientTimestamp() != null && (status.getClientTimestamp() == null
              || DateTime.now().getMillis() - status.getClientTimestamp().getMillis() <= 1800000L)) {
         // With the window of 1,800,000 ms, a status 10 minutes old followed by a move of 1.5 km
         // gets a new row, while a move of 500 m returns null.
         double longitude = tool.getLastSeenLocationLon();
         double latitude = tool.getLastSeenLocationLat();
         if (latitude == 0.0D || longitude == 0.0D) {
            // A zero latitude or longitude counts as no location, so the recent status is kept and
            // nothing is written.
            return null;
         }

         Location lastSeenLocation = new Location("");
         lastSeenLocation.setLatitude(latitude);
         lastSeenLocation.setLongitude(longitude);
         Location previousLocation = new Location("");
         previousLocation.setLatitude(status.getLatitude());
         previousLocation.setLongitude(status.getLongitude());
         if (!(lastSeenLocation.distanceTo(previousLocation) > 1000.0F)) {
            return null;
         }
      }

      // Reached when there is no recent status or the tool moved far enough; a tool with id 0
      // still gets no row, and null is returned.
      if (tool.getId() != 0) {
         ToolLastSeenStatus newStatus = toStatus(tool);
         repository.databaseHelper.getDao(ToolLastSeenStatus.class).create(newStatus);
         return newStatus;
      } else {
         return null;
      }
   }

   /** The tool's stored last-seen statuses that still wait for upload, oldest first. */
   public final java.util.List<ToolLastSeenStatus> getEvents(RegisteredBLETool tool) throws SQLException {
      QueryBuilder<ToolLastSeenStatus, ?> builder = bleToolRepository.databaseHelper.getDao(ToolLastSeenStatus.class).queryBuilder();
      builder.where().eq("registeredBLEToolId", tool.getId());
      builder.orderBy("clientTimestamp", true);
      return builder.query();
   }

   public final io.reactivex.rxjava3.core.Observable fetchLastSeen(RegisteredBLETool tool) {
      ErrorHandlingRemote remote = this.remoteDataSource;
      // Each failure goes to HttpErrorConsumer before retry(1) resubscribes once, so the request
      // runs at most twice, and an error after that reaches the subscriber.
      return remote.apiService.getService().getLastSeenDataForRegisteredBLEToolId(tool.getConnectedToolServerId()).doOnError(new HttpErrorConsumer(remote, 1)).retry(1L);
   }

   public final io.reactivex.rxjava3.core.Observable refreshLastSeen(RegisteredBLETool tool) {
      // Runs lazily on subscription. ToolDataLoader produces a value and ResponseMapper filters
      // it, then DialogClickListener maps each survivor to an inner stream, taken in order. The
      // account controller's retryHandler decides on resubscribing after errors, and
      // DatabaseOperationTask runs only after the whole stream completes.
      return io.reactivex.rxjava3.core.Observable.fromCallable(new ToolDataLoader(this, tool, 3)).filter(new ResponseMapper(10)).concatMap((io.reactivex.rxjava3.functions.Function) new DialogClickListener(this, tool, 25)).retryWhen(this.accountController.retryHandler).doOnComplete(new DatabaseOperationTask(this, tool, 7));
   }
}
