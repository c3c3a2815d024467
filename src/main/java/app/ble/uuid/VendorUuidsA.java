/*
 * Defines four UUID strings on one vendor base, with A100 to A103 formatted into hex digits 5–8,
 * for example 27CAA100-A724-479C-82E4-8986E454DC41.
 */
package app.ble.uuid;

public abstract class VendorUuidsA {
	public static final String vendorUuidA100 = String.format("27CA%s-A724-479C-82E4-8986E454DC41", "A100");
	public static final String vendorUuidA101 = String.format("27CA%s-A724-479C-82E4-8986E454DC41", "A101");
	public static final String vendorUuidA102 = String.format("27CA%s-A724-479C-82E4-8986E454DC41", "A102");
	public static final String vendorUuidA103 = String.format("27CA%s-A724-479C-82E4-8986E454DC41", "A103");
}
