package game3;

// The world's scenery objects.
public final class Scene {
    public final ObjectList objects = new ObjectList();

    public final void clear() {
        objects.clear();
    }
}
