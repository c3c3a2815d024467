/*
 * Mutable holder for a single short value, zero until assigned.
 */
package app.binary;

public final class ShortRecord {
	public short value;
}
