package unnamed;

// The fonts by number (the one there is).
public class FontLoader extends Scroller {
  public static Font get(int id) {
    return Font.current;
  }
}
