/*
 * Collects BLE service and characteristic UUIDs as strings. Most are built by String.format from
 * one vendor base, and three from the standard Bluetooth base. Every static field is computed at
 * class initialization in textual order. Later fields either format a value directly or copy an
 * earlier field, so several names can stand for one UUID.
 */
package app.ble.uuid;

import base.UuidBase;

/** BLE UUID 集合。 */
public abstract class GattServiceUuids extends UuidBase {
	/**
	 * The %s fills hex digits 5–8, so this gives 04000500-7c69-4eaa-8d04-afe496540aa1. Each
	 * 0400-based field differs from the others only in those four digits, and each uuidXXXX name
	 * repeats them.
	 */
	public static final String uuid0500 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0500");
	public static final String uuid0501 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0501");
	public static final String uuid0502 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0502");
	public static final String uuid0504 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0504");
	public static final String uuid0300 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0300");
	public static final String uuid0301 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0301");
	public static final String uuid0302 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0302");
	public static final String uuid0303 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0303");
	public static final String uuid0100 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0100");
	public static final String uuid0101 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0101");
	public static final String uuid0400 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0400");
	public static final String uuid0401 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0401");
	public static final String uuid0402 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0402");
	public static final String uuid0403 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0403");
	public static final String uuidff01 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "ff01");
	public static final String uuid0404 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0404");
	public static final String uuid0405 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0405");
	public static final String uuid0406 = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0406");
	/**
	 * The standard Bluetooth base takes a 16-bit id in the same position and is written in
	 * upper-case hex, unlike the vendor base. java.util.UUID.fromString accepts either case, but
	 * String.equals against a lower-case form would not match.
	 */
	public static final String uuidServiceBattery = String.format("0000%s-0000-1000-8000-00805F9B34FB", "180F");
	public static final String uuidBatteryLevel = String.format("0000%s-0000-1000-8000-00805F9B34FB", "2A19");
	public static final String uuidServiceSpecific2BED = String.format("0000%s-0000-1000-8000-00805F9B34FB", "2BED");

	/** The same UUIDs under the names the Kotlin operations use. */
	public static final String UUID_0300 = uuid0300;
	/**
	 * These values come from String.format calls, so they are not compile-time constants. Each
	 * alias reads its source field when the class initializes, so moving an alias above its source
	 * would leave it null.
	 */
	public static final String UUID_0303 = uuid0303;
	public static final String UUID_0400 = uuid0400;
	public static final String UUID_0401 = uuid0401;
	public static final String UUID_0405 = uuid0405;
	public static final String UUID_SERVICE_BATTERY = uuidServiceBattery;
	public static final String UUID_BATTERY_LEVEL = uuidBatteryLevel;
	public static final String UUID_SERVICE_SPECIFIC_2BED = uuidServiceSpecific2BED;

	/** The shared base itself, with 0000 in hex digits 5–8. */
	public static final String SHARED_UUID = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0000");
	public static final String LOG_TAG = "GattServiceUuids";
	/** The 0100 service notifies the signed nonce (0102) and the public key configuration (0101). */
	public static final String COMMAND_RESPONSE_PUBLIC_KEY_SERVICE_UUID = uuid0100;
	/**
	 * This name, the one above and NONCE_SERVICE_UUID all hold uuid0100, so lookups for any of
	 * these features find the same service.
	 */
	public static final String PUBLIC_KEY_CONFIGURATION_SERVICE_UUID = uuid0100;
	public static final String PUBLIC_KEY_CONFIGURATION_CHARACTERISTIC_UUID = uuid0101;
	public static final String NONCE_SERVICE_UUID = uuid0100;
	/**
	 * No uuid0102 field exists, so the value is formatted here directly, giving
	 * 04000102-7c69-4eaa-8d04-afe496540aa1.
	 */
	public static final String NONCE_PACKET_CHARACTERISTIC_UUID = String.format("0400%s-7c69-4eaa-8d04-afe496540aa1", "0102");
	/** The locking service and its lock status characteristic, as ReadLockStatusBleOperation reads them. */
	public static final String LOCKING_SERVICE = uuid0500;
	public static final String LOCK_STATUS_CHARACTERISTIC = uuid0501;
}
