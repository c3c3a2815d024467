/*
 * Immutable descriptor tying a code, index and NG2016Commands value to flags, an optional boxed
 * mask and a label.
 */
package app.binary;

import com.welsafen.softwaresolutions.link.dao.protocol.habemus.NG2016Commands;

public final class TagRecord {
	public final String code;
	public final int index;
	public final NG2016Commands command;

	public final short flags;
	public final Byte mask;
	public final String label;

	public TagRecord(String code, int index, NG2016Commands command, short flags, Byte mask,
	                 String label) {
		this.code = code;
		this.index = index;
		this.command = command;
		this.flags = flags;
		this.mask = mask;
		this.label = label;
	}

	/**
	 * Shows only the label, so a null label prints "Tag: null".
	 */
	@Override
	public String toString() {
		return "Tag: " + label;
	}
}
