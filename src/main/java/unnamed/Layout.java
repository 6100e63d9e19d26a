package unnamed;

// The interface's words.
public final class Layout {
  public static String spawnListText = "Quests", backText = "Back", doneText = "Sent", closeText = "Close", totalText = "Total:";
}
