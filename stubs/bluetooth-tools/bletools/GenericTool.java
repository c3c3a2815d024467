package bletools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a generic protocol 3 tool (see Tool): drain cleaners (models 5 and 15), the flex shaft (16), PowerDrive (3)
 * and other models of company 04DF on service FE20. It advertises its model, firmware, brand, battery and lock flags
 * and, a drain cleaner, its status, cable diameter index, length, distance and drum speed, as the app's parsers
 * (BleToolFactory, ToolUtils.parseScanResponse) read them. Its GATT table is what the app's Read/Write…BleOperations
 * and ToolDataReader read and write: identify, active events and event history (56420200), firmware versions with their
 * descriptors (56420400), battery (180F), clock (1805), and by model the drain cleaner (d0ec0100: cable, metric display,
 * motor statistics, zero, recording, run list and run details pages), flex shaft (91ae0100) or PowerDrive (f23f0800:
 * threads, torque-reaction shut-offs) service. Its public fields are its state: the caller sets them, writes change them.
 */
public class GenericTool extends Tool {

    static final String EVENTS = "56420200-a454-11eb-bcbc-0242ac130002";
    static final String VERSIONS = "56420400-a454-11eb-bcbc-0242ac130002";
    private static final Instant EPOCH_2000 = Instant.parse("2000-01-01T00:00:00Z");
    /** A run list or run details page: a 4-byte header and 256 bytes of records. */
    private static final int PAGE = 256;

    /** An event the tool logged: its code and when it occurred. */
    public static final class Event {
        public final long code;
        public final Instant time;

        public Event(long code, Instant time) {
            this.code = code;
            this.time = time;
        }
    }

    /** A drain cleaner run, user recorded (type 0) or auto recorded (1), with its data points. */
    public static final class Run {
        public final long index;
        public final int type;
        public final Instant start;
        public final Instant stop;
        public int cableDiameterId;
        public int cableLength;
        /** Each point: cable distance, drum speed, motor current, flags (foot switch, direction, strategy), crc. */
        public final List<int[]> points = new ArrayList<>();

        public Run(long index, int type, Instant start, Instant stop) {
            this.index = index;
            this.type = type;
            this.start = start;
            this.stop = stop;
        }

        byte[] record() {
            ByteBuffer record = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
            record.putInt((int) index).putInt(seconds(start)).putInt(seconds(stop)).putInt(points.size())
                    .putShort((short) ((points.size() + 31) / 32)).put((byte) cableDiameterId).put((byte) cableLength)
                    .put((byte) type).putShort((short) 0);
            return record.array();
        }
    }

    public final int model;
    public int firmware = 1;
    public int brand = 1;
    /** The battery level in percent, advertised when not null. */
    public Integer battery = 80;
    /** Whether the tool is locked, advertised when not null. */
    public Boolean locked;
    public boolean recording;
    public boolean metric;
    public int cableDiameterIndex = 1;
    public int cableLength = 100;
    public int cableDistance;
    public int drumSpeed;
    public int identified;
    public final List<Event> activeEvents = new ArrayList<>();
    public final List<Event> eventHistory = new ArrayList<>();
    public final List<Run> runs = new ArrayList<>();
    /**
     * Motor statistics: total, forward and reverse runtime, runs and events counts, cable advanced, then the time at high
     * resistance (drain cleaners) or the clutch trip and temperature limit event counts (the flex shaft).
     */
    public long[] motorStatistics = new long[8];
    public int threads;
    public int torqueReactionShutOffs;
    /** The tool's clock, as far ahead of UTC as it was set. */
    public Duration clock = Duration.ZERO;
    private final List<byte[]> pages = new ArrayList<>();
    private int versions;

    public GenericTool(int model, String serial) {
        super(address(serial), serial);
        this.model = model;
        characteristic(EVENTS, "56420201-a454-11eb-bcbc-0242ac130002", null, value -> identified++, false);
        characteristic(EVENTS, "56420202-a454-11eb-bcbc-0242ac130002", () -> events(activeEvents), null, false);
        characteristic(EVENTS, "56420203-a454-11eb-bcbc-0242ac130002", () -> events(eventHistory), null, false);
        String battery = "0000180f-0000-1000-8000-00805f9b34fb";
        characteristic(battery, "00002a19-0000-1000-8000-00805f9b34fb", () -> new byte[] {this.battery.byteValue()}, null, false);
        characteristic(battery, "00002a1b-0000-1000-8000-00805f9b34fb", () -> new byte[] {3, this.battery.byteValue()}, null, false);
        characteristic("00001805-0000-1000-8000-00805f9b34fb", "00002a2b-0000-1000-8000-00805f9b34fb", this::readClock, this::setClock, false);
        if (model == 3) {
            String powerDrive = "f23f0800-4709-11ec-81d3-0242ac130003";
            characteristic(powerDrive, "f23f0803-4709-11ec-81d3-0242ac130003", () -> integer(threads), null, true);
            characteristic(powerDrive, "f23f0805-4709-11ec-81d3-0242ac130003", () -> integer(torqueReactionShutOffs), null, true);
        } else if (model == 16) {
            drainCleaner("91ae01%s-2ba0-4165-be19-32408fa44859", "0c", "01", "02", "03", "04", "05", "06", "07", "08", "09");
        } else if (isDrainCleaner()) {
            drainCleaner("d0ec01%s-dba1-4933-863f-cca848aa6243", "01", "03", "04", "05", "06", "08", "09", "0a", "0b", "0c");
            characteristic(String.format(uuid(), "00"), String.format(uuid(), "02"), () -> new byte[] {(byte) cableLength}, null, false);
            characteristic(String.format(uuid(), "00"), String.format(uuid(), "0d"), () -> new byte[] {(byte) (recording ? 1 : 0)}, null, false);
        }
    }

    private String uuid() {
        return model == 16 ? "91ae01%s-2ba0-4165-be19-32408fa44859" : "d0ec01%s-dba1-4933-863f-cca848aa6243";
    }

    /**
     * The drain cleaner service: its characteristics' last two hex digits, in the order cable diameter, metric display,
     * motor statistics, cable distance, zero, run recorded, run list start and pages, run details start and pages.
     */
    private void drainCleaner(String uuid, String... ids) {
        String service = String.format(uuid, "00");
        characteristic(service, String.format(uuid, ids[0]), () -> new byte[] {(byte) cableDiameterIndex}, null, false);
        characteristic(service, String.format(uuid, ids[1]), () -> new byte[] {(byte) (metric ? 1 : 0)}, value -> metric = value[0] == 1, true);
        characteristic(service, String.format(uuid, ids[2]), this::motorStatistics, null, true);
        characteristic(service, String.format(uuid, ids[3]), () -> shortValue(cableDistance), null, true);
        characteristic(service, String.format(uuid, ids[4]), null, value -> {
            cableDistance = 0;
            notify(String.format(uuid, ids[3]), shortValue(0));
        }, false);
        characteristic(service, String.format(uuid, ids[5]), null, null, true);
        characteristic(service, String.format(uuid, ids[6]), null, value -> {
            Pages list = new Pages(32);
            for (Run run : runs) {
                if (run.type == value[2]) {
                    list.add(run.record());
                }
            }
            list.into(pages);
        }, false);
        characteristic(service, String.format(uuid, ids[7]), this::nextPage, null, false);
        characteristic(service, String.format(uuid, ids[8]), null, value -> {
            ByteBuffer command = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
            long index = command.getInt() & 0xFFFFFFFFL;
            Pages details = new Pages(8);
            for (Run run : runs) {
                if (run.index == index && run.type == command.get(4)) {
                    for (int[] point : run.points) {
                        details.add(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort((short) point[0])
                                .putShort((short) point[1]).putShort((short) point[2]).put((byte) point[3]).put((byte) point[4]).array());
                    }
                }
            }
            details.into(pages);
        }, false);
        characteristic(service, String.format(uuid, ids[9]), this::nextPage, null, false);
    }

    /** The cable moves to the distance (hundredths of a foot), which the tool notifies on its cable distance characteristic. */
    public void moveCable(int distance) {
        cableDistance = distance;
        notify(String.format(uuid(), model == 16 ? "03" : "05"), shortValue(distance));
    }

    /** Records a run, and notifies it as the run recorded characteristic does. */
    public void record(Run run) {
        runs.add(run);
        notify(String.format(uuid(), model == 16 ? "05" : "08"), run.record());
    }

    /** Adds a firmware version: a characteristic of the versions service named by its value, with its descriptors. */
    public GenericTool version(String name, long number, String versionName, String hardware, String project) {
        String uuid = String.format("564204%02x-a454-11eb-bcbc-0242ac130002", ++versions);
        characteristic(VERSIONS, uuid, () -> name.getBytes(StandardCharsets.UTF_8), null, false);
        descriptor(uuid, "5642ff01-a454-11eb-bcbc-0242ac130002", () -> new byte[] {1});
        descriptor(uuid, "5642ff02-a454-11eb-bcbc-0242ac130002", () -> integer((int) number));
        descriptor(uuid, "5642ff03-a454-11eb-bcbc-0242ac130002", () -> versionName.getBytes(StandardCharsets.UTF_8));
        descriptor(uuid, "5642ff04-a454-11eb-bcbc-0242ac130002", () -> hardware.getBytes(StandardCharsets.UTF_8));
        descriptor(uuid, "5642ff05-a454-11eb-bcbc-0242ac130002", () -> project.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** Records split into pages of 256 bytes, each after a header of its number; a full last page is followed by an empty one. */
    private static final class Pages {
        final int size;
        final List<byte[]> records = new ArrayList<>();

        Pages(int size) {
            this.size = size;
        }

        void add(byte[] record) {
            records.add(record);
        }

        void into(List<byte[]> pages) {
            pages.clear();
            int perPage = PAGE / size;
            for (int page = 0; page <= records.size() / perPage; page++) {
                List<byte[]> on = records.subList(page * perPage, Math.min(records.size(), (page + 1) * perPage));
                ByteBuffer bytes = ByteBuffer.allocate(4 + on.size() * size).order(ByteOrder.LITTLE_ENDIAN);
                bytes.putShort((short) page).putShort((short) (page * perPage));
                on.forEach(bytes::put);
                pages.add(bytes.array());
            }
        }
    }

    private byte[] nextPage() {
        return pages.isEmpty() ? new byte[0] : pages.remove(0);
    }

    private byte[] motorStatistics() {
        ByteBuffer statistics = ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 5; i++) {
            statistics.putInt((int) motorStatistics[i]);
        }
        statistics.putLong(motorStatistics[5]);
        return (model == 16 ? statistics.putInt((int) motorStatistics[6]).putInt((int) motorStatistics[7])
                : statistics.putLong(motorStatistics[6])).array();
    }

    private byte[] readClock() {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).plus(clock);
        return ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN).putShort((short) now.getYear()).put((byte) now.getMonthValue())
                .put((byte) now.getDayOfMonth()).put((byte) now.getHour()).put((byte) now.getMinute()).put((byte) now.getSecond())
                .put((byte) now.getDayOfWeek().getValue()).put((byte) 0).put((byte) 0).array();
    }

    private void setClock(byte[] value) {
        ByteBuffer time = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        LocalDateTime set = LocalDateTime.of(time.getShort(), time.get(), time.get(), time.get(), time.get(), time.get());
        clock = Duration.between(LocalDateTime.now(ZoneOffset.UTC), set);
    }

    /** Events as the tool lists them: 8 bytes each, the code and the seconds since 2000 that it occurred. */
    private static byte[] events(List<Event> events) {
        ByteBuffer bytes = ByteBuffer.allocate(8 * events.size()).order(ByteOrder.LITTLE_ENDIAN);
        for (Event event : events) {
            bytes.putInt((int) event.code).putInt(seconds(event.time));
        }
        return bytes.array();
    }

    static int seconds(Instant time) {
        return (int) Duration.between(EPOCH_2000, time).getSeconds();
    }

    static byte[] integer(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    static byte[] shortValue(int value) {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) value).array();
    }

    /** A stable address for the serial number. */
    static String address(String serial) {
        int hash = serial.hashCode();
        return String.format("C0:4D:%02X:%02X:%02X:%02X", hash >>> 24, hash >> 16 & 0xff, hash >> 8 & 0xff, hash & 0xff);
    }

    public boolean isDrainCleaner() {
        return model == 5 || model == 15 || model == 16;
    }

    @Override
    protected byte[] advertisement() {
        ByteBuffer data = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        data.putShort((short) 0x04DF).putShort((short) model).put((byte) 3).put((byte) firmware).put((byte) brand);
        data.put((byte) ((battery != null ? 1 : 0) | (locked != null ? 2 : 0)));
        if (battery != null) {
            data.put(battery.byteValue()).put((byte) 3);
        }
        if (locked != null) {
            data.put((byte) (locked ? 1 : 0));
        }
        data.put((byte) 1);
        if (isDrainCleaner()) {
            // The drain cleaner's data starts at byte 11 of the manufacturer data.
            data.position(11).put((byte) ((recording ? 2 : 0) | (metric ? 4 : 0))).put((byte) cableDiameterIndex)
                    .put((byte) cableLength).putShort((short) cableDistance).putShort((short) drumSpeed);
        }
        return record(new byte[] {3, 3, 0x20, (byte) 0xFE}, Arrays.copyOf(data.array(), data.position()));
    }

    /** An advertisement: the flags, the given records, and the manufacturer data. */
    static byte[] record(byte[] records, byte[] manufacturerData) {
        ByteBuffer record = ByteBuffer.allocate(3 + records.length + 2 + manufacturerData.length);
        record.put(new byte[] {2, 1, 6}).put(records).put((byte) (manufacturerData.length + 1)).put((byte) 0xFF).put(manufacturerData);
        return record.array();
    }
}
