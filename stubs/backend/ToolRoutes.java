/*
 * Keeps per-account user tool and product registration records, and connected tool records shared
 * between accounts, in memory, and answers the signed-in routes from them. Every handler runs
 * under a lock on this store, so requests change the maps and the shared counter lastId one at a
 * time; that counter numbers records, configurations, transfers and data entries alike. A tool is
 * found by its serial number plus a model id or Bluetooth identity, and is added if none matches;
 * its locking configurations, location, events, crimps and last-seen logs are then kept with it.
 * An ownership transfer either passes at once or waits in transfers until the owner approves or
 * refuses it, and each ownership change restamps date_modified on every account's user tool for
 * that tool. A signed message's signature field holds only a SHA-256 digest of the message and the
 * public key.
 */
package backend;

import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The backend stand-in's routes of the user's tools (see Backend). User tools and product registrations are each
 * account's own; a connected tool (one per model and serial number, or per Bluetooth identity and serial number) is
 * shared by the accounts that have it, with its locking configurations, units of work, user descriptions, location,
 * event history, press crimps, last-seen data and ownership transfers. What is posted is kept in memory under the ids
 * a server gives and answered from; signed messages are built from their request. What only the real server knows
 * (the connected tool models, their event codes, firmware updates, QR codes) is what the public collections below
 * hold: nothing unless something puts it there. The model assets (a zip answered with an ETag header) are not served;
 * the firmware images that a firmware update's download_url names (firmware-images/{file}) are, as their bytes.
 */
public final class ToolRoutes {

    /** The connected tool models as the server lists them (the connected_tool_models entries). */
    public final List<JsonObject> models = new ArrayList<>();
    /** The event codes (the event_codes entries). */
    public final List<JsonObject> eventCodes = new ArrayList<>();
    /** A model's firmware update answer, by connected tool model id. */
    public final Map<Integer, JsonObject> firmwareUpdates = new HashMap<>();
    /** The firmware images' contents, by the file name in their download_url (services/firmware-images/{file}). */
    public final Map<String, byte[]> firmwareImages = new HashMap<>();
    /** A QR code's product details (qr_code, product_id, serial_number, connected_tool_id), by QR code. */
    public final Map<String, JsonObject> qrCodes = new HashMap<>();

    private final Map<String, Map<Integer, JsonObject>> userTools = new HashMap<>();
    private final Map<String, Map<Integer, JsonObject>> registrations = new HashMap<>();
    private final Map<Integer, Tool> tools = new LinkedHashMap<>();
    private final Map<String, Transfer> transfers = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> unitsOfWork = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> userDescriptions = new LinkedHashMap<>();
    private int lastId;
    private final Backend backend;

    private ToolRoutes(Backend backend) {
        this.backend = backend;
    }

    /** One connected tool as the server knows it. */
    private static final class Tool {
        final int id;
        final int modelId;
        final String serial;
        final String bluetooth;
        String owner;
        String organization;
        String ownerKey;
        JsonObject metadata;
        JsonObject location;
        final List<JsonObject> configurations = new ArrayList<>();
        final List<JsonObject> data = new ArrayList<>();
        final List<JsonObject> events = new ArrayList<>();

        Tool(int id, int modelId, String serial, String bluetooth) {
            this.id = id;
            this.modelId = modelId;
            this.serial = serial;
            this.bluetooth = bluetooth;
        }
    }

    /** A request to move a tool's ownership to the requesting account's organization. */
    private static final class Transfer {
        final String id;
        final Tool tool;
        final String account;
        final String organization;
        final String key;
        final String created;

        Transfer(String id, Tool tool, String account, String organization, String key, String created) {
            this.id = id;
            this.tool = tool;
            this.account = account;
            this.organization = organization;
            this.key = key;
            this.created = created;
        }
    }

    /** The store of a started backend's tool routes. */
    public static ToolRoutes of(Backend backend) {
        return backend.tools;
    }

    static void register(Backend backend) {
        ToolRoutes store = new ToolRoutes(backend);
        backend.tools = store;
        store.userToolRoutes(backend);
        store.registrationRoutes(backend);
        store.connectedToolRoutes(backend);
        store.toolDataRoutes(backend);
        store.ownershipRoutes(backend);
        store.modelRoutes(backend);
    }

    /** A signed-in route whose handler runs on this store alone. */
    private void route(Backend backend, String method, String pattern, Backend.Handler handler) {
        backend.route(method, pattern, true, call -> {
            synchronized (this) {
                return handler.handle(call);
            }
        });
    }

    private void userToolRoutes(Backend backend) {
        route(backend, "GET", "user-tools", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            List<JsonObject> answered = new ArrayList<>();
            for (JsonObject record : page(own(userTools, call).values(), call, record ->
                    matches(call, "user_tool_id", record, "id") && matches(call, "serial_number", record, "serial_number"))) {
                answered.add(userTool(record, call.account));
            }
            answer.put("user_tools", answered);
            return answer;
        });
        route(backend, "POST", "user-tools", call -> {
            JsonObject body = call.json().getAsJsonObject();
            Tool tool = tool(integer(body, "connected_tool_model_id"), text(body, "serial_number"), null);
            Map<Integer, JsonObject> own = own(userTools, call);
            // The account's one record of a connected tool is updated when the tool is posted again.
            JsonObject record = null;
            for (JsonObject held : own.values()) {
                if (integer(held, "connected_tool_id") == tool.id) {
                    record = held;
                }
            }
            if (record == null) {
                record = created(own);
                record.addProperty("connected_tool_id", tool.id);
            }
            copy(body, record);
            record.addProperty("active", true);
            return userTool(record, call.account);
        });
        route(backend, "PATCH", "user-tools/{user_tool_id}", call -> {
            JsonObject record = own(userTools, call).get(number(call.path.get("user_tool_id")));
            if (record == null) {
                return new Backend.Reply(404, null);
            }
            copy(call.json().getAsJsonObject(), record);
            return userTool(record, call.account);
        });
        route(backend, "DELETE", "user-tools/{user_tool_id}", call -> {
            JsonObject record = own(userTools, call).get(number(call.path.get("user_tool_id")));
            if (record == null) {
                return new Backend.Reply(404, null);
            }
            record.addProperty("active", false);
            record.addProperty("date_modified", now());
            return userTool(record, call.account);
        });
    }

    private void registrationRoutes(Backend backend) {
        route(backend, "GET", "product-registrations", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("product_registrations", page(own(registrations, call).values(), call, record ->
                    matches(call, "product_id", record, "product_id") && matches(call, "serial_number", record, "serial_number")));
            return answer;
        });
        route(backend, "POST", "product-registrations", call -> {
            JsonObject body = call.json().getAsJsonObject();
            Map<Integer, JsonObject> own = own(registrations, call);
            String serial = text(body, "serial_number");
            // A product with this serial number that the account has registered already is a conflict.
            for (JsonObject held : own.values()) {
                if (serial != null && !serial.isEmpty() && held.get("active").getAsBoolean()
                        && integer(held, "product_id") == integer(body, "product_id") && serial.equals(text(held, "serial_number"))) {
                    return new Backend.Reply(409, null);
                }
            }
            JsonObject record = created(own);
            copy(body, record);
            record.addProperty("active", true);
            CatalogRoutes.of(backend).describeRegistration(record);
            return record;
        });
        route(backend, "PATCH", "product-registrations/{product_registration_id}", call -> {
            JsonObject record = own(registrations, call).get(number(call.path.get("product_registration_id")));
            if (record == null) {
                return new Backend.Reply(404, null);
            }
            copy(call.json().getAsJsonObject(), record);
            CatalogRoutes.of(backend).describeRegistration(record);
            return record;
        });
        route(backend, "DELETE", "product-registrations/{product_registration_id}", call -> {
            JsonObject record = own(registrations, call).get(number(call.path.get("product_registration_id")));
            if (record == null) {
                return new Backend.Reply(404, null);
            }
            record.addProperty("active", false);
            record.addProperty("date_modified", now());
            return record;
        });
    }

    private void connectedToolRoutes(Backend backend) {
        route(backend, "GET", "connected-tools", call -> {
            Tool tool = find(number(call.query.get("connected_tool_model_id")), call.query.get("serial_number"));
            if (tool == null) {
                return new Backend.Reply(404, null);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", tool.id);
            answer.addProperty("serial_number", tool.serial);
            answer.addProperty("connected_tool_model_id", tool.modelId);
            JsonObject model = model(tool.modelId);
            if (model != null && model.has("product_name")) {
                answer.add("connected_tool_model_name", model.get("product_name"));
            }
            ownership(answer, tool, call.account);
            return answer;
        });
        route(backend, "GET", "connected-tools/validation", call ->
                new Backend.Reply(find(number(call.query.get("connected_tool_model_id")), call.query.get("serial_number")) == null ? 404 : 200, null));
        route(backend, "GET", "connected-tools/locking-configurations", call -> {
            Tool tool = find(bluetooth(call.query), call.query.get("serial_number"));
            JsonObject answer = new JsonObject();
            if (tool != null && !tool.configurations.isEmpty()) {
                // Every configuration here was changed by a user (the server changes none itself).
                JsonObject latest = tool.configurations.get(tool.configurations.size() - 1);
                answer.addProperty("can_auto_increment", tool.metadata != null && tool.metadata.has("absolute_time_auto_increment_enabled")
                        && tool.metadata.get("absolute_time_auto_increment_enabled").getAsBoolean());
                answer.add("latest_locking_configuration", latest);
                answer.add("latest_user_changed_locking_configuration", latest);
            }
            return answer;
        });
        route(backend, "POST", "connected-tools/{connected_tool_id}/locking-configurations", call -> {
            Tool tool = tools.get(number(call.path.get("connected_tool_id")));
            if (tool == null) {
                return new Backend.Reply(404, null);
            }
            JsonObject configuration = new JsonObject();
            configuration.addProperty("id", ++lastId);
            configuration.addProperty("change_id", tool.configurations.isEmpty() ? 1
                    : tool.configurations.get(tool.configurations.size() - 1).get("change_id").getAsLong() + 1);
            configuration.addProperty("connected_tool_id", tool.id);
            configuration.addProperty("date_created", now());
            configuration.add("locking_configuration_base64", call.json().getAsJsonObject().get("locking_configuration_base64"));
            tool.configurations.add(configuration);
            return configuration;
        });
        route(backend, "PATCH", "connected-tools/{connected_tool_id}/locking-configurations", call -> {
            Tool tool = tools.get(number(call.path.get("connected_tool_id")));
            JsonObject body = call.json().getAsJsonObject();
            for (JsonObject configuration : tool == null ? List.<JsonObject>of() : tool.configurations) {
                if (configuration.get("change_id").getAsLong() == body.get("change_id").getAsLong()) {
                    configuration.addProperty("date_delivered", now());
                    if (tool.ownerKey == null) {
                        tool.ownerKey = text(body, "owner_public_key_base64");
                    }
                    return new Backend.Reply(200, null);
                }
            }
            return new Backend.Reply(404, null);
        });
        route(backend, "GET", "connected-tools/{connected_tool_id}/locking-configuration-metadata", call -> {
            Tool tool = tools.get(number(call.path.get("connected_tool_id")));
            return tool == null ? new Backend.Reply(404, null) : tool.metadata == null ? new JsonObject() : tool.metadata;
        });
        route(backend, "PATCH", "connected-tools/{connected_tool_id}/locking-configuration-metadata", call -> {
            Tool tool = tools.get(number(call.path.get("connected_tool_id")));
            if (tool == null) {
                return new Backend.Reply(404, null);
            }
            tool.metadata = tool.metadata == null ? new JsonObject() : tool.metadata;
            for (Map.Entry<String, JsonElement> field : call.json().getAsJsonObject().entrySet()) {
                tool.metadata.add(field.getKey(), field.getValue());
            }
            return tool.metadata;
        });
        route(backend, "PATCH", "connected-tools/locations", call -> {
            JsonObject body = call.json().getAsJsonObject();
            Tool tool = tool(0, text(body, "serial_number"), bluetooth(body));
            JsonObject location = new JsonObject();
            location.add("latitude", body.get("latitude"));
            location.add("longitude", body.get("longitude"));
            location.add("location_accuracy", body.get("location_accuracy"));
            location.add("location_client_timestamp", body.get("location_client_timestamp"));
            locate(tool, location, call.account);
            JsonObject answer = new JsonObject();
            if (tool.ownerKey != null) {
                answer.addProperty("owner_public_key_base64_valid", tool.ownerKey.equals(text(body, "owner_public_key_base64")));
            }
            return answer;
        });
        route(backend, "PATCH", "connected-tools/event-history", call -> {
            JsonObject body = call.json().getAsJsonObject();
            Tool tool = tool(0, text(body, "serial_number"), bluetooth(body));
            for (JsonElement event : body.getAsJsonArray("event_history")) {
                tool.events.add(event.getAsJsonObject());
            }
            return new Backend.Reply(200, null);
        });
        route(backend, "GET", "connected-tools/signed-messages", call -> {
            byte[] content = signed(number(call.query.get("signed_message_type")),
                    Base64.getDecoder().decode(call.query.get("nonce_base64")), call.query.get("public_key_base64"));
            if (content == null) {
                return new Backend.Reply(404, null);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("content_base64", Base64.getEncoder().encodeToString(content));
            return answer;
        });
    }

    /**
     * The SignedContent that the server signs for a tool (1 session authorization, 2 the real-time clock, 3 the
     * locking configuration): a message whose signature meta (field 1) carries the nonce that the tool gave, with the
     * clock's UTC seconds (field 2) or the latest locking configuration of the tool owned under this public key (its
     * change id in field 2, its lock models as posted), and a signature over the message and the key (SHA-256 here).
     * Null when there is nothing to sign.
     */
    private byte[] signed(int type, byte[] nonce, String publicKey) throws Exception {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(message);
        ByteArrayOutputStream meta = new ByteArrayOutputStream();
        CodedOutputStream metaOut = CodedOutputStream.newInstance(meta);
        metaOut.writeByteArray(2, nonce);
        metaOut.flush();
        out.writeByteArray(1, meta.toByteArray());
        if (type == 2) {
            out.writeUInt64(2, Instant.now().getEpochSecond());
        } else if (type == 3) {
            JsonObject latest = null;
            for (Tool tool : tools.values()) {
                if (publicKey != null && publicKey.equals(tool.ownerKey) && !tool.configurations.isEmpty()) {
                    latest = tool.configurations.get(tool.configurations.size() - 1);
                }
            }
            if (latest == null) {
                return null;
            }
            out.writeUInt32(2, latest.get("change_id").getAsInt());
            CodedInputStream posted = CodedInputStream.newInstance(Base64.getDecoder().decode(text(latest, "locking_configuration_base64")));
            for (int tag = posted.readTag(); tag != 0; tag = posted.readTag()) {
                int field = WireFormat.getTagFieldNumber(tag);
                posted.skipField(tag, field == 1 || field == 2 ? CodedOutputStream.newInstance(new ByteArrayOutputStream()) : out);
            }
        } else if (type != 1) {
            return null;
        }
        out.flush();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(message.toByteArray());
        digest.update(publicKey == null ? new byte[0] : publicKey.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream signature = new ByteArrayOutputStream();
        CodedOutputStream signatureOut = CodedOutputStream.newInstance(signature);
        signatureOut.writeByteArray(1, digest.digest());
        signatureOut.flush();
        ByteArrayOutputStream signedContent = new ByteArrayOutputStream();
        CodedOutputStream signedOut = CodedOutputStream.newInstance(signedContent);
        signedOut.writeByteArray(1, message.toByteArray());
        signedOut.writeByteArray(2, signature.toByteArray());
        signedOut.flush();
        return signedContent.toByteArray();
    }

    private void toolDataRoutes(Backend backend) {
        route(backend, "GET", "connected-tools/units-of-work", call -> {
            Tool tool = find(bluetooth(call.query), call.query.get("serial_number"));
            List<JsonObject> units = new ArrayList<>();
            for (JsonObject unit : unitsOfWork.values()) {
                if (tool != null && integer(unit, "connected_tool_id") == tool.id && since(call.query.get("start_date"), unit)) {
                    units.add(unit(unit));
                }
            }
            return Map.of("units_of_work", units);
        });
        route(backend, "POST", "connected-tools/units-of-work", call -> {
            JsonObject body = call.json().getAsJsonObject();
            Tool tool = tool(0, text(body, "serial_number"), bluetooth(body));
            List<JsonObject> units = new ArrayList<>();
            for (JsonElement posted : body.getAsJsonArray("units_of_work")) {
                // A unit that the client posts again (the same client generated id) is updated.
                JsonObject unit = null;
                for (JsonObject held : unitsOfWork.values()) {
                    if (integer(held, "connected_tool_id") == tool.id
                            && text(held, "client_generated_id").equals(text(posted.getAsJsonObject(), "client_generated_id"))) {
                        unit = held;
                    }
                }
                if (unit == null) {
                    unit = created(unitsOfWork);
                    unit.addProperty("connected_tool_id", tool.id);
                }
                copy(posted.getAsJsonObject(), unit);
                units.add(unit(unit));
            }
            return Map.of("units_of_work", units);
        });
        route(backend, "POST", "connected-tools/user-descriptions", call -> {
            JsonObject body = call.json().getAsJsonObject();
            JsonObject unit = unitsOfWork.get(integer(body, "unit_of_work_id"));
            if (unit == null) {
                return new Backend.Reply(404, null);
            }
            JsonObject description = created(userDescriptions);
            copy(body, description);
            unit.addProperty("date_modified", text(description, "date_modified"));
            return description;
        });
        route(backend, "PATCH", "connected-tools/user-descriptions/{userDescriptionId}", call -> {
            JsonObject description = userDescriptions.get(number(call.path.get("userDescriptionId")));
            if (description == null) {
                return new Backend.Reply(404, null);
            }
            JsonObject body = call.json().getAsJsonObject();
            body.remove("unit_of_work_id");
            copy(body, description);
            unitsOfWork.get(integer(description, "unit_of_work_id")).addProperty("date_modified", text(description, "date_modified"));
            return description;
        });
        route(backend, "POST", "connected-tools/{connected_tool_id}/press-tool-crimps", call -> {
            Tool tool = tools.get(number(call.path.get("connected_tool_id")));
            if (tool == null) {
                return new Backend.Reply(404, null);
            }
            // A crimp sent again (the tool's newest one that the last download stored, which the next read ends on) is
            // kept once: the tool's cycle log holds each of its logger entries and start times once.
            for (JsonElement log : call.json().getAsJsonObject().getAsJsonArray("trigger_logs")) {
                if (tool.data.stream().noneMatch(entry -> "cycle-log".equals(text(entry, "document_type"))
                        && entry.getAsJsonObject("document").get("cycle_ble_entry_id").equals(log.getAsJsonObject().get("cycle_ble_entry_id"))
                        && entry.getAsJsonObject("document").get("cycle_started_at").equals(log.getAsJsonObject().get("cycle_started_at")))) {
                    tool.data.add(data(tool, "cycle-log", log.getAsJsonObject()));
                }
            }
            return new Backend.Reply(200, null);
        });
        route(backend, "GET", "connected-tools/{connected_tool_id}/press-tool-crimps", call -> {
            Tool tool = tools.get(number(call.path.get("connected_tool_id")));
            if (tool == null) {
                return new Backend.Reply(404, null);
            }
            return usage(tool, ZoneId.of(call.query.get("client_timezone")));
        });
        route(backend, "POST", "connected-tools/{connected_tool_id}/last-seen-info", call -> {
            Tool tool = tools.get(number(call.path.get("connected_tool_id")));
            if (tool == null) {
                return new Backend.Reply(404, null);
            }
            for (JsonElement posted : call.json().getAsJsonObject().getAsJsonArray("last_seen_logs")) {
                JsonObject log = posted.getAsJsonObject();
                tool.data.add(data(tool, "tool-last-seen-status", log));
                if (log.has("location_client_timestamp")) {
                    JsonObject location = new JsonObject();
                    location.add("latitude", log.get("latitude"));
                    location.add("longitude", log.get("longitude"));
                    location.add("location_accuracy", log.get("accuracy"));
                    location.add("location_client_timestamp", log.get("location_client_timestamp"));
                    locate(tool, location, call.account);
                }
            }
            return new Backend.Reply(200, null);
        });
        route(backend, "GET", "connected-tools/{connected_tool_id}/last-seen-info", call -> {
            Tool tool = tools.get(number(call.path.get("connected_tool_id")));
            if (tool == null) {
                return new Backend.Reply(404, null);
            }
            JsonObject answer = new JsonObject();
            for (JsonObject entry : tool.data) {
                if ("tool-last-seen-status".equals(text(entry, "document_type"))
                        && (!answer.has("client_timestamp") || later(text(entry, "client_timestamp"), text(answer, "client_timestamp")))) {
                    answer = entry.deepCopy();
                    answer.add("document", entry.getAsJsonObject("document").get("document"));
                }
            }
            if (tool.location != null) {
                for (Map.Entry<String, JsonElement> field : tool.location.entrySet()) {
                    answer.add(field.getKey(), field.getValue());
                }
            }
            return answer;
        });
        route(backend, "GET", "connected-tools/{connected_tool_id}/data", call -> {
            Tool tool = tools.get(number(call.path.get("connected_tool_id")));
            if (tool == null) {
                return new Backend.Reply(404, null);
            }
            return page(tool.data, call, entry -> matches(call, "document_type", entry, "document_type"));
        });
    }

    private void ownershipRoutes(Backend backend) {
        route(backend, "POST", "connected-tools/{connected_tool_id}/ownership-transfers", call -> {
            Tool tool = tools.get(number(call.path.get("connected_tool_id")));
            if (tool == null) {
                return new Backend.Reply(404, null);
            }
            JsonObject body = call.json().getAsJsonObject();
            transfers.values().removeIf(held -> held.tool == tool && held.account.equals(call.account));
            Transfer transfer = new Transfer(String.valueOf(++lastId), tool, call.account, text(body, "to_organization_id"),
                    text(body, "owner_public_key_base64"), now());
            // A tool that nobody owns, or that the account owns already, goes over at once; else its owner decides.
            boolean approved = tool.owner == null || tool.owner.equals(call.account);
            if (approved) {
                own(tool, transfer);
            } else {
                transfers.put(transfer.id, transfer);
                changed(tool);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", transfer.id);
            answer.addProperty("ownership_transfer_auto_approved", approved);
            return answer;
        });
        route(backend, "DELETE", "connected-tools/{connected_tool_id}/ownership-transfers", call -> {
            Tool tool = tools.get(number(call.path.get("connected_tool_id")));
            if (tool == null) {
                return new Backend.Reply(404, null);
            }
            if (!call.account.equals(tool.owner)) {
                return new Backend.Reply(403, null);
            }
            tool.owner = null;
            tool.organization = null;
            tool.ownerKey = null;
            changed(tool);
            return new Backend.Reply(200, null);
        });
        route(backend, "DELETE", "ownership-transfers/{ownership_transfer_id}", call -> {
            Transfer transfer = transfers.get(call.path.get("ownership_transfer_id"));
            if (transfer == null) {
                return new Backend.Reply(404, null);
            }
            if (!transfer.account.equals(call.account)) {
                return new Backend.Reply(403, null);
            }
            transfers.remove(transfer.id);
            changed(transfer.tool);
            return new Backend.Reply(200, null);
        });
        route(backend, "PATCH", "ownership-transfers/{ownership_transfer_id}", call -> {
            Transfer transfer = transfers.get(call.path.get("ownership_transfer_id"));
            if (transfer == null) {
                return new Backend.Reply(404, null);
            }
            if (!call.account.equals(transfer.tool.owner)) {
                return new Backend.Reply(403, null);
            }
            transfers.remove(transfer.id);
            if (call.json().getAsJsonObject().get("approved").getAsBoolean()) {
                own(transfer.tool, transfer);
            } else {
                changed(transfer.tool);
            }
            return new Backend.Reply(200, null);
        });
    }

    private void modelRoutes(Backend backend) {
        route(backend, "GET", "connected-tool-models", call -> Map.of("connected_tool_models", models));
        route(backend, "GET", "connected-tool-models/event-codes", call -> Map.of("event_codes", eventCodes));
        route(backend, "GET", "connected-tool-models/assets", call -> new Backend.Reply(404, null));
        route(backend, "POST", "connected-tool-models/{connected_tool_id}/firmware-updates", call -> {
            JsonObject update = firmwareUpdates.get(number(call.path.get("connected_tool_id")));
            if (update == null) {
                update = new JsonObject();
                update.addProperty("update_available", false);
                update.add("firmware_images", new JsonArray());
            }
            return update;
        });
        route(backend, "GET", "firmware-images/{file}", call -> {
            byte[] image = firmwareImages.get(call.path.get("file"));
            return image == null ? new Backend.Reply(404, null) : new Backend.Reply(200, image);
        });
        route(backend, "GET", "qr-code/get-qr-code-to-product", call -> {
            JsonObject details = qrCodes.get(call.query.get("qr_code"));
            return details == null ? new Backend.Reply(404, null) : details;
        });
    }

    /** The user tool as the account sees it: the record with its tool's key algorithm and ownership. */
    private JsonObject userTool(JsonObject record, String account) {
        JsonObject answer = record.deepCopy();
        Tool tool = tools.get(integer(record, "connected_tool_id"));
        ownership(answer, tool, account);
        return answer;
    }

    /** The tool's key algorithm (its model's) and its ownership as the account sees it. */
    private void ownership(JsonObject answer, Tool tool, String account) {
        JsonObject model = model(tool.modelId);
        answer.addProperty("key_algorithm", model != null && model.has("key_algorithm") ? model.get("key_algorithm").getAsInt() : 0);
        boolean supported = model != null && model.has("supports_ownership") && model.get("supports_ownership").getAsBoolean();
        answer.addProperty("ownership_status", tool.owner != null ? 3 : supported ? 2 : 1);
        answer.addProperty("user_has_owner_rights", account.equals(tool.owner));
        boolean pending = false;
        for (Transfer transfer : transfers.values()) {
            if (transfer.tool != tool) {
                continue;
            }
            pending = true;
            JsonObject shown = new JsonObject();
            shown.addProperty("id", transfer.id);
            shown.addProperty("date_created", transfer.created);
            if (transfer.account.equals(account)) {
                answer.add("user_pending_ownership_transfer", shown);
            }
            if (account.equals(tool.owner)) {
                shown.addProperty("created_by_username", transfer.account);
                answer.add("owner_pending_ownership_transfer", shown);
            }
        }
        answer.addProperty("has_pending_ownership_transfer", pending);
    }

    private void own(Tool tool, Transfer transfer) {
        tool.owner = transfer.account;
        tool.organization = transfer.organization;
        tool.ownerKey = transfer.key;
        changed(tool);
    }

    /** The accounts' user tools of a tool whose ownership changed are modified with it. */
    private void changed(Tool tool) {
        String modified = now();
        for (Map<Integer, JsonObject> own : userTools.values()) {
            for (JsonObject record : own.values()) {
                if (integer(record, "connected_tool_id") == tool.id) {
                    record.addProperty("date_modified", modified);
                }
            }
        }
    }

    private void locate(Tool tool, JsonObject location, String account) {
        if (tool.location == null || later(text(location, "location_client_timestamp"), text(tool.location, "location_client_timestamp"))) {
            location.addProperty("last_seen_by_username", account);
            tool.location = location;
        }
    }

    private JsonObject unit(JsonObject unit) {
        JsonObject answer = unit.deepCopy();
        JsonArray descriptions = new JsonArray();
        for (JsonObject description : userDescriptions.values()) {
            if (integer(description, "unit_of_work_id") == integer(unit, "id")) {
                descriptions.add(description);
            }
        }
        answer.add("user_descriptions", descriptions);
        return answer;
    }

    /** A data entry of the tool holding what was posted as its document. */
    private JsonObject data(Tool tool, String type, JsonObject document) {
        JsonObject entry = new JsonObject();
        entry.addProperty("connected_tool_data_id", String.valueOf(++lastId));
        entry.addProperty("connected_tool_id", tool.id);
        entry.addProperty("document_type", type);
        entry.add("document_version", document.get("document_version"));
        entry.add("document", document);
        entry.add("client_timestamp", document.get("client_timestamp"));
        entry.addProperty("date_created", now());
        entry.add("date_modified", entry.get("date_created"));
        return entry;
    }

    /** The tool's crimps (or cycles) on each of the last 30 days in the client's time zone, and its latest crimp. */
    private Map<String, Object> usage(Tool tool, ZoneId zone) {
        List<Map<String, Object>> usages = new ArrayList<>();
        JsonObject latest = null;
        List<JsonObject> data = new ArrayList<>(tool.data);
        // A generic tool's cycles (an RP 251's) come as units of work, a cycle each, which count as its cycle logs.
        for (JsonObject unit : unitsOfWork.values()) {
            if (integer(unit, "connected_tool_id") == tool.id && unit.has("document")) {
                JsonObject cycle = JsonParser.parseString(text(unit, "document")).getAsJsonObject();
                JsonObject log = new JsonObject();
                log.add("cycle_started_at", cycle.get("start_date"));
                log.add("cycle_ended_at", cycle.get("end_date"));
                log.add("cycle_ble_entry_id", cycle.get("logger_entry_id"));
                log.add("cycle_counter", cycle.get("total_cycle_count"));
                JsonObject entry = new JsonObject();
                entry.addProperty("document_type", "cycle-log");
                entry.add("document", log);
                data.add(entry);
            }
        }
        LocalDate today = LocalDate.now(zone);
        for (int day = 29; day >= 0; day--) {
            ZonedDateTime start = today.minusDays(day).atStartOfDay(zone);
            ZonedDateTime end = start.plusDays(1);
            int crimps = 0;
            for (JsonObject entry : data) {
                if ("cycle-log".equals(text(entry, "document_type"))) {
                    Instant started = instant(text(entry.getAsJsonObject("document"), "cycle_started_at"));
                    crimps += started != null && !started.isBefore(start.toInstant()) && started.isBefore(end.toInstant()) ? 1 : 0;
                }
            }
            Map<String, Object> usage = new LinkedHashMap<>();
            usage.put("start_date", start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            usage.put("end_date", end.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            usage.put("usages_between_dates", crimps);
            usages.add(usage);
        }
        for (JsonObject entry : data) {
            if ("cycle-log".equals(text(entry, "document_type")) && (latest == null
                    || later(text(entry.getAsJsonObject("document"), "cycle_started_at"), text(latest, "cycle_started_at")))) {
                latest = entry.getAsJsonObject("document");
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("usages", usages);
        answer.put("latest_cycle_log", latest);
        return answer;
    }

    /** The tool of this model (or Bluetooth identity) and serial number, added when the server has none. */
    private Tool tool(int modelId, String serial, String bluetooth) {
        Tool tool = bluetooth == null ? find(modelId, serial) : find(bluetooth, serial);
        if (tool == null) {
            if (bluetooth != null) {
                JsonObject model = modelOf(bluetooth);
                modelId = model == null ? 0 : integer(model, "id");
            }
            tool = new Tool(++lastId, modelId, serial, bluetooth);
            tools.put(tool.id, tool);
        }
        return tool;
    }

    private Tool find(int modelId, String serial) {
        for (Tool tool : tools.values()) {
            if (tool.modelId != 0 && tool.modelId == modelId && Objects.equals(tool.serial, serial)) {
                return tool;
            }
        }
        return null;
    }

    /** The tool whose model has this Bluetooth identity, or that was posted under it. */
    private Tool find(String bluetooth, String serial) {
        JsonObject model = modelOf(bluetooth);
        for (Tool tool : tools.values()) {
            if (Objects.equals(tool.serial, serial) && (bluetooth.equals(tool.bluetooth) || model != null && tool.modelId == integer(model, "id"))) {
                return tool;
            }
        }
        return null;
    }

    private JsonObject model(int id) {
        for (JsonObject model : models) {
            if (integer(model, "id") == id) {
                return model;
            }
        }
        return null;
    }

    private JsonObject modelOf(String bluetooth) {
        for (JsonObject model : models) {
            if (bluetooth.equals(bluetooth(model))) {
                return model;
            }
        }
        return null;
    }

    /** A tool's Bluetooth identity: advertised model id (as a number), company id and service UUID. */
    private static String bluetooth(Object fields) {
        String[] names = {"advertised_bluetooth_model_id", "bluetooth_company_id", "bluetooth_service_uuid"};
        StringBuilder identity = new StringBuilder();
        for (String name : names) {
            Object given = fields instanceof JsonObject ? text((JsonObject) fields, name) : ((Map<?, ?>) fields).get(name);
            String value = given == null ? "" : given.toString().trim().toLowerCase();
            identity.append(value.matches("\\d+") ? String.valueOf(Long.parseLong(value)) : value).append('/');
        }
        return identity.toString();
    }

    private Map<Integer, JsonObject> own(Map<String, Map<Integer, JsonObject>> records, Backend.Call call) {
        return records.computeIfAbsent(call.account, account -> new LinkedHashMap<>());
    }

    /** A new record in the map under the next id, created and modified now. */
    private JsonObject created(Map<Integer, JsonObject> records) {
        JsonObject record = new JsonObject();
        record.addProperty("id", ++lastId);
        record.addProperty("date_created", now());
        records.put(lastId, record);
        return record;
    }

    /** Takes the posted fields into the record, which is modified now. */
    private void copy(JsonObject body, JsonObject record) {
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            record.add(field.getKey(), field.getValue());
        }
        record.addProperty("date_modified", now());
    }

    /** The records modified at or after the start date, active only if asked, that match, one page of them. */
    private static List<JsonObject> page(Collection<JsonObject> records, Backend.Call call, Predicate<JsonObject> matches) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject record : records) {
            if (since(call.query.get("start_date"), record) && matches.test(record)
                    && !("true".equals(call.query.get("active_only")) && !record.get("active").getAsBoolean())) {
                kept.add(record);
            }
        }
        return Backend.page(kept, call.query);
    }

    private static boolean matches(Backend.Call call, String parameter, JsonObject record, String field) {
        String value = call.query.get(parameter);
        return value == null || record.has(field) && value.equals(record.get(field).getAsString());
    }

    private static boolean since(String startDate, JsonObject record) {
        Instant start = instant(startDate);
        return start == null || !instant(text(record, "date_modified")).isBefore(start);
    }

    /** Whether the first timestamp is later than the second; one that is missing or unreadable is never later. */
    private static boolean later(String first, String second) {
        Instant one = instant(first);
        Instant other = instant(second);
        return one != null && (other == null || one.isAfter(other));
    }

    private static Instant instant(String timestamp) {
        try {
            return timestamp == null || timestamp.isEmpty() ? null : OffsetDateTime.parse(timestamp).toInstant();
        } catch (RuntimeException unreadable) {
            return null;
        }
    }

    /** The server's time now, later than any it gave before. */
    private String now() {
        return backend.now();
    }

    private static int integer(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException notNumber) {
            return -1;
        }
    }
}
