package game3;

// An animation frame: the cells drawn behind (base) and in front (extra).
public final class EffectLayer {
    public ObjectList base;
    public ObjectList extra;

    public EffectLayer(ObjectList base, ObjectList extra) {
        this.base = base;
        this.extra = extra;
    }
}
