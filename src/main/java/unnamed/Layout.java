/*
 * Holds interface labels as static strings that any code may read or replace.
 */
package unnamed;

// The interface's words.
public final class Layout {
  public static String questsText = "Quests", backText = "Back", doneText = "Sent", closeText = "Close", totalText = "Total:";
}
