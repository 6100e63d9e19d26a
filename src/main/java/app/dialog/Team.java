package app.dialog;

// A team the player or a guardian belongs to.
public final class Team {
    /**
     * Its only field; zero until assigned.
     */
    public int id;
}
