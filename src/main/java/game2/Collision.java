package game2;

// The map's blocks besides its tiles (NPCs' stalls): the player does not walk into them.
public final class Collision {
    private final ObjectList rects = new ObjectList("blocks");

    public final void addRect(int x, int y, int w, int h) {
        rects.add(new int[] { x, y, w, h });
    }

    public final boolean blocked(int x, int y) {
        for (int i = 0; i < rects.size(); i++) {
            int[] r = (int[]) rects.get(i);
            if (x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3])
                return true;
        }
        return false;
    }

    public final void clear() {
        rects.clear();
    }
}
