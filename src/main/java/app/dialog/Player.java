package app.dialog;

// The player's free points and attributes: [0] base, [1] bonus, for strength, agility, vitality, spirit.
public final class Player {
    public static int statPoints;
    public static int[][] attributes = new int[2][4];
}
