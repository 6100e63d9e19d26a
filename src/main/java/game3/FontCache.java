package game3;

// Base of the tab pages; the fonts by colour id.
public abstract class FontCache extends Util {
    // 0 text, 1 titles, 2 labels (names), 3 good news, 4 bad news
    public static Font getFont(int id) {
        switch (id) {
        case 1:
            return Font.header;
        case 2:
            return Font.labelFont;
        case 3:
            return Font.positive;
        case 4:
            return Font.negative;
        default:
            return Font.normal;
        }
    }
}
