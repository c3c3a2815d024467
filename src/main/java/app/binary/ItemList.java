/*
 * Holds untyped items and a count that nothing here ties to the list's size.
 */
package app.binary;

import java.util.ArrayList;

public final class ItemList {
	public ArrayList<Object> items;

	public int count;
}
