/*
 * Declares the same four names with the same String.format calls as VendorUuidsA, so each field
 * here equals its namesake there.
 */
package app.ble.uuid;

public abstract class VendorUuidsB {
	public static final String vendorUuidA100 = String.format("27CA%s-A724-479C-82E4-8986E454DC41", "A100");
	public static final String vendorUuidA101 = String.format("27CA%s-A724-479C-82E4-8986E454DC41", "A101");
	public static final String vendorUuidA102 = String.format("27CA%s-A724-479C-82E4-8986E454DC41", "A102");
	public static final String vendorUuidA103 = String.format("27CA%s-A724-479C-82E4-8986E454DC41", "A103");
}
