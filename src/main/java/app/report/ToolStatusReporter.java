/*
 * Gathers diagnostic key-value data about tools and failed HTTP calls into HashMaps. reportTool
 * flattens a tool's scan-response readings, choosing fields by whether the tool is a press tool or
 * a SeeScan tool, and adds the ids of connected tool models. The logHttpError variants share
 * buildErrorContext for culture, message, status code and URL. They differ in where the message
 * comes from: the error body, a caller-supplied string, or the error body plus the request
 * parameters.
 */
package app.report;

import com.welsafen.softwaresolutions.link.managers.LocaleProvider;
import com.welsafen.softwaresolutions.link.model.BLEPressTool;
import com.welsafen.softwaresolutions.link.model.BLESeeScanTool;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel;
import com.welsafen.softwaresolutions.link.model.ScanResponseToolFlags;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;

import okio.Buffer;

import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ToolStatusReporter {
    public final LocaleProvider manager;
    /** The same locale provider, under the name the sync managers read the culture code from. */
    public final LocaleProvider localeProvider;

    /**
     * Stores the one provider under both field names, so the two fields always refer to the same
     * object.
     */
    public ToolStatusReporter(LocaleProvider localeProvider) {
        this.manager = localeProvider;
        this.localeProvider = localeProvider;
    }

    /**
     * Builds the map in three stages: an id-list string, type-specific scan-response fields, and
     * then the fields every tool has. Other tool types get only the common fields.
     */
    public static void reportTool(BLETool tool, List connectedToolModels) throws JSONException {
        String str;
        // A null or empty list is recorded as "[]" directly; in the else branch, the trim step
        // would otherwise remove the opening bracket itself.
        if (connectedToolModels == null || connectedToolModels.isEmpty()) {
            str = "[]";
        } else {
            str = "[";
            // Each pass rebuilds str from its previous value and the model's getId(); an element
            // that is not a ConnectedToolModel fails the cast with ClassCastException.
            for (ConnectedToolModel connectedToolModel : (List<ConnectedToolModel>) connectedToolModels) {
                str = androidx.privacysandbox.ads.adservices.java.internal.a_2.o(androidx.compose.material.a_2.J(str).append(connectedToolModel.getId()).toString(), ",");
            }
            // Drops the final character of the accumulated text before the closing-bracket step.
            str = androidx.privacysandbox.ads.adservices.java.internal.a_2.o(str.substring(0, str.length() - 1), "]");
        }
        HashMap hashMap = new HashMap();

        // Press tools contribute cycle counts, battery and temperature readings, and the locking
        // timestamp, all stored as strings.
        if (tool instanceof BLEPressTool) {
            BLEPressTool bleTool = (BLEPressTool) tool;
            int totalCycles = bleTool.getTotalCycles();
            int cyclesTillService = bleTool.getCyclesTillService();
            float batteryVoltage = bleTool.getBatteryVoltage();
            float batteryTemp = bleTool.getBatteryTemperature();
            float toolTemp = bleTool.getToolTemperature();
            String lockingTimeStamp = String.valueOf(bleTool.getLockingTimeStamp());
            ScanResponseToolFlags tFlags = bleTool.getScanResponseToolFlags();
            // The seven flag entries are written only when flags are present; otherwise those keys
            // are absent from the map rather than set to false.
            if (tFlags != null) {
                hashMap.put("ScanResponse.toolFlags.protectionEnabled", String.valueOf(tFlags.isAtpEnabled()));
                hashMap.put("ScanResponse.toolFlags.protectionLocked", String.valueOf(tFlags.isLocked()));
                hashMap.put("ScanResponse.toolFlags.serviceWarning", String.valueOf(tFlags.isToolServiceWarningEnabled()));
                hashMap.put("ScanResponse.toolFlags.serviceLocked", String.valueOf(tFlags.isToolServiceLocked()));
                hashMap.put("ScanResponse.toolFlags.boltOpened", String.valueOf(tFlags.isBoltOpen()));
                hashMap.put("ScanResponse.toolFlags.temperatureOutOfRange", String.valueOf(tFlags.isTemperatureOutOfRange()));
                hashMap.put("ScanResponse.toolFlags.lowBattery", String.valueOf(tFlags.isLowBattery()));
            }

            hashMap.put("ScanResponse.totalCycles", String.valueOf(totalCycles));
            hashMap.put("ScanResponse.cyclesUntillService", String.valueOf(cyclesTillService));
            hashMap.put("ScanResponse.batteryVoltage", String.valueOf(batteryVoltage));
            hashMap.put("ScanResponse.batteryTemperature", String.valueOf(batteryTemp));
            hashMap.put("ScanResponse.toolTemperature", String.valueOf(toolTemp));
            hashMap.put("ScanResponse.lockingTimestamp", lockingTimeStamp);
        } else if (tool instanceof BLESeeScanTool) {
            BLESeeScanTool bleScanTool = (BLESeeScanTool) tool;

            if (bleScanTool.getSeeScanToolStatusFlags() != null) {
                hashMap.put("ScanResponse.wifiEnabled", String.valueOf(bleScanTool.getSeeScanToolStatusFlags().isWifiEnabled()));
                hashMap.put("ScanResponse.WifiClientMode", String.valueOf(bleScanTool.getSeeScanToolStatusFlags().isWifiClientMode()));
                hashMap.put("ScanResponse.ssidIsComplete", String.valueOf(bleScanTool.getSeeScanToolStatusFlags().isSsidIsComplete()));
            }

            hashMap.put("ScanResponse.ipAddress", String.valueOf(bleScanTool.getIpAddress()));
            hashMap.put("ScanResponse.Ssid", String.valueOf(bleScanTool.getSsid()));
            hashMap.put("ScanResponse.advertisedBluetoothModelId", String.valueOf(bleScanTool.getAdvertisedBluetoothModelId()));
        }

        // The common fields are written after the type branch; SerialNumber is stored as returned,
        // while the others go through String.valueOf.
        hashMap.put("SerialNumber", tool.getSerialNumber());
        hashMap.put("ScanResponse.toolModelId", String.valueOf(tool.getToolModelId()));
        hashMap.put("ScanResponse.companyIdentifier", String.valueOf(tool.getCompanyIdentifier()));
        hashMap.put("ScanResponse.schemaRevision", String.valueOf(tool.getSchemaRevision()));
        hashMap.put("LocalToolModels", str);
    }

    /**
     * Null arguments are kept as null values, which HashMap allows.
     */
    public static HashMap buildErrorContext(String str, String str2, String str3, String str4) {
        HashMap hashMap = new HashMap();
        hashMap.put("Culture", str);
        hashMap.put("Message", str2);
        hashMap.put("StatusCode", str3);
        hashMap.put("URL", str4);
        return hashMap;
    }

    /**
     * Reads the error body line by line and joins the lines with no separator, so line breaks are
     * lost; for example, lines "a" and "b" give "ab".
     */
    public static String readErrorBody(Response response) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Uses the platform default charset; if errorBody() is null, the resulting exception
            // is caught by the outer catch.
            BufferedReader br = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
            try {
                String output;
                while ((output = br.readLine()) != null)
                    stringBuilder.append(output);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result, whether from an empty body or an early failure, is returned as null
        // instead of an empty string.
        return stringBuilder.length() == 0 ? null : stringBuilder.toString();
    }

    public final void logHttpError(HttpException httpException) {
        try {
            // A 401 status produces no context; any other code, for example 500, becomes the
            // StatusCode string "500".
            if (httpException.response().code() != 401) {
                String statusCode = String.valueOf(httpException.response().code());
                buildErrorContext(this.manager.getLocaleTag(),
                        readErrorBody(httpException.response()),
                        statusCode,
                        httpException.response().raw().request().url().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as logHttpError, except that the Message entry is the caller's text, so the error body
     * is never read.
     */
    public final void logHttpErrorWithMessage(HttpException httpException, String message) {
        try {
            if (httpException.response().code() != 401) {
                buildErrorContext(this.manager.getLocaleTag(),
                        message,
                        String.valueOf(httpException.response().code()),
                        httpException.response().raw().request().url().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extends the logHttpError context with a Params entry that holds the decoded request body.
     */
    public final void logHttpErrorWithParams(HttpException httpException) {
        try {
            if (httpException.response().code() != 401) {
                HashMap buildErrorContext;
                String localeTag = this.manager.getLocaleTag();
                // Stays empty when the body cannot be read, for example when the request has no
                // body and body() yields null.
                String paramsStr = "";
                try {
                    Charset charset = Charset.forName("UTF-8");
                    Buffer buffer = new Buffer();
                    httpException.response().raw().request().body().writeTo(buffer);
                    MediaType contentType = httpException.response().raw().request().body().contentType();
                    // Decodes with the charset named by the body's content type, falling back to
                    // UTF-8 when there is no content type or it names no charset.
                    paramsStr = buffer.readString(contentType != null ? contentType.charset(charset) : charset);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Built after the body read, so a failure there leaves Params as an empty string
                // instead of skipping the context.
                buildErrorContext = buildErrorContext(localeTag,
                        readErrorBody(httpException.response()),
                        String.valueOf(httpException.response().code()),
                        httpException.response().raw().request().url().toString());
                buildErrorContext.put("Params", paramsStr);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
