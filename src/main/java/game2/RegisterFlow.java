package game2;

// Whether this build logs in through a register screen (off here).
public final class RegisterFlow {
    /**
     * Left at its default of false, so the register flow stays off.
     */
    public static boolean active;
}
