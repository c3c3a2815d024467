/*
 * Mutable float min/max pair with an int count; nothing enforces min ≤ max.
 */
package app.binary;

public final class RangeInfo {
	public float min;
	public float max;

	public int count;
}
