package game2;

// The reach of a suicide mob's blast, and the last sound the world asked for (this build plays none).
public final class Combat {
    public static int hitRadius = 24, lastSound;
}
