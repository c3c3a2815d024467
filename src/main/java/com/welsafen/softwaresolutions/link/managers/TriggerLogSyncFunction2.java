/*
 * Two RxJava functions for a ToolListManager and one press tool, chosen by kind. Kind 0 looks up
 * the stored press tool by model and serial number and fetches its last 30 days of press crimps
 * from the server, handing each response to PressToolSyncHandler. Any other kind turns a list of
 * stored trigger logs into DTOs and uploads them under the tool's server id. It then runs a
 * DatabaseOperationTask with that list once the upload completes.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.dal.remote.ProductRemoteData;
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper;
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.webservices.dto.TriggerLogDataDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UploadTriggerLogsRequestDTO;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

import com.google.gson.JsonParser;

public final class TriggerLogSyncFunction2 implements Function {

    public final int kind;
    public final ToolListManager manager;
    public final RegisteredBLEPressTool tool;

    public TriggerLogSyncFunction2(ToolListManager manager, RegisteredBLEPressTool tool, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.tool = tool;
    }

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0:
                String macAddress = (String) o;
                PressToolRepository pressToolSync = manager.pressToolSync;
                RegisteredBLETool bleTool = tool;
                String macAddress1 = bleTool.getSerialNumber();
                RegisteredBLEPressTool pressTool = pressToolSync.findTool(bleTool.getConnectedToolModel(), macAddress1);
                // Yields nothing, and sends no request, when the tool is not stored locally or its
                // server id is 0.
                if (pressTool == null) {
                    return Observable.empty();
                }

                if (pressTool.getConnectedToolServerId() == 0) {
                    return Observable.empty();
                }

                PressToolRepository pressTool2 = manager.pressToolSync;
                pressTool2.getClass();
                Objects.toString(pressTool);
                // The pattern Z formats the numeric offset of the formatter's default time zone,
                // such as +0100; the GMT calendar only supplies the current instant. Errors go
                // through the repository's retry handler via retryWhen.
                return pressTool2.remoteDao.productApi.getService().getLast30DaysPressCrimps(pressTool.getConnectedToolServerId(), new SimpleDateFormat("Z").format(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime())).map(new RemoteResponseMapper(9)).retryWhen(pressTool2.retryPolicy.retryHandler).doOnNext(new PressToolSyncHandler(pressTool2, pressTool));
            default:
                List<BLEPressToolTriggerLog> result = (List) o;
                manager.getClass();
                // A null or empty list yields an empty Observable, so no upload is made.
                if (result == null || result.isEmpty()) {
                    return Observable.empty();
                }
                int size = result.size();
                PressToolRepository pressToolSync2 = manager.pressToolSync;
                RegisteredBLETool bleTool2 = tool;
                ProductRemoteData remoteData = pressToolSync2.remoteDao;
                remoteData.getClass();
                ArrayList triggerLogDTOs = new ArrayList();
                for (BLEPressToolTriggerLog originalLog : result) {
                    TriggerLogDataDTO triggerLogDataDTO = new TriggerLogDataDTO();
                    // An id of -1 leaves the DTO's loggerEntryId unset.
                    if (originalLog.getLoggerEntryId() != -1) {
                        triggerLogDataDTO.setLoggerEntryId(originalLog.getLoggerEntryId());
                    }

                    triggerLogDataDTO.setCycleCounter(originalLog.getCycleCount());
                    // Dates are sent as UTC ISO-8601 strings from Joda's toString; a null start or
                    // stop date throws NullPointerException.
                    triggerLogDataDTO.setCycleStartedAt(originalLog.getStartDate().toDateTime(DateTimeZone.UTC).toString());
                    triggerLogDataDTO.setCycleEndedAt(originalLog.getStopDate().toDateTime(DateTimeZone.UTC).toString());
                    triggerLogDataDTO.setDocumentVersion(originalLog.getDocumentVersion());
                    // The stored document must be a JSON object; Gson throws on malformed text and
                    // on any other JSON kind.
                    triggerLogDataDTO.setDocument(JsonParser.parseString(originalLog.getDocument()).getAsJsonObject());
                    // A missing client timestamp is sent as an empty string.
                    triggerLogDataDTO.setClientTimestamp(originalLog.getClientTimestamp() != null ? originalLog.getClientTimestamp().toDateTime(DateTimeZone.UTC).toString() : "");
                    triggerLogDTOs.add(triggerLogDataDTO);
                }

                UploadTriggerLogsRequestDTO uploadTriggerLogsRequestDTO = new UploadTriggerLogsRequestDTO();
                uploadTriggerLogsRequestDTO.setTriggerLogs(triggerLogDTOs);
                // retry(1) resubscribes once at once on error, before the repository's retry
                // handler sees the error. The DatabaseOperationTask runs only after the upload
                // completes.
                return remoteData.productApi.getService().uploadPressCrimps(bleTool2.getConnectedToolServerId(), uploadTriggerLogsRequestDTO).concatMap(new androidx.compose.animation.core.x_2(27)).map(new RemoteResponseMapper(8)).doOnError(new androidx.activity.compose.b_2(remoteData, 22)).retry(1).retryWhen(pressToolSync2.retryPolicy.retryHandler).doOnComplete(new DatabaseOperationTask(manager, result, 3));
        }
    }
}
