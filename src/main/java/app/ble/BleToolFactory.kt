/*
 * Turns a scanned BLE advertisement into a tool object, or into null. createToolFromDevice
 * branches on the device's service UUID. For the first two UUIDs it finds the
 * manufacturer-specific data at the offset LinkUtils.sumRecordLengths returns and matches the
 * advertised company and model ids against the supplied tool models. It then parses one of three
 * press layouts, or a generic layout chosen by a protocol byte. For the third UUID it walks the
 * advertising structures and parses a fixed 10-byte record plus an optional name. Every parser
 * reads little-endian fields in strict order, so each field's position depends on all earlier
 * fields, and a record too short for its layout ends the call with null through the shared catch
 * blocks.
 */
package app.ble

import android.support.v4.media.session.h_2
import app.input.ToolUtils
import helpers.BaseToolHelper
import app.bits.BitExtractor
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager
import com.welsafen.softwaresolutions.link.model.BLEDevice
import com.welsafen.softwaresolutions.link.model.BLEGenericAdmToolScanResponse
import com.welsafen.softwaresolutions.link.model.BLEGenericTool
import com.welsafen.softwaresolutions.link.model.BLEGenericToolScanResponse
import com.welsafen.softwaresolutions.link.model.BLEPressTool
import com.welsafen.softwaresolutions.link.model.BLESeeScanTool
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.BleGenericFlexShaftToolScanResponse
import com.welsafen.softwaresolutions.link.model.BleGenericRP251ToolScanResponse
import com.welsafen.softwaresolutions.link.model.BleHabemusPressToolScanResponse
import com.welsafen.softwaresolutions.link.model.BlePressToolScanResponse
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.model.HabemusScanResponseToolFlags
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLESeeScanTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.ScanResponseToolFlags
import com.welsafen.softwaresolutions.link.model.SeeScanBleToolScanResponse
import com.welsafen.softwaresolutions.link.model.SeeScanToolStatusFlags
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.sql.SQLException
import java.util.Arrays
import app.reflect.w_2

public abstract class BleToolFactory : BaseToolHelper() {

	companion object {

		const val DEFAULT_VALUE: Int = 0

		/** Whether the list holds a model with this id. */
		private fun containsModelId(toolModelId: Int, toolModels: List<ConnectedToolModel>): Boolean =
			toolModels.any { it.id == toolModelId }

		/** The advertised serial without padding: surrounding blanks and NUL bytes are dropped. */
		private fun normalizeSerialNumber(serialNumber: String?): String? =
			serialNumber?.trim { it.isWhitespace() || it == '\u0000' }

		/** The product name of the tool's model, or the localized "unknown model" text. */
		private fun resolveDeviceName(context: ToolboxApplication, toolModels: List<ConnectedToolModel>, toolModelId: Int, deviceNames: ArrayList<String>): String =
			toolModels.firstOrNull { it.id == toolModelId }?.productName
				?: LinkUtils.getLocalizedResources(context).getString(R.string.tool_model_unknown)

		/**
		 * Every successful branch returns from inside, so the three locals only ever hold the
		 * value being returned. Null comes back for a null device, an unhandled service UUID, no
		 * matching model, a rejected id or brand, or a record too short or malformed for its
		 * layout.
		 */
		@JvmStatic
		fun createToolFromDevice(
				device: BLEDevice?, toolModelsList: List<ConnectedToolModel>, _context: ToolboxApplication, deviceNames: ArrayList<String>, aToolAssetManager: ToolAssetManager): BLETool? {
			var genericTool: BLEGenericTool? = null
			var pressTool: BLEPressTool? = null
			var seeScanTool: BLESeeScanTool? = null
			if (device != null) {
				try {
				// Both UUIDs share the company and model id lookup. The longer one is handled
				// differently only for protocol versions 4 and 5.
				if (device.serviceUuid.equals("fe20", ignoreCase = true) || device.serviceUuid.equals("56420100-a454-11eb-bcbc-0242ac130002", ignoreCase = true)) {
					// 2 byte Bluetooth Company ID + 2 byte Advertised Bluetooth Model ID
					val companyIdOffset: Int = LinkUtils.sumRecordLengths(device.scanRecord)
					// Two views of the same manufacturer data are taken. This one skips the first
					// little-endian short and keeps the second as companyId, which is compared in
					// decimal form. The next view reads the first two bytes as a char for the hex
					// company id. Example: bytes 34 12 2A 00 give companyId 42 ("42") and
					// bluetoothCompanyID "1234".
					val companyIdBytes = ByteBuffer.wrap(Arrays.copyOfRange(device.scanRecord, companyIdOffset, device.scanRecord.size))
					companyIdBytes.order(ByteOrder.LITTLE_ENDIAN)
					companyIdBytes.getShort()
					val companyId: Short = companyIdBytes.short
					// Bluetooth Company ID as a 4 digit hex string
					val companyIdCharBytes = ByteBuffer.wrap(Arrays.copyOfRange(device.scanRecord, companyIdOffset, device.scanRecord.size))
					companyIdCharBytes.order(ByteOrder.LITTLE_ENDIAN)
					val companyIdCharShort: Char = companyIdCharBytes.getChar()
					val formatCondition = "%04X"
					// %04X pads to four uppercase hex digits, and the model match below ignores
					// case anyway.
					val bluetoothCompanyID = java.lang.String.format(formatCondition,
							companyIdCharShort.code)
					var toolModel: ConnectedToolModel? = null
					// The first model whose decimal advertised id and hex company id both match
					// wins. With no match, both branches below are skipped and the method falls
					// through to its final null return.
					for (tempToolModel: ConnectedToolModel in toolModelsList) {
						if (tempToolModel!!.advertisedBluetoothModelId.equals(companyId.toString(), ignoreCase = true) && tempToolModel!!.bluetoothCompanyId.equals(bluetoothCompanyID, ignoreCase = true)) {
							toolModel = tempToolModel
							break
						}
					}
					// The press path is taken only when the decimal id string is listed in
					// RegisteredBLEPressTool.PressBLEModelToolIds. Any other matched model goes to
					// the generic branch.
					if (toolModel != null && containsModelId(toolModel!!.id, toolModelsList) && isPressToolId(companyId.toString())) {
						// Parse the passed in device
						val offset = LinkUtils.sumRecordLengths(device.scanRecord)
						val data = ByteBuffer.wrap(Arrays.copyOfRange(device.scanRecord, offset, device.scanRecord.size)) // remove initial data and just jump to manufacturer specific data
						data.order(ByteOrder.LITTLE_ENDIAN)

						data.getShort()

						val bluetoothSerialNumber: Short = data.getShort()

						// The second short of the manufacturer data selects the byte layout. A
						// value of 8 or 9 gives the 25-byte layout with four flag bits, 6 or 7
						// gives the 23-byte layout, and any other value gives the 24- or 25-byte
						// layout. Each branch restarts by wrapping a fresh buffer at the same
						// offset.
						if ((bluetoothSerialNumber.toInt() == "8".toInt()) || (bluetoothSerialNumber.toInt() == "9".toInt())) {
							val dataByteBuffer: ByteBuffer = ByteBuffer.wrap(Arrays.copyOfRange(device.scanRecord, LinkUtils.sumRecordLengths(device.scanRecord), device.scanRecord.size))
							dataByteBuffer.order(ByteOrder.LITTLE_ENDIAN)

							val advertisedBluetoothModelID: Short = dataByteBuffer.getShort()
							val bluetoothSerialNumber: Short = dataByteBuffer.getShort()

							val batteryDay: Byte = dataByteBuffer.get()
							val batteryMinutes: Byte = dataByteBuffer.get()

							// Status flags: the lowest four bits
							val statusByte: Byte = dataByteBuffer.get()
							// Bit n of the status byte becomes flag n+1, and higher bits are
							// ignored. For example, 0x05 gives true, false, true, false.
							val status: HabemusScanResponseToolFlags = HabemusScanResponseToolFlags(
									(statusByte.toInt() and 1) == 1,
									(statusByte.toInt() shr 1 and 1) == 1,
									(statusByte.toInt() shr 2 and 1) == 1,
									(statusByte.toInt() shr 3 and 1) == 1
							)

							// From here on the offsets are fixed, counted from the start of the
							// manufacturer data: RPM at 7, overload at 11, the two shorts at 15
							// and 17, the int at 19 and the two header bytes at 23 and 24.
							val totalRPM: Int = dataByteBuffer.getInt()

							val batteryOverload: Int = dataByteBuffer.getInt()

							val shortReading: Short = dataByteBuffer.getShort()
							val secondShortReading: Short = dataByteBuffer.getShort()
							val intReading: Int = dataByteBuffer.getInt()

							val backupIrHeader: Byte = dataByteBuffer.get()

							val irHeader: Byte = dataByteBuffer.get()

							val response: BleHabemusPressToolScanResponse = BleHabemusPressToolScanResponse(
									java.lang.String.format("%04x", advertisedBluetoothModelID.toInt()),
									bluetoothSerialNumber.toInt(),
									BaseToolHelper.formatSchemaVersion(batteryDay), BaseToolHelper.formatSchemaVersion(batteryMinutes), status, totalRPM, batteryOverload, shortReading.toInt(), secondShortReading.toInt(), intReading, backupIrHeader.toInt(), irHeader.toInt()
							)
							// toolModelId has to be set before the check below, which reads it
							// back from the response.
							response.toolModelId = toolModel!!.id


							// The parsed id is checked again against the press ids. A mismatch
							// yields null rather than falling back to the generic parser.
							if (containsModelId(response.toolModelId, toolModelsList) && isPressToolId(response.bluetoothAdvertisedId.toString())) {
								pressTool = BLEPressTool()
								pressTool!!.serialNumber = normalizeSerialNumber(device.serialNumber)
								pressTool!!.lastTimeSeenDate = device.scanDateTime
								pressTool!!.macAddress = device.macAddress
								// Serial, time and MAC come from the scan device and the rest from
								// the response. The name lookup reads pressTool.toolModelId only
								// after this update has run.
								pressTool!!.updateWithBlePressToolScanResponse(response)
								pressTool!!.setDeviceName(resolveDeviceName(_context, toolModelsList, pressTool!!.toolModelId, deviceNames))
								return pressTool
							} else return null

						} else if (bluetoothSerialNumber.toInt() == "6".toInt() || bluetoothSerialNumber.toInt() == "7".toInt()) {
							val dataByteBuffer: ByteBuffer = ByteBuffer.wrap(Arrays.copyOfRange(device.scanRecord, LinkUtils.sumRecordLengths(device.scanRecord), device.scanRecord.size))
							dataByteBuffer.order(ByteOrder.LITTLE_ENDIAN)

							val advertisedBluetoothModelID: Short = dataByteBuffer.getShort()
							val bluetoothSerialNumberACCU: Short = dataByteBuffer.getShort()

							val batteryDay: Byte = dataByteBuffer.get()
							val batteryMinutes: Byte = dataByteBuffer.get()

							// The status byte is handed whole to h_2.o; no bits are split here.
							val status: ScanResponseToolFlags = h_2.o(dataByteBuffer.get())

							val totalRPM: Int = dataByteBuffer.getInt()

							val batteryOverload: Int = dataByteBuffer.getInt()

							// Signed shorts are scaled to decimals: raw 12345 gives 12.345 and raw
							// 2500 gives 25.0. Raw values above 0x7FFF read as negative, so the
							// first value spans about -32.768 to 32.767.
							val firstScaledValue: Float = dataByteBuffer.getShort() / 1000.0f
							val secondScaledValue: Float = dataByteBuffer.getShort() / 100.0f
							// getInt is signed, and toLong keeps the sign, so 0xFFFFFFFF becomes
							// -1 rather than 4294967295.
							val trailingValue: Long = dataByteBuffer.getInt().toLong()

							// The second scaled value is passed twice
							val response: BlePressToolScanResponse = BlePressToolScanResponse(
									java.lang.String.format("%04x", advertisedBluetoothModelID.toInt()),
									bluetoothSerialNumberACCU.toInt(),
									BaseToolHelper.formatSchemaVersion(batteryDay), BaseToolHelper.formatSchemaVersion(batteryMinutes), status, totalRPM, batteryOverload, firstScaledValue, secondScaledValue, secondScaledValue, trailingValue
							)
							// As in the 8/9 branch, the matched model id is stamped before the id
							// check reads it.
							response.toolModelId = toolModel!!.id


							if (containsModelId(response.toolModelId, toolModelsList) && isPressToolId(response.bluetoothAdvertisedId.toString())) {
								pressTool = BLEPressTool()
								pressTool!!.serialNumber = normalizeSerialNumber(device.serialNumber)
								pressTool!!.lastTimeSeenDate = device.scanDateTime
								pressTool!!.macAddress = device.macAddress
								pressTool!!.updateWithBlePressToolScanResponse(response)
								pressTool!!.setDeviceName(resolveDeviceName(_context, toolModelsList, pressTool!!.toolModelId, deviceNames))
								return pressTool
							} else return null


						} else {

							val dataByteBuffer: ByteBuffer = ByteBuffer.wrap(Arrays.copyOfRange(device.scanRecord, LinkUtils.sumRecordLengths(device.scanRecord), device.scanRecord.size))
							dataByteBuffer.order(ByteOrder.LITTLE_ENDIAN)

							val advertisedBluetoothModelID: Short = dataByteBuffer.getShort()
							val bluetoothSerialNumberACE: Short = dataByteBuffer.getShort()

							// The second byte is only present when the first one is 2
							val batteryDay: Byte = dataByteBuffer.get()
							// This optional byte shifts every later field. If the first byte is 2,
							// the status byte sits at offset 6 and the record is 25 bytes;
							// otherwise it sits at 5 and the record is 24 bytes. For example, a
							// first byte of 1 gives batteryMinutes 0 and consumes no byte.
							val batteryMinutes: Byte = if (batteryDay.toInt() == "2".toInt()) dataByteBuffer.get() else 0.toByte()

							val status: ScanResponseToolFlags = h_2.o(dataByteBuffer.get())

							val totalRPM: Int = dataByteBuffer.getInt()

							val batteryOverload: Int = dataByteBuffer.getInt()

							val firstScaledValue: Float = dataByteBuffer.getShort() / 1000.0f
							val secondScaledValue: Float = dataByteBuffer.getShort() / 100.0f
							// Unlike the 6/7 layout, a third scaled short is present here, so the
							// response receives three distinct values.
							val thirdScaledValue: Float = dataByteBuffer.getShort() / 100.0f
							val trailingValue: Long = dataByteBuffer.getInt().toLong()

							val response: BlePressToolScanResponse = BlePressToolScanResponse(
									java.lang.String.format("%04x", advertisedBluetoothModelID.toInt()),
									bluetoothSerialNumberACE.toInt(),
									BaseToolHelper.formatSchemaVersion(batteryDay), BaseToolHelper.formatSchemaVersion(batteryMinutes), status, totalRPM, batteryOverload, firstScaledValue, secondScaledValue, thirdScaledValue, trailingValue
							)
							response.toolModelId = toolModel!!.id


							if (containsModelId(response.toolModelId, toolModelsList) && isPressToolId(response.bluetoothAdvertisedId.toString())) {
								pressTool = BLEPressTool()
								pressTool!!.serialNumber = normalizeSerialNumber(device.serialNumber)
								pressTool!!.lastTimeSeenDate = device.scanDateTime
								pressTool!!.macAddress = device.macAddress
								pressTool!!.updateWithBlePressToolScanResponse(response)
								pressTool!!.setDeviceName(resolveDeviceName(_context, toolModelsList, pressTool!!.toolModelId, deviceNames))
								return pressTool
							} else return null
						}

					} else if (toolModel != null && containsModelId(toolModel!!.id, toolModelsList)) {
						// Parse the passed in device
						val offset = LinkUtils.sumRecordLengths(device.scanRecord)
						val data = ByteBuffer.wrap(Arrays.copyOfRange(device.scanRecord, offset, device.scanRecord.size)) // remove initial data and just jump to manufacturer specific data
						data.order(ByteOrder.LITTLE_ENDIAN)

						val response: BLEGenericToolScanResponse?
						val protocolVersionByte = data.get(4)
						if (protocolVersionByte.toInt() == 3) {
							response = if (GenericToolType.isADMTool(toolModel)) {
								//Parse ADM Tools
								val admScanRecord = device.scanRecord
								// The shared generic fields come from ToolUtils.parseScanResponse.
								// The extra fields are read separately from byte 11 of the
								// manufacturer data and attached by wrapping that response.
								val admResponse = ToolUtils.parseScanResponse(admScanRecord)
								val dataRecord = Arrays.copyOfRange(admScanRecord, LinkUtils.sumRecordLengths(admScanRecord), admScanRecord.size)
								// Copied up to the full record length, so the tail is zero-padded
								val responseBuffer = ByteBuffer.wrap(Arrays.copyOfRange(dataRecord, 11, admScanRecord.size))
								responseBuffer.order(ByteOrder.LITTLE_ENDIAN)
								// The layout from byte 11 is the status flags, diameter index and
								// cable length, then two little-endian shorts, seven bytes in all.
								val statusFlagsByte: Byte = responseBuffer.get()
								val isRecording = BitExtractor.extractBits(statusFlagsByte, 1, 2) == 1
								// isImperial is true when the extracted bit is 0.
								val isImperial = BitExtractor.extractBits(statusFlagsByte, 1, 3) == 0

								val cableDiameterIndex: Byte = responseBuffer.get()

								val cableLength: Byte = responseBuffer.get()

								val cableDistance: Short = responseBuffer.getShort()

								val drumSpeed: Short = responseBuffer.getShort()
								val asdfResponse: BLEGenericAdmToolScanResponse = BLEGenericAdmToolScanResponse(admResponse)
								asdfResponse.cableDiameterIndex = cableDiameterIndex.toInt()
								asdfResponse.cableLength = cableLength.toInt()
								asdfResponse.isRecording = isRecording
								asdfResponse.isImperial = isImperial
								asdfResponse.cableDistance = cableDistance.toInt()
								asdfResponse.drumSpeed = drumSpeed.toInt()
								asdfResponse
							} else {
								ToolUtils.parseScanResponse(device.scanRecord)
							}
						} else if (protocolVersionByte.toInt() == 4 || protocolVersionByte.toInt() == 5) {
							// For the longer service UUID, versions 4 and 5 always use w_2.U
							// alone, whatever the model type. The RP251 and flex-shaft parsers are
							// reached only under the other UUID.
							response = if ("56420100-a454-11eb-bcbc-0242ac130002".equals(device.serviceUuid, ignoreCase = true)) {
								w_2.U(device.serviceUuid, device.scanRecord)
							} else if (GenericToolType.isRP251Tool(toolModel)) {
									val responseFrom251 = w_2.U(device.serviceUuid, device.scanRecord)
									val dataRecord251 = device.scanRecord.copyOfRange(LinkUtils.sumRecordLengths(device.scanRecord), device.scanRecord.size)
									// The RP251 block starts at byte 14 of the manufacturer data:
									// one status byte, two ints and two shorts, 13 bytes in all. A
									// shorter record throws BufferUnderflowException and the call
									// returns null.
									val responseBuffer251 = ByteBuffer.wrap(dataRecord251.copyOfRange(14, dataRecord251.size))
									responseBuffer251.order(ByteOrder.LITTLE_ENDIAN)

									val statusFlagsByte251: Byte = responseBuffer251.get()

									val asdfResponse = BleGenericRP251ToolScanResponse(responseFrom251)
									// Each of the eight flags is a single bit extracted at
									// positions 1 through 8 of the same status byte, with 1
									// meaning set.
									asdfResponse.serviceWarning = BitExtractor.extractBits(statusFlagsByte251, 1, 1) == 1

									asdfResponse.serviceLocked = BitExtractor.extractBits(statusFlagsByte251, 1, 2) == 1
									asdfResponse.boltOpen = BitExtractor.extractBits(statusFlagsByte251, 1, 3) == 1
									asdfResponse.temperatureOutOfRange = BitExtractor.extractBits(statusFlagsByte251, 1, 4) == 1
									asdfResponse.externalBatteryPresent = BitExtractor.extractBits(statusFlagsByte251, 1, 5) == 1
									asdfResponse.externalBatteryLow = BitExtractor.extractBits(statusFlagsByte251, 1, 6) == 1
									asdfResponse.internalBatteryPresent = BitExtractor.extractBits(statusFlagsByte251, 1, 7) == 1
									asdfResponse.internalBatteryLow = BitExtractor.extractBits(statusFlagsByte251, 1, 8) == 1

									// The signed ints are widened to Long and keep their sign, as
									// in the press layouts.
									asdfResponse.totalCycles = responseBuffer251.getInt().toLong()
									asdfResponse.cyclesUntilService = responseBuffer251.getInt().toLong()
									asdfResponse.batteryVoltage = responseBuffer251.getShort().toInt()
									asdfResponse.batteryTemperature = responseBuffer251.getShort().toInt()

									asdfResponse

							} else if (GenericToolType.isFlexShaftDrainCleanerTool(toolModel)) {

								val responseFromFlex = w_2.U(device.serviceUuid, device.scanRecord)
								// This wrap's position starts at the manufacturer-data offset
								// inside the full scan record, so position() is an absolute index
								// into device.scanRecord. That is why the copy below starts at
								// flexWrap.position() in the whole record.
								val flexWrap = ByteBuffer.wrap(device.scanRecord, LinkUtils.sumRecordLengths(device.scanRecord), device.scanRecord.size - LinkUtils.sumRecordLengths(device.scanRecord))
								flexWrap.order(ByteOrder.LITTLE_ENDIAN)

								// Skip the 2 byte Bluetooth Company ID and the 2 byte Advertised Bluetooth Model ID
								flexWrap.position(flexWrap.position() + 2)
								flexWrap.position(flexWrap.position() + 2)

								// The protocol byte sits at offset+4, then one byte is skipped,
								// then the flag byte sits at offset+6. Each set flag adds the
								// bytes of its optional field. Example with offset 10, version 4
								// and flags 0b011: the position is 17 after the flag byte, 18
								// after bit 0 and 23 after bit 1. One more skip leaves 24, where
								// the status byte is read.
								val protocolVersion = flexWrap.get()
								flexWrap.position(flexWrap.position() + 1)

								val toolAndJawId = flexWrap.get()

								// Optional fields announced by the flag bits
								if ((toolAndJawId.toInt() and 1) == 1) flexWrap.position(flexWrap.position() + 1)

								if ((toolAndJawId.toInt() shr 1 and 1) == 1) {
									flexWrap.position(flexWrap.position() + 1)
									flexWrap.position(flexWrap.position() + 4)
								}

								// toString of a Byte gives its decimal form, so this matches only
								// protocol version 5. Bit 3 adds a byte only in that version.
								if (protocolVersion.toString() == "5" && (toolAndJawId.toInt() shr 3 and 1) == 1)
									flexWrap.position(flexWrap.position() + 1)

								// One more byte always sits between the optional fields and the
								// status byte.
								flexWrap.position(flexWrap.position() + 1)

								val dataRecordFlex = device.scanRecord.copyOfRange(flexWrap.position(), device.scanRecord.size)
								val responseBufferFlex = ByteBuffer.wrap(dataRecordFlex)
								responseBufferFlex.order(ByteOrder.LITTLE_ENDIAN)
								// This is the same seven-byte layout as the ADM parser: status,
								// diameter index, length, distance and drum speed. isImperial is
								// again set from a bit that reads 0.
								val statusFlagsByteFlex = responseBufferFlex.get()
								val recording = BitExtractor.extractBits(statusFlagsByteFlex, 1, 2) == 1
								val isMetric = BitExtractor.extractBits(statusFlagsByteFlex, 1, 3) == 0

								val cableDiameterIndexFlex = responseBufferFlex.get()

								val cableLengthFlex = responseBufferFlex.get() // cable length
								val cableDistance = responseBufferFlex.getShort() // Cable distance
								val drumSpeed = responseBufferFlex.getShort() // drum speed

								val asdfResponse = BleGenericFlexShaftToolScanResponse(responseFromFlex)
								asdfResponse.cableDiameterIndex = cableDiameterIndexFlex.toInt()
								asdfResponse.cableLength = cableLengthFlex.toInt()
								asdfResponse.isRecording = recording
								asdfResponse.isImperial = isMetric
								asdfResponse.cableDistance = cableDistance.toInt()
								asdfResponse.drumSpeed = drumSpeed.toInt()

								asdfResponse

							} else {
								w_2.U(device.serviceUuid, device.scanRecord)
							}
						} else {
							// Unknown protocol version.
							response = null
						}

						// A null response, such as the one an unknown protocol version leaves,
						// ends the call with null.
						if (response == null) {
							return null
						}
						response.toolModelId = toolModel!!.id

						// Only a response with brandId 1 becomes a tool. Any other brand skips
						// this block, and the method ends at its final null return.
						if (containsModelId(response.toolModelId, toolModelsList) && response.brandId == 1) {
							genericTool = BLEGenericTool()
							genericTool!!.serialNumber = normalizeSerialNumber(device.serialNumber)
							genericTool!!.lastTimeSeenDate = device.scanDateTime
							genericTool!!.macAddress = device.macAddress

							genericTool!!.updateWithGenericBleToolScanResponse(response)
							// The bootloader flag comes straight from the scan device, not from
							// the parsed response.
							genericTool!!.isStuckInBootloader = device.isStuckInBootloader

							val toolName = resolveDeviceName(_context, toolModelsList, genericTool!!.toolModelId, deviceNames)
							genericTool!!.deviceName = toolName

							return genericTool
						}
					}
				} else if (device.serviceUuid.equals("fdea", ignoreCase = true)) {

					// offset is used only for the fixed parse below. The loop walks its own buffer
					// from byte 0, only to confirm that a manufacturer-specific structure exists.
					val offset = LinkUtils.sumRecordLengths(device.scanRecord)
					val data = ByteBuffer.wrap(device.scanRecord)
					data.order(ByteOrder.LITTLE_ENDIAN)

					// Walk the advertising structures until the manufacturer specific one is found
					while (true) {
						// Each structure starts with a length byte counting the type byte and the
						// data, followed by the type. Masking with 0xff keeps values 128 to 255
						// positive.
						val length: Int = data.get().toInt() and 0xff

						// Data type value: 1 byte (0xff = manufacturer specific)
						val type: Int = data.get().toInt() and 0xff
						// A non-manufacturer structure is skipped by reading length - 1 data
						// bytes. A length of 0 skips nothing, and the next byte is read as a new
						// length. Without any 0xff structure, reads run past the end and the
						// BufferUnderflowException catch returns null.
						if (type != 255) {
							// Skip the rest of this structure
							for (i: Int in 0..length - 1 - 1) {
								data.get()
							}
							continue
						}

						// Parse buffer
						val buffer: ByteBuffer = ByteBuffer.wrap(Arrays.copyOfRange(device.scanRecord, offset, device.scanRecord.size))
						buffer.order(ByteOrder.LITTLE_ENDIAN)

						// The fixed 10-byte layout is a model id short, a serial short, a state
						// byte, a flag byte and four IP bytes.
						val seeScanToolModelId: Short = buffer.getShort()

						val seeScanSerialNumber: Short = buffer.getShort()

						val stateValue: Byte = buffer.get()

						val mycaptureFlags: Byte = buffer.get()

						// Only the three lowest bits of the flag byte are read, bit 0 first.
						val stateFlags = SeeScanToolStatusFlags((mycaptureFlags.toInt() and 1) == 1, (mycaptureFlags.toInt() shr 1 and 1) == 1,
								(mycaptureFlags.toInt() shr 2 and 1) == 1)

						// IP: 4 bytes
						val stateIPAddress = (buffer.get().toInt() and 0xff).toString() +
								"." + (buffer.get().toInt() and 0xff).toString() +
								"." + (buffer.get().toInt() and 0xff).toString() +
								"." + (buffer.get().toInt() and 0xff).toString()


						// This skips the 10 bytes just parsed; everything after them is treated as
						// the product name.
						val remaining = offset + 10

						val bytesNotParsed = Arrays.copyOfRange(device.scanRecord, remaining, device.scanRecord.size)

						var hasNameCount = 0
						// Non-zero bytes are counted only to detect an all-zero tail; any count
						// above zero means a name exists.
						for (test in bytesNotParsed) {
							if (test.toInt() != 0) {
								hasNameCount++
							}
						}
						// Name is the remaining bytes without trailing zeros
						val bluetoothProductName: String?
						if (hasNameCount == 0) {
							bluetoothProductName = null
						} else {
							// Trailing zeros are trimmed, but zeros inside the name are kept, so
							// bytes [x, 0, y, 0, 0] keep three bytes. The String constructor
							// decodes them with the platform default charset.
							var lastIndex = bytesNotParsed.size - 1
							while (lastIndex >= 0 && bytesNotParsed[lastIndex].toInt() == 0) {
								lastIndex--
							}
							bluetoothProductName = String(bytesNotParsed.copyOf(lastIndex + 1))
						}

						// The model id is passed as lowercase hex without padding, so short 0x0102
						// gives "102". A negative short becomes eight hex digits through
						// Integer.toHexString.
						val response = SeeScanBleToolScanResponse(
								Integer.toHexString(seeScanToolModelId.toInt()), seeScanSerialNumber.toInt(), stateValue, stateFlags,
								stateIPAddress, bluetoothProductName
						)

						// Only ids listed in SeeScanBLEModelToolIds produce a tool; any other id
						// returns null.
						if (isSeeScanToolId(response.getExternalModelId().toString())) {
							seeScanTool = BLESeeScanTool()
							seeScanTool!!.updateWithSeeScanBleToolScanResponse(response)
							seeScanTool!!.serialNumber = normalizeSerialNumber(device.serialNumber)
							seeScanTool!!.lastTimeSeenDate = device.scanDateTime
							seeScanTool!!.macAddress = device.macAddress

							val seeScanPressToolModelID: Int = seeScanTool!!.advertisedBluetoothModelId

							// The name starts as the localized unknown-model text and is replaced
							// by each matching model's product name, so the last match in the list
							// wins.
							var seeScanDeviceName: String? = LinkUtils.getLocalizedResources(_context).getString(R.string.tool_model_unknown)

							val wirelessCompanyID: String = "05F3"
							var registeredTools: List<ConnectedToolModel> = toolModelsList
							for (toolModel in registeredTools) {
								// Models are matched on the fixed company id and on their
								// advertised id parsed as a decimal int. A non-numeric id throws
								// NumberFormatException, an IllegalArgumentException, which the
								// outer catch turns into a null result.
								if (toolModel.advertisedBluetoothModelId != null && !toolModel.advertisedBluetoothModelId.isEmpty() && toolModel.bluetoothCompanyId != null && toolModel.bluetoothCompanyId.equals(wirelessCompanyID, ignoreCase = true) && toolModel.advertisedBluetoothModelId.toInt() == seeScanPressToolModelID) {
									seeScanDeviceName = toolModel.productName
								}
							}
							seeScanTool!!.deviceName = seeScanDeviceName

							try {
								var seeScanAdvertisedModel: String = seeScanTool!!.advertisedBluetoothModelId.toString() as String
								// The advertised id is passed in decimal form. On SQLException the
								// stack trace is printed and the tool is still returned, without a
								// model id.
								val modelId: Int = aToolAssetManager.findModelIdByBluetoothModel(seeScanAdvertisedModel)

								// -1 means no matching model was found
								if (modelId != -1) {
									seeScanTool!!.setModelId(modelId)
								}

							} catch (throwables: SQLException) {
								throwables.printStackTrace()
							}
							return seeScanTool
						} else return null
					}
				} else {
					// Unknown Bluetooth service (service UUID)
					return null
				}
				} catch (e: BufferUnderflowException) {
					// Advertisement shorter than its announced layout
					return null
				} catch (e: IndexOutOfBoundsException) {
					// This is reached by copyOfRange with a start beyond the record, or by an
					// absolute get past the end.
					return null
				} catch (e: IllegalArgumentException) {
					// This is also reached by copyOfRange with a start past its end, by
					// NumberFormatException from parsing model ids, and by a ByteBuffer position
					// set beyond the limit in the flex-shaft walk.
					return null
				}
			}
			// This is reached only when no branch returned a tool: a null device, or the
			// first-UUID path without a matching model or with a brand other than 1. genericTool
			// is therefore still null here.
			return genericTool
		}

		@JvmStatic
		fun createRegisteredTool(toolModel: ConnectedToolModel): RegisteredBLETool {
			// The class is chosen from stored model data alone. The first UUID with a press id
			// gives a press tool, and "fdea" with an id accepted by isSeeScanToolId gives that
			// tool class. The longer UUID and everything else get the generic class.
			return if (toolModel.bluetoothServiceUuid.equals("fe20", ignoreCase = true) && isPressToolId(toolModel.advertisedBluetoothModelId)) {
				RegisteredBLEPressTool()
			} else if (toolModel.bluetoothServiceUuid.equals("fdea", ignoreCase = true) && isSeeScanToolId(toolModel.advertisedBluetoothModelId)) {
				RegisteredBLESeeScanTool()
			} else {
				RegisteredBLEGenericTool()
			}
		}

		@JvmStatic
		fun isPressToolId(bluetoothAdvertisedModelId: String?): Boolean {
			// This is a linear scan over the enum values with case-insensitive equality. A null
			// argument matches nothing and returns false.
			for (bleModelToolId: RegisteredBLEPressTool.PressBLEModelToolIds in RegisteredBLEPressTool.PressBLEModelToolIds.values()) {
				if (bleModelToolId.getId().equals(bluetoothAdvertisedModelId, ignoreCase = true)) {
					return true
				}
			}
			return false
		}

		@JvmStatic
		fun isSeeScanToolId(bluetoothAdvertisedModelId: String?): Boolean {
			// This follows the same rule as isPressToolId, checked against SeeScanBLEModelToolIds.
			for (bleModelToolId: RegisteredBLESeeScanTool.SeeScanBLEModelToolIds in RegisteredBLESeeScanTool.SeeScanBLEModelToolIds.values()) {
				if (bleModelToolId.id.equals(bluetoothAdvertisedModelId, ignoreCase = true)) {
					return true
				}
			}
			return false
		}
	}
}
