package unnamed;

// The interface's words.
public final class Layout {
  public static String spawnListText = "Quests", defaultStyle = "Back", doneText = "Sent", closeText = "Close", totalText = "Total:";
}
