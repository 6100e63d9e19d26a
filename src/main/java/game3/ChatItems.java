/*
 * Holds an array of chat items, which is null until assigned.
 */
package game3;

public final class ChatItems
{
	public ChatItem[] items = null;
};
