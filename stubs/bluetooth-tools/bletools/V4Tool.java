package bletools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a generic tool of advertising protocol 4 or 5 (see Tool): the RP 251 (model 17) and the other V4
 * models of company 04DF on service FE20, or, in its bootloader, on 56420100-a454-11eb-bcbc-0242ac130002. It
 * advertises its model, protocol, firmware, battery, overall lock status and locking change id (the RP 251 also its
 * status flags, cycles, cycles until service, battery voltage and temperature) as the app's parsers read them
 * (BleToolFactory, w_2.U). Its GATT services 0400xxxx-7c69-4eaa-8d04-afe496540aa1 answer from its state as signed
 * messages (a SignedContent whose content carries a signature meta): 0100 its keys (0101) and a fresh nonce (0102);
 * 0300 the session's duration (0301), its control mode (0302) and authorization (0303); 0400 identify (0401), the
 * active events (0402), the event history a page a read (0403, with its descriptor 0404), the clock
 * (0405) and the firmware summary (0406); 0500 the lock status (0501), the locking configuration (0502, read and
 * written) and the beacon (0504). A message written with a signature meta is taken only when it carries the nonce the
 * tool last gave; a locking configuration taken changes the lock status. The RP 251 answers on the vendor service
 * 27CAA100-A724-479C-82E4-8986E454DC41 as its AccessRequest/AccessResponse messages have it: its parameters (31 its
 * control mode), its status update and its logger of cycles (header, newest and oldest untagged entry, entries by id). Its fields are its state: the caller sets them, and the app's writes change them.
 */
public class V4Tool extends Tool {

    static final String BOOTLOADER_SERVICE = "56420100-a454-11eb-bcbc-0242ac130002";
    static final int DEFAULT = 0;
    static final int UNLOCKED = 1;
    static final int NEAR_LOCKING = 2;
    static final int LOCKED = 3;
    /** Seconds from 1970 to 2000-01-01, where the tool's absolute time lock counts from. */
    private static final long Y2000 = 946684800L;
    private static final SecureRandom RANDOM = new SecureRandom();

    public final int model;
    public int protocol = 4;
    public int firmware = 1;
    /** The battery level in percent, advertised when not null. */
    public Integer battery = 80;
    /** Advertises on the bootloader's service, as a tool that a firmware update left there. */
    public boolean inBootloader;
    public byte[] serviceKey = key();
    public byte[] ownerKey = key();
    public byte[] userKey = key();
    public boolean sessionAuthorized;
    public boolean sessionPermanent;
    public int controlMode;
    public int identified;
    public boolean beacon;
    /** The tool's clock, as an offset in seconds from this machine's. */
    public long clockOffset;
    public String projectCode = "P4";
    public String firmwareVersion = "1.2.3";
    /** Events as {date, code}: the active ones and the history (each numbered in order). */
    public final List<int[]> activeEvents = new ArrayList<>();
    public final List<int[]> eventHistory = new ArrayList<>();
    /** Its lock models (3 immediate, 4 usage time, 5 operations, 6 absolute time). */
    public final java.util.Set<Integer> lockModels = new java.util.TreeSet<>(List.of(3, 5, 6));
    /** The locking configuration that the tool took last (a ModelChangeRecord's lock models), none at first. */
    public long changeId;
    private byte[] configuration;
    private byte[] nonce;
    private int historyPage;
    /** The RP 251's advertised status and counters. */
    public boolean serviceWarning;
    public boolean boltOpen;
    public long totalCycles = 1200;
    public long cyclesUntilService = 800;
    public int batteryVoltage = 18000;
    public int batteryTemperature = 25;
    /** The RP 251's parameters by id on its vendor service (31, its control mode, is controlMode). */
    public final Map<Integer, Long> parameters = new java.util.LinkedHashMap<>();
    /** The RP 251's logger: each cycle as {start (seconds from 1970), duration in seconds}, its id its place from 1. */
    public final List<long[]> cycles = new ArrayList<>();
    private byte[] vendorAnswer = new byte[0];
    /** After a logger entry read by id, the entry that the next read of A102 gives (each read steps one down). */
    private Integer nextEntry;

    public V4Tool(int model, String serial) {
        super(GenericTool.address(serial), serial);
        this.model = model;
        String group = "0400%s-7c69-4eaa-8d04-afe496540aa1";
        characteristic(String.format(group, "0100"), String.format(group, "0101"), this::keys, null, true);
        characteristic(String.format(group, "0100"), String.format(group, "0102"), this::nonce, null, true);
        characteristic(String.format(group, "0300"), String.format(group, "0301"), null, this::sessionDuration, false);
        characteristic(String.format(group, "0300"), String.format(group, "0303"), null, this::authorize, false);
        characteristic(String.format(group, "0400"), String.format(group, "0401"), null, value -> identified++, false);
        characteristic(String.format(group, "0400"), String.format(group, "0402"), () -> events(activeEvents, 0, activeEvents.size()), null, true);
        characteristic(String.format(group, "0400"), String.format(group, "0403"), this::historyPage, null, true);
        descriptor(String.format(group, "0403"), String.format(group, "0404"), () -> new byte[] {1});
        characteristic(String.format(group, "0400"), String.format(group, "0405"), null, this::setClock, false);
        characteristic(String.format(group, "0400"), String.format(group, "0406"), this::firmwareSummary, null, true);
        characteristic(String.format(group, "0500"), String.format(group, "0501"), this::lockStatus, null, true);
        characteristic(String.format(group, "0500"), String.format(group, "0502"), this::lockingConfiguration, this::configure, true);
        characteristic(String.format(group, "0500"), String.format(group, "0504"), null, this::setBeacon, false);
        characteristic("0000180F-0000-1000-8000-00805F9B34FB", "00002A19-0000-1000-8000-00805F9B34FB",
                () -> new byte[] {(byte) (battery == null ? 0 : battery)}, null, true);
        if (isRp251()) {
            characteristic(String.format(PressTool.VENDOR, "A100"), String.format(PressTool.VENDOR, "A101"), null, this::access, false);
            characteristic(String.format(PressTool.VENDOR, "A100"), String.format(PressTool.VENDOR, "A102"), this::vendorRead, null, true);
        }
    }

    /** A cycle made now, lasting two seconds: the counters move on. */
    public V4Tool cycle() {
        cycles.add(new long[] {Instant.now().getEpochSecond(), 2});
        totalCycles++;
        cyclesUntilService--;
        return this;
    }

    /**
     * The RP 251's vendor service: an AccessRequest written to A101 (a parameter read or write; a memory read of the
     * logger header, the newest or oldest untagged entry, an entry by id, or the status update), its AccessResponse
     * read on A102.
     */
    private void access(byte[] value) {
        Map<Integer, List<Object>> request = Proto.fields(value);
        nextEntry = null;
        byte[] parameter = Proto.bytes(request, 1);
        if (parameter != null) {
            Map<Integer, List<Object>> message = Proto.fields(parameter);
            int id = (int) Proto.number(message, 1);
            for (int field = 3; field <= 6; field++) {
                byte[] written = Proto.bytes(message, field);
                if (Proto.number(message, 2) == 1 && written != null) {
                    long taken = Proto.number(Proto.fields(written), 1);
                    if (id == 31) {
                        controlMode = (int) taken;
                    } else {
                        parameters.put(id, taken);
                    }
                }
            }
            // A Reading: the control mode as an option (7), the others as counts (4).
            long read = id == 31 ? controlMode : parameters.getOrDefault(id, 0L);
            vendorAnswer = new Proto().message(1, new Proto().number(1, id).number(2, 1)
                    .message(id == 31 ? 7 : 4, new Proto().number(1, read))).build();
            return;
        }
        Map<Integer, List<Object>> memory = Proto.fields(Proto.bytes(request, 2));
        int command = (int) Proto.number(memory, 1);
        Map<Integer, List<Object>> asked = Proto.fields(Proto.bytes(memory, 3));
        Proto answered = new Proto();
        if (asked.containsKey(10)) {
            answered.message(10, new Proto().number(1, 10000).number(2, cycles.size()));
        } else if (asked.containsKey(11)) {
            // The newest entry (3), or the oldest untagged one (4): this tool tags none, so its first.
            answered.message(11, new Proto().number(1, command).number(2, cycles.isEmpty() ? 0 : command == 3 ? cycles.size() : 1));
        } else if (asked.containsKey(12)) {
            nextEntry = (int) Proto.number(memory, 2);
            return;
        } else if (asked.containsKey(17)) {
            answered.message(17, new Proto().number(3, totalCycles).number(5, cyclesUntilService)
                    .number(9, batteryVoltage).number(10, batteryTemperature));
        }
        vendorAnswer = new Proto().message(2, answered).build();
    }

    /** A102: the answer to the last request, or, reading the logger, its next entry (a MotorReport; an empty one past the first). */
    private byte[] vendorRead() {
        if (nextEntry == null) {
            return vendorAnswer;
        }
        Proto entry = new Proto();
        if (nextEntry >= 1 && nextEntry <= cycles.size()) {
            long[] cycle = cycles.get(nextEntry - 1);
            entry.number(1, nextEntry).number(4, totalCycles - cycles.size() + nextEntry).number(7, cycle[0] - Y2000).number(8, cycle[1]);
        }
        nextEntry--;
        return new Proto().message(2, new Proto().message(12, entry)).build();
    }

    public boolean isRp251() {
        return model == 17;
    }

    private static byte[] key() {
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        return key;
    }

    @Override
    protected byte[] advertisement() {
        ByteBuffer data = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        boolean withBattery = battery != null || isRp251();
        data.putShort((short) 0x04DF).putShort((short) model).put((byte) protocol).put((byte) firmware);
        data.put((byte) ((withBattery ? 1 : 0) | 2));
        if (withBattery) {
            data.put((byte) (battery == null ? 0 : battery));
        }
        data.put((byte) overallLockStatus()).putInt((int) changeId);
        data.put((byte) 1);
        if (isRp251()) {
            data.put((byte) ((serviceWarning ? 1 : 0) | (lockStatus(3) == LOCKED ? 2 : 0) | (boltOpen ? 4 : 0) | 0x40))
                    .putInt((int) totalCycles).putInt((int) cyclesUntilService)
                    .putShort((short) batteryVoltage).putShort((short) batteryTemperature);
        }
        byte[] service = inBootloader ? uuid128(BOOTLOADER_SERVICE) : new byte[] {3, 3, 0x20, (byte) 0xFE};
        return GenericTool.record(service, Arrays.copyOf(data.array(), data.position()));
    }

    /** A complete list of 128-bit service UUIDs record holding one UUID, least significant byte first. */
    private static byte[] uuid128(String uuid) {
        java.util.UUID parsed = java.util.UUID.fromString(uuid);
        ByteBuffer record = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN);
        record.put((byte) 17).put((byte) 7).putLong(parsed.getLeastSignificantBits()).putLong(parsed.getMostSignificantBits());
        return record.array();
    }

    /** The overall lock status: the strictest of its lock models', the default one when it has none. */
    public int overallLockStatus() {
        int overall = DEFAULT;
        for (int model : lockModels) {
            overall = Math.max(overall, lockStatus(model));
        }
        return overall;
    }

    /**
     * The status of one lock model (3 immediate, 4 usage time, 5 operations, 6 absolute time): the default one when the
     * tool has no such model, unlocked until a configuration enables it, then locked when its limit is reached (the
     * immediate lock at once) and near locking within its low threshold.
     */
    public int lockStatus(int model) {
        if (!lockModels.contains(model)) {
            return DEFAULT;
        }
        Map<Integer, List<Object>> lock = Proto.fields(configuration == null ? null : Proto.bytes(Proto.fields(configuration), model));
        if (Proto.number(lock, 1) == 0) {
            return UNLOCKED;
        }
        if (model == 3) {
            return LOCKED;
        }
        long used = model == 6 ? Instant.now().getEpochSecond() + clockOffset - Y2000 : Proto.number(lock, 2);
        long limit = Proto.number(lock, 3);
        if (used >= limit) {
            return LOCKED;
        }
        return limit - used <= Proto.number(lock, 4) ? NEAR_LOCKING : UNLOCKED;
    }

    /** Whether a written message's signature meta (field 1 of its content) carries the nonce the tool gave last. */
    private boolean fresh(byte[] content) {
        byte[] given = Proto.bytes(Proto.fields(Proto.bytes(Proto.fields(content), 1)), 2);
        boolean fresh = nonce != null && given != null && Arrays.equals(nonce, given);
        if (fresh) {
            nonce = null;
        }
        return fresh;
    }

    /** The content of a written SignedContent. */
    private static byte[] content(byte[] signedContent) {
        byte[] content = Proto.bytes(Proto.fields(signedContent), 1);
        return content == null ? new byte[0] : content;
    }

    private byte[] keys() {
        return Proto.signed(new Proto().message(1, new Proto()).bytes(2, serviceKey).bytes(3, ownerKey).bytes(4, userKey).build());
    }

    private byte[] nonce() {
        nonce = new byte[16];
        RANDOM.nextBytes(nonce);
        return Proto.signed(new Proto().message(1, new Proto()).bytes(2, nonce).build());
    }

    private void sessionDuration(byte[] value) {
        byte[] content = content(value);
        if (fresh(content)) {
            sessionPermanent = (int) Proto.number(Proto.fields(content), 2) == -1;
        }
    }

    private void authorize(byte[] value) {
        if (fresh(content(value))) {
            sessionAuthorized = true;
        }
    }

    private void setClock(byte[] value) {
        byte[] content = content(value);
        if (fresh(content)) {
            clockOffset = Proto.number(Proto.fields(content), 2) - Instant.now().getEpochSecond();
        }
    }

    private void setBeacon(byte[] value) {
        beacon = Proto.number(Proto.fields(content(value)), 2) != 0;
    }

    /** An EventLog of the events from..to, each numbered by its place in the list. */
    private static byte[] events(List<int[]> events, int from, int to) {
        Proto log = new Proto().message(1, new Proto());
        for (int i = from; i < Math.min(to, events.size()); i++) {
            log.message(2, new Proto().number(1, events.get(i)[0]).number(3, events.get(i)[1]));
        }
        return Proto.signed(log.build());
    }

    /** The next page of ten events of the history; past the last, a page without events, and then the first again. */
    private byte[] historyPage() {
        int from = historyPage * 10;
        historyPage = from >= eventHistory.size() ? 0 : historyPage + 1;
        return events(eventHistory, from, from + 10);
    }

    private byte[] firmwareSummary() {
        Proto image = new Proto().bytes(1, key()).number(2, 1).number(3, 1).bytes(4, firmwareVersion.getBytes());
        Proto board = new Proto().bytes(1, "main".getBytes()).bytes(3, "A".getBytes()).message(4, image)
                .message(5, new Proto().bytes(4, "1.0.0".getBytes())).message(6, new Proto().bytes(4, "7.0.0".getBytes()));
        return Proto.signed(new Proto().message(1, new Proto()).bytes(2, projectCode.getBytes()).message(4, board)
                .message(5, new Proto().number(1, protocol).number(2, 1)).build());
    }

    private byte[] lockStatus() {
        return Proto.signed(new Proto().message(1, new Proto()).number(2, overallLockStatus()).number(3, lockStatus(3))
                .number(4, lockStatus(4)).number(5, lockStatus(5)).number(6, lockStatus(6)).build());
    }

    private byte[] lockingConfiguration() {
        Proto record = new Proto().message(1, new Proto()).number(2, changeId);
        if (configuration != null) {
            for (Map.Entry<Integer, List<Object>> field : Proto.fields(configuration).entrySet()) {
                record.bytes(field.getKey(), (byte[]) field.getValue().get(field.getValue().size() - 1));
            }
        }
        return Proto.signed(record.build());
    }

    /** A locking configuration written: taken when it carries the tool's nonce, its change id and lock models. */
    private void configure(byte[] value) {
        byte[] content = content(value);
        if (!fresh(content)) {
            return;
        }
        Map<Integer, List<Object>> record = Proto.fields(content);
        changeId = Proto.number(record, 2);
        Proto models = new Proto();
        for (int model = 3; model <= 6; model++) {
            byte[] lock = Proto.bytes(record, model);
            if (lock == null && configuration != null) {
                lock = Proto.bytes(Proto.fields(configuration), model);
            }
            if (lock != null) {
                models.bytes(model, lock);
            }
        }
        configuration = models.build();
        // The changed lock status goes to an app subscribed to its notifications.
        notify("04000501-7c69-4eaa-8d04-afe496540aa1", lockStatus());
    }
}
