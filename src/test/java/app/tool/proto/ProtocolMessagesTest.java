/*
 * Builds messages of two generated protocol families, Pt11 and Pt10, and pins each one to an exact
 * byte array written out with the bytes helper. Request tests build a message, compare toByteArray
 * with the expected bytes, and parse the bytes back to check equality. Response tests parse
 * hand-written bytes and check the decoded fields. The last test is not protobuf: it reads
 * FileHeader's fixed-size blocks from a little-endian buffer.
 */
package app.tool.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import Pt10PbMessage.Pt10PbMsg;
import Pt11PbMessage.Pt11PbMsg;
import app.binary.FileHeader;
import app.device.proto.BatteryStatus;
import app.device.proto.DataAccess;
import app.device.proto.DataAccessBuilder;
import app.device.proto.MemoryValue;
import app.device.proto.MemoryValueBuilder;
import app.device.proto.MotorRunRecord2;
import app.device.proto.ToolData2;
import app.protocol.SignedContent;
import app.protocol.TrialPeriod;
import com.google.protobuf.ByteString;
import com.google.protobuf.e0_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/**
 * The protocol messages as the app builds and reads them, in the protobuf wire format.
 */
public class ProtocolMessagesTest {

    /**
     * Takes ints so that bytes above 0x7f, such as 0xac or 0xd2, need no cast where they are
     * written; the (byte) cast keeps the low eight bits, so 0xac is stored as -84.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    @Test
    public void loggerSearchCommandRequestIsWrittenAndReadBack() throws Exception {
        // An empty CommandRequest2 set as the logger search is still written, as a zero-length
        // field: the trailing 0x5a, 0 of the expected bytes.
        DeviceMessage deviceMessage = (DeviceMessage) DeviceMessage.newBuilder()
                .setLoggerSearch((CommandRequest2) CommandRequest2.newBuilder().build()).build();
        // The expected bytes carry no zero entry; the press tool test below, with entry 7, does
        // show one.
        MemoryRequest memoryRequest = (MemoryRequest) MemoryRequest.newBuilder().setEntry(0)
                .setCommand(Pt11PbMsg.MemoryCommand.MC_SEARCH_NEWEST).setValue(deviceMessage).build();
        AccessRequest request = (AccessRequest) AccessRequest.newBuilder().setMemoryAccess(memoryRequest).build();

        byte[] wire = request.toByteArray();
        AccessRequest parsed = (AccessRequest) AccessRequest.newBuilder().mergeFrom(wire).build();

        // Each length byte counts the bytes that follow it: 6 covers the six after it, and 2
        // covers 0x5a, 0.
        assertArrayEquals(bytes(0x12, 6, 0x08, 3, 0x1a, 2, 0x5a, 0), wire);
        assertEquals(request, parsed);
        assertEquals(Pt11PbMsg.MemoryCommand.MC_SEARCH_NEWEST, parsed.getMemoryAccess().getCommand());
    }

    @Test
    public void parameterWriteKeepsItsSignedValue() throws Exception {
        // Zigzag maps -5 as (-5 << 1) ^ (-5 >> 31) = -10 ^ -1 = 9; the reader undoes this to
        // return -5.
        ParameterRequest parameterRequest = (ParameterRequest) ParameterRequest.newBuilder().setId(31)
                .setCommand(Pt11PbMsg.ParameterCommand.PC_WRITE)
                .setAsSint32((ParameterValue) ParameterValue.newBuilder().setValue(-5).build()).build();
        AccessRequest request = (AccessRequest) AccessRequest.newBuilder().setParameterAccess(parameterRequest).build();

        // Length 8 after 0x0a counts the eight bytes that follow it, and the 2 after 0x22 counts
        // the nested value's 0x08, 9.
        byte[] wire = request.toByteArray();
        ParameterRequest parsed = ((AccessRequest) AccessRequest.newBuilder().mergeFrom(wire).build()).getParameterAccess();

        // sint32 -5 goes out zigzag encoded as 9
        assertArrayEquals(bytes(0x0a, 8, 0x08, 31, 0x10, 1, 0x22, 2, 0x08, 9), wire);
        assertEquals(31, parsed.getId());
        assertEquals(Pt11PbMsg.ParameterCommand.PC_WRITE, parsed.getCommand());
        assertEquals(-5, parsed.getAsSint32().getValue());
    }

    @Test
    public void signedContentCarriesTheSerializedTrialPeriod() {
        // TrialPeriod with duration 6 serializes to the two bytes 0x10, 6, which become
        // SignedContent's content behind a length of 2.
        ByteString trialPeriod = ((TrialPeriod) TrialPeriod.newBuilder().setDuration(6).build()).toByteString();
        byte[] wire = ((SignedContent) SignedContent.newBuilder().setContent(trialPeriod).build()).toByteArray();

        SignedContent parsed = SignedContent.parseFrom(wire);

        assertArrayEquals(bytes(0x0a, 2, 0x10, 6), wire);
        assertEquals(ByteString.copyFrom(bytes(0x10, 6)), parsed.getContent());
        // The signature was never set, yet reading it gives a default whose value is the empty
        // ByteString.
        assertEquals(ByteString.EMPTY, parsed.getSignature().getValue());
    }

    @Test
    public void pressToolReadByIdRequestIsWrittenAndReadBack() throws Exception {
        // As PressToolCommunicationManager2.readMemoryById builds it
        MemoryValueBuilder memoryValueBuilder = MemoryValue.newBuilder();
        e0_2 motorRunRecordBuilder = MotorRunRecord2.newBuilder();
        memoryValueBuilder.c();
        MemoryValue.setLoggerEntry((MemoryValue) memoryValueBuilder.d, (MotorRunRecord2) motorRunRecordBuilder.a());
        app.device.proto.MemoryRequestBuilder memoryRequestBuilder = app.device.proto.MemoryRequest.newBuilder();
        memoryRequestBuilder.setEntry(7);
        memoryRequestBuilder.setCommand(Pt10PbMsg.MemoryCommand.MC_READ_BY_ID);
        memoryRequestBuilder.setValue(memoryValueBuilder);
        DataAccessBuilder dataAccessBuilder = DataAccess.newBuilder();
        dataAccessBuilder.setMemoryAccess(memoryRequestBuilder);
        DataAccess request = (DataAccess) dataAccessBuilder.a();

        byte[] wire = request.b();

        // Length 8 counts the eight bytes after it, and the inner 2 counts the empty logger entry
        // 0x62, 0.
        assertArrayEquals(bytes(0x12, 8, 0x08, 2, 0x10, 7, 0x1a, 2, 0x62, 0), wire);
        // Parsing with mergeFrom gives an equal message, so the step-by-step builders above
        // produce ordinary protobuf output.
        assertEquals(request, DataAccess.newBuilder().mergeFrom(wire).build());
    }

    @Test
    public void rp251LoggerEntryResponseIsReadAndWrittenAgain() {
        // The outer 14 covers 0x62, 12 and the 12 field bytes, and the inner 12 covers exactly
        // those field bytes.
        byte[] wire = bytes(0x12, 14, 0x62, 12,
                0x08, 5, 0x20, 0xac, 0x02, 0x40, 120, 0x65, 0x00, 0x00, 0x94, 0x41);

        AccessResponse response = AccessResponse.parseFrom(wire);
        MotorReport entry = response.getMemoryValue().getLoggerEntry();

        assertEquals(Pt11PbMsg.ToolData.PayloadCase.MEMORY_VALUE, response.getPayloadCase());
        assertEquals(5, entry.getId());
        // 0xac, 0x02 is a varint: 0xac & 0x7f = 44, plus 2 × 128 = 256, gives 300.
        assertEquals(300, entry.getCycleCountTotal());
        assertEquals(120, entry.getDuration());
        // 0x00, 0x00, 0x94, 0x41 is the little-endian float 0x41940000, which is 18.5.
        assertEquals(18.5f, entry.getBatteryVoltageAtMotorStart(), 0f);
        assertEquals(Pt11PbMsg.StopStatus.SS_NONE, entry.getStopStatus());
        // Writing the parsed message again must give the same bytes, so field order and encodings
        // round trip exactly.
        assertArrayEquals(wire, response.toByteArray());
    }

    @Test
    public void pressToolStatusUpdateIsParsedFromHandWrittenBytes() throws Exception {
        // 0x8a, 0x01 is a single two-byte tag, so 18 covers it, the length byte 15 and the 15
        // field bytes (3 + 2 + 5 + 5).
        byte[] wire = bytes(0x12, 18, 0x8a, 0x01, 15,
                0x18, 0xd2, 0x09,                    // cycle count total 1234
                0x28, 66,                            // cycles till service 66
                0x4d, 0x00, 0x00, 0x94, 0x41,        // battery voltage 18.5
                0x55, 0x00, 0x00, 0xfa, 0x41);       // tool temperature 31.25

        ToolData2 toolData = ToolData2.fromBytes(wire);
        BatteryStatus status = toolData.getMemoryValue().getStatusUpdate();

        assertEquals(Pt10PbMsg.ToolData.PayloadCase.MEMORY_VALUE, toolData.getPayloadCase());
        assertEquals(Pt10PbMsg.MemoryValue.PayloadCase.STATUS_UPDATE, toolData.getMemoryValue().getPayloadCase());
        // 0xd2, 0x09 as a varint: 0xd2 & 0x7f = 82, plus 9 × 128 = 1152, gives 1234.
        assertEquals(1234, status.getCycleCountTotal());
        assertEquals(66, status.getCycleCountTillService());
        assertEquals(18.5f, status.getBatteryVoltage(), 0f);
        assertEquals(31.25f, status.getToolTemperature(), 0f);
    }

    @Test
    public void pressToolFileHeaderCountersAreReadFromTheirBlocks() {
        // 360 bytes: one leading byte, then 80-byte blocks whose second and third ints are b and c.
        ByteBuffer buffer = ByteBuffer.allocate(360).order(ByteOrder.LITTLE_ENDIAN);
        // Each offset adds the leading byte: 1+4 and 1+8 are the second and third ints of the
        // first block, and 81+4 is the second int of the block that starts at 1+80.
        buffer.putInt(1 + 4, 1200).putInt(1 + 8, 15000).putInt(81 + 4, 7);

        FileHeader header = FileHeader.fromBytes(buffer.array());

        assertEquals(1200, header.firstBlock.b);
        assertEquals(15000, header.firstBlock.c);
        assertEquals(7, header.secondBlock.b);
    }
}
