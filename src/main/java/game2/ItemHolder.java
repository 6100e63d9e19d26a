/*
 * Holds one public Item array and has no behavior of its own.
 */
package game2;

public final class ItemHolder {

	public Item[] items;
}
