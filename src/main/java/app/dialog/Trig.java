package app.dialog;

// Whole-degree trigonometry in fixed point (x1024), screen coordinates (y down).
public final class Trig {
    public static int cos(int deg) {
        return (int) Math.floor(Math.cos(Math.toRadians(deg)) * 1024 + 0.5);
    }

    public static int sin(int deg) {
        return (int) Math.floor(Math.sin(Math.toRadians(deg)) * 1024 + 0.5);
    }

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    // the angle 0-359 of (dx, dy), so that cos follows dx and sin dy
    public static int atan2(int dx, int dy) {
        int a = (int) Math.floor(Math.toDegrees(Math.atan2(dy, dx)) + 0.5);
        return wrapAngle(a);
    }

    public static int wrapAngle(int a) {
        a %= 360;
        return a < 0 ? a + 360 : a;
    }
}
