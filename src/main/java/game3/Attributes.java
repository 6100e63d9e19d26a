package game3;

// The stats' names, units and fonts, and the painter of item effects.
public final class Attributes {
    public static EffectPainter effectPainter = new EffectPainter();
}
