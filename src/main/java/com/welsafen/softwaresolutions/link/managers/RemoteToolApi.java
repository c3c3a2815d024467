package com.welsafen.softwaresolutions.link.managers;

import com.google.gson.JsonParser;
import com.welsafen.softwaresolutions.link.dal.remote.ErrorHandlingRemote;
import com.welsafen.softwaresolutions.link.dal.remote.HttpErrorConsumer;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.webservices.dto.UploadRegisteredBLEToolLastSeenStatusRequestDTO;
import com.welsafen.softwaresolutions.link.webservices.dto.UploadToolLastSeenStatusDTO;

import java.util.ArrayList;

import api.LinkServicesOAuthClient;
import app.report.ToolStatusReporter;
import io.reactivex.rxjava3.core.Observable;

import org.joda.time.DateTimeZone;

/**
 * A registered tool's last-seen information on the server: reads what the server holds and sends
 * the tool's own last-seen document. HTTP failures are logged through the reporter.
 */
public final class RemoteToolApi {
    public final ErrorHandlingRemote remote;

    public RemoteToolApi(LinkServicesOAuthClient apiService, ToolStatusReporter errorHandler) {
        this.remote = new ErrorHandlingRemote(apiService, errorHandler);
    }

    /** The server's last-seen information for the tool, asked for by its connected tool id. */
    public final Observable fetchRemoteLastSeen(RegisteredBLETool tool) {
        return remote.apiService.getApi().getLastSeenDataForRegisteredBLEToolId(tool.getConnectedToolServerId())
                .doOnError(new HttpErrorConsumer(remote, 1));
    }

    /**
     * Sends the tool's current last-seen document, location and times as one last-seen log.
     * Timestamps go as UTC ISO-8601; a missing client timestamp goes as "".
     */
    public final Observable postLastSeen(RegisteredBLETool tool) {
        String clientTimestamp = tool.getLastSeenClientTimestamp() != null
                ? tool.getLastSeenClientTimestamp().toDateTime(DateTimeZone.UTC).toString() : "";
        String locationTimestamp = tool.getLastSeenLocationClientTimestamp() != null
                ? tool.getLastSeenLocationClientTimestamp().toDateTime(DateTimeZone.UTC).toString() : null;
        Object document = tool.getLastSeenDocument() != null ? JsonParser.parseString(tool.getLastSeenDocument()) : null;
        ArrayList<UploadToolLastSeenStatusDTO> logs = new ArrayList<>();
        logs.add(new UploadToolLastSeenStatusDTO(tool.getLastSeenLocationLat(), tool.getLastSeenLocationLon(),
                tool.getLastSeenLocationAccuracy(), locationTimestamp, tool.getDocumentVersion(), document, clientTimestamp));
        UploadRegisteredBLEToolLastSeenStatusRequestDTO request = new UploadRegisteredBLEToolLastSeenStatusRequestDTO();
        request.setLastSeenLogs(logs);
        return remote.apiService.getApi()
                .uploadRegisteredBLEToolLastSeenDataForConnectedToolId(tool.getConnectedToolServerId(), request)
                .concatMap(new androidx.compose.animation.core.x_2(27))
                .doOnError(new HttpErrorConsumer(remote, 1));
    }
}
