package app.binary;

/**
 * The 120-byte settings block of a user profile, in a DocumentInfo and in the GetUserProfile
 * payload. Its bytes are passed over; none of its values is read.
 */
public final class ProfileSettings {
	public static ProfileSettings fromBytes(byte[] data) {
		return new ProfileSettings();
	}
}
