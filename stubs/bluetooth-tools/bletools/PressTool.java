package bletools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a press tool (see Tool), company 04DF on service FE20: the PT 10 (RP 350 and 351, models 6 and 7), the
 * RP 219 and Habemus tools (models 8 and 9) and the RP 210 and 241 (models 1 and 2). It advertises its schema,
 * firmware, status flags, cycles, cycles until service, battery voltage and temperature in its family's layout as
 * BleToolFactory reads them. The PT 10 answers on the vendor service 27CAA100-A724-479C-82E4-8986E454DC41: a DataAccess
 * written to A101 (a parameter read or write, or a memory request: status, logger header, newest and oldest untagged
 * entry, entry by id, authentication), its answer (a ToolData) read on A102. The RP 219 and Habemus answer on service
 * FEFB the NG16 frames written to 00000001-0000-1000-8000-008025000000 (R128 device data, RDAT press data, counter
 * data, history entries and user profiles, SELU profile selection, HABT the battery level that the status read bands) with a frame notified on 00000002, chunked as
 * a link of MTU 247 carries it; 00000003 takes the app's FF acknowledgement, 00000004 notifies the status flags. The
 * RP 210 and 241 answer on service 1b591600-1d5c-2948-ce8b-bf626b394318 (parameters on 11 and 12, memory requests on
 * 21, the memory header on 22, the logger on 23: each crimp an entry by its place from the newest, in the history's
 * 40 bytes, its cycle's number and time). Its fields are its state: the caller sets them, and the app's writes change
 * them.
 */
public class PressTool extends Tool {

    static final String VENDOR = "27CA%s-A724-479C-82E4-8986E454DC41";
    static final String FEFB = "0000fefb-0000-1000-8000-00805f9b34fb";
    static final String NG16 = "0000000%s-0000-1000-8000-008025000000";
    static final String RP210 = "1b5916%s-1d5c-2948-ce8b-bf626b394318";
    /** Seconds from 1970 to 2000-01-01, where the tool's clock counts from. */
    private static final long Y2000 = 946684800L;

    public final int model;
    public int schema;
    public int firmware = 1;
    /** Status flags: bit 0 service warning, bit 1 service lock, and so on, as the advertisement carries them. */
    public int flags;
    public int totalCycles = 150;
    public int cyclesUntilService = 850;
    /** Battery voltage in millivolts and temperature in hundredths of a degree. */
    public int batteryVoltage = 18000;
    public int temperature = 2500;
    /** The tool's logger: each crimp as {start (seconds from 1970), duration in seconds}, its id its place from 1. */
    public final List<long[]> crimps = new ArrayList<>();
    /** The PT 10's parameters by id. */
    public final Map<Integer, Long> parameters = new LinkedHashMap<>();
    /**
     * The PT 10's authentication key (the registration's Bluetooth auth key on the server): a parameter is written only
     * once the app has answered the tool's last challenge with it, AES-encrypted.
     */
    public String authKey = "pt10-auth-key-16";
    private byte[] challenge;
    private boolean authenticated;
    private byte[] answer = new byte[0];
    /** The RP 219's user profiles (names) and the one selected; its data structure version 1.21 and firmware. */
    public final List<String> profiles = new ArrayList<>(List.of("Standard", "Copper", "Steel"));
    public int selectedProfile;
    /** How long the tool takes to switch to the profile that a SELU selects before it answers (ms). */
    public long selectionMillis;
    /** The level that HABT (the Habemus test) answers, which the status read bands as the battery's. */
    public int batteryLevel = 480;
    /**
     * The RP 219's press check, which each entry of its history carries: the force that the cycle reached (kN), its
     * status (0 and 7 in range) and the maximum of the check's chart. The cycles before its logged crimps date from
     * when it was made.
     */
    public float pressure = 21.5f;
    public int pressureStatus;
    public int pressureMaximum = 30;
    private final long made = Instant.now().getEpochSecond();
    /** The FF acknowledgements the app wrote, and the NG16 frames it sent (their ASCII headers). */
    public int acknowledgements;
    public final List<String> commands = new ArrayList<>();

    public PressTool(int model, String serial) {
        super(GenericTool.address(serial), serial);
        this.model = model;
        this.schema = isPt10() ? 3 : 1;
        if (isPt10()) {
            // Control mode off (33), no errors (48), the bolt closed (49).
            parameters.put(33, 0L);
            parameters.put(48, 0L);
            parameters.put(49, 1L);
            characteristic(String.format(VENDOR, "A100"), String.format(VENDOR, "A101"), null, this::request, false);
            characteristic(String.format(VENDOR, "A100"), String.format(VENDOR, "A102"), () -> answer, null, true);
        } else if (isHabemus()) {
            characteristic(FEFB, String.format(NG16, "1"), null, this::frame, false);
            characteristic(FEFB, String.format(NG16, "2"), () -> new byte[0], null, true);
            characteristic(FEFB, String.format(NG16, "3"), null, value -> acknowledgements++, false);
            characteristic(FEFB, String.format(NG16, "4"), () -> new byte[] {(byte) flags}, null, true);
        } else {
            // Parameters: a request code written to 11, its value notified on 12; memory requests written to 21.
            characteristic(String.format(RP210, "00"), String.format(RP210, "11"), null, this::parameter, false);
            characteristic(String.format(RP210, "00"), String.format(RP210, "12"), () -> new byte[0], null, true);
            characteristic(String.format(RP210, "00"), String.format(RP210, "21"), null, this::memory, false);
            characteristic(String.format(RP210, "00"), String.format(RP210, "22"), () -> new byte[0], null, true);
            characteristic(String.format(RP210, "00"), String.format(RP210, "23"), () -> new byte[0], null, true);
        }
    }

    public boolean isPt10() {
        return model == 6 || model == 7;
    }

    public boolean isHabemus() {
        return model == 8 || model == 9;
    }

    /** A crimp made now, lasting two seconds: the cycle counters move on. */
    public PressTool crimp() {
        crimps.add(new long[] {Instant.now().getEpochSecond(), 2});
        totalCycles++;
        cyclesUntilService--;
        return this;
    }

    @Override
    protected byte[] advertisement() {
        ByteBuffer data = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        data.putShort((short) 0x04DF).putShort((short) model).put((byte) schema);
        if (isHabemus() || isPt10() || schema == 2) {
            data.put((byte) firmware);
        }
        data.put((byte) flags).putInt(totalCycles).putInt(cyclesUntilService);
        if (isHabemus()) {
            // Its service interval (cycles until service plus the total, less the 2000 cycles' grace), the service
            // interval in days and the days left, the motor's run time in minutes, its profile and battery level.
            data.position(data.position() - 4).putInt(totalCycles + cyclesUntilService - 2000).putShort((short) 365)
                    .putShort((short) 200).putInt(totalCycles / 20).put((byte) selectedProfile).put((byte) 80);
        } else {
            data.putShort((short) batteryVoltage).putShort((short) temperature);
            if (!isPt10()) {
                data.putShort((short) temperature);
            }
            data.putInt(0);
        }
        return GenericTool.record(new byte[] {3, 3, 0x20, (byte) 0xFE}, Arrays.copyOf(data.array(), data.position()));
    }

    /** A DataAccess written to A101: the tool works it out and keeps its answer for A102. */
    private void request(byte[] value) {
        Map<Integer, List<Object>> access = Proto.fields(value);
        byte[] parameter = Proto.bytes(access, 1);
        if (parameter != null) {
            Map<Integer, List<Object>> message = Proto.fields(parameter);
            int id = (int) Proto.number(message, 1);
            for (int field = 3; field <= 6; field++) {
                byte[] written = Proto.bytes(message, field);
                if (Proto.number(message, 2) == 1 && written != null && authenticated) {
                    parameters.put(id, Proto.number(Proto.fields(written), 1));
                }
            }
            answer = new Proto().message(1, new Proto().number(1, id).number(2, parameters.containsKey(id) ? 1 : 0)
                    .message(4, new Proto().number(1, parameters.getOrDefault(id, 0L)))).build();
            return;
        }
        Map<Integer, List<Object>> memory = Proto.fields(Proto.bytes(access, 2));
        int command = (int) Proto.number(memory, 1);
        int entry = (int) Proto.number(memory, 2);
        Map<Integer, List<Object>> asked = Proto.fields(Proto.bytes(memory, 3));
        Proto answered;
        if (asked.containsKey(17)) {
            answered = new Proto().message(17, new Proto().number(3, totalCycles).number(4, totalCycles)
                    .number(5, cyclesUntilService).number(9, batteryVoltage).number(10, temperature / 100));
        } else if (asked.containsKey(10)) {
            answered = new Proto().message(10, new Proto().number(1, 10000).number(2, crimps.size()));
        } else if (asked.containsKey(11)) {
            // The newest entry (3), or the edge below the untagged ones (4), which the app reads down to and leaves
            // out as it leaves out its last stored entry: this tool tags none, so 0, below its first.
            answered = new Proto().message(11, new Proto().number(1, command).number(2, command == 3 ? crimps.size() : 0));
        } else if (asked.containsKey(12) && entry >= 1 && entry <= crimps.size()) {
            long[] crimp = crimps.get(entry - 1);
            answered = new Proto().message(12, new Proto().number(1, entry).number(2, entry).number(4, totalCycles - crimps.size() + entry)
                    .number(7, crimp[0] - Y2000).number(8, crimp[1]).number(11, batteryVoltage));
        } else if (asked.containsKey(19)) {
            answered = new Proto().message(19, new Proto().bytes(1, authenticate(command, Proto.bytes(Proto.fields(Proto.bytes(asked, 19)), 1))));
        } else {
            answered = new Proto();
        }
        answer = new Proto().message(2, answered.number(2, entry)).build();
        if (asked.containsKey(19) && command == 1 && authenticated) {
            notify(String.format(VENDOR, "A102"), answer);
        }
    }

    /**
     * The PT 10's authentication (memory value 19): a read (command 0) gives a fresh challenge of 16 bytes; a write
     * (command 1) authenticates when it carries that challenge encrypted with the auth key (AES/CBC, zero IV), and
     * the answer is then notified on A102.
     */
    private byte[] authenticate(int command, byte[] data) {
        if (command == 0) {
            challenge = new byte[16];
            new java.security.SecureRandom().nextBytes(challenge);
            authenticated = false;
            return challenge;
        }
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(authKey.getBytes(), "AES"),
                    new javax.crypto.spec.IvParameterSpec(new byte[16]));
            authenticated = challenge != null && data != null && Arrays.equals(cipher.doFinal(challenge), data);
        } catch (java.security.GeneralSecurityException e) {
            authenticated = false;
        }
        return new byte[0];
    }

    /**
     * An RP 210/241 parameter request (its code, little-endian): the answer notified on 12 carries the code, its
     * data type (4, a 32-bit count) at 5 and the value at 8: battery voltage (40), temperature (48), total cycles
     * (49), cycles until service (57); 0 for others.
     */
    private void parameter(byte[] value) {
        int code = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getShort();
        long read = code == 40 ? batteryVoltage : code == 48 ? temperature / 100 : code == 49 ? totalCycles : code == 57 ? cyclesUntilService : 0;
        notify(String.format(RP210, "12"), ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putShort((short) code)
                .putShort((short) 0).put((byte) 0).put((byte) 4).putShort((short) 0).putInt((int) read).array());
    }

    /**
     * An RP 210/241 memory request written to 21: its type, version and entry id. The memory header (type 3) is
     * notified on 22: 3 and 1, then the tool type and the entries stored (twice, as schema 1 and later read them).
     * A stored entry (type 4, the id its place from the newest, 0) is the history entry's 40 bytes (as the RP 219's: the
     * cycle's number and its time, seconds from 2000): it first goes on 22 after its request's type, version and id
     * (what a partial read, which leaves 23 off, takes), then on 23 in the eleven packets that the app joins, each its
     * index and then its share of the entry.
     */
    private void memory(byte[] value) {
        int id = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getShort(2) & 0xffff;
        if (value[0] == 3) {
            notify(String.format(RP210, "22"), ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put((byte) 3).put((byte) 1)
                    .putShort((short) model).putShort((short) crimps.size()).putShort((short) crimps.size()).array());
        } else if (value[0] == 4 && id < crimps.size()) {
            byte[] entry = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).putInt(totalCycles - id)
                    .putInt((int) (crimps.get(crimps.size() - 1 - id)[0] - Y2000)).array();
            notify(String.format(RP210, "22"), ByteBuffer.allocate(44).put(value, 0, 4).put(entry).array());
            for (int packet = 0; packet < 11; packet++) {
                int from = packet * 40 / 11;
                int to = (packet + 1) * 40 / 11;
                notify(String.format(RP210, "23"), ByteBuffer.allocate(1 + to - from).put((byte) packet).put(entry, from, to - from).array());
            }
        }
    }

    /** An NG16 frame written: its ASCII header, length, payload and checksum; the answer is notified on 00000002. */
    private void frame(byte[] value) {
        String header = new String(value, 0, 9, java.nio.charset.StandardCharsets.US_ASCII);
        int first = value.length > 11 ? value[11] & 0xff : 0;
        int index = value.length > 13 ? ByteBuffer.wrap(value, 12, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() : 0;
        commands.add(header + " " + first);
        ByteBuffer out;
        switch (header) {
            case "NG16+R128":
                out = ByteBuffer.allocate(137).put(header.getBytes()).put((byte) 1).put((byte) 21).put((byte) 0).put((byte) 0)
                        .put(new byte[6]).put((byte) firmware).put((byte) 0);
                break;
            case "NG16+HABT":
                out = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN).put(header.getBytes()).putShort((short) batteryLevel);
                break;
            case "NG16+SELU":
                // Its answer: the profile taken and "OK", then the checksum.
                selectedProfile = first;
                try {
                    Thread.sleep(selectionMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                out = ByteBuffer.allocate(13).put(header.getBytes()).put((byte) first).put("OK".getBytes()).put((byte) ('O' + 'K'));
                break;
            default:
                byte[] payload = first >= 16 ? profile(first - 16) : first == 2 ? counters() : first == 4 ? entry(index) : pressData();
                out = ByteBuffer.allocate(13 + payload.length).order(ByteOrder.LITTLE_ENDIAN).put(header.getBytes())
                        .put((byte) first).putShort((short) payload.length).put((byte) 0).put(payload);
        }
        byte[] answer = out.array();
        for (int from = 0; from < answer.length; from += 244) {
            notify(String.format(NG16, "2"), Arrays.copyOfRange(answer, from, Math.min(answer.length, from + 244)));
        }
    }

    /**
     * The press data (IPressData, the layout of version 1.21): the service interval in cycles at 176 (as advertised,
     * with the 2000 cycles' grace at 592), the serial number at 217, the selected profile at 342.
     */
    private byte[] pressData() {
        ByteBuffer data = ByteBuffer.allocate(601).order(ByteOrder.LITTLE_ENDIAN);
        data.putInt(176, totalCycles + cyclesUntilService - 2000).putShort(592, (short) 2000);
        data.position(217);
        data.put(Arrays.copyOf(serial.getBytes(), 32));
        data.put(342, (byte) selectedProfile);
        return data.array();
    }

    /** The counter data: three 80-byte blocks (the first carrying the cycles and the motor's run time in 4 ms steps), then the totals. */
    private byte[] counters() {
        ByteBuffer data = ByteBuffer.allocate(360).order(ByteOrder.LITTLE_ENDIAN);
        data.putInt(5, totalCycles).putInt(9, totalCycles / 20 * 15000);
        return data.array();
    }

    /**
     * The history's entry at that index (HistoryData), the newest cycle at 0, in 40 bytes: the cycle's number, its time
     * (seconds from 2000), the press check's status and force, and the chart's maximum at 25.
     */
    private byte[] entry(int index) {
        long time = index < crimps.size() ? crimps.get(crimps.size() - 1 - index)[0] : made;
        return ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).putInt(totalCycles - index).putInt((int) (time - Y2000))
                .put((byte) pressureStatus).putFloat(pressure).putShort(25, (short) pressureMaximum).array();
    }

    /** A user profile: its code, its settings and its names (its name in the first 32 bytes, 160 bytes more). */
    private byte[] profile(int index) {
        ByteBuffer data = ByteBuffer.allocate(314).order(ByteOrder.LITTLE_ENDIAN);
        data.putShort((short) index);
        if (index < profiles.size()) {
            data.position(2 + 120);
            data.put(Arrays.copyOf(profiles.get(index).getBytes(), 32));
        }
        return data.array();
    }
}
