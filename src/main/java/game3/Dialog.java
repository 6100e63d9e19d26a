package game3;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

// The NPC talk window's state (message, title, portrait) and, as an instance, character creation:
// the phone's text box asks for the name, and the slot, name and class go to the server.
public final class Dialog implements CommandListener {
    public static boolean visible;
    public static Object message;
    public static Object title;
    public static Object portrait;
    public static int pendingAction;
    private static final Command OK = new Command(Constants.textCreate, Command.OK, 1);
    private static final Command BACK = new Command(Constants.backLabel, Command.BACK, 2);
    private byte slot;
    private TextBox box;

    public final void open(byte slot) {
        this.slot = slot;
        // The text box is filled in with "Knight" and the slot number from 1, at most 12
        // characters.
        box = new TextBox(Constants.textCreate, "Knight" + (slot + 1), 12, TextField.ANY);
        box.addCommand(OK);
        box.addCommand(BACK);
        box.setCommandListener(this);
        Display.getDisplay(game3.com.silverknight.TemMidlet.instance).setCurrent(box);
    }

    public final void commandAction(Command c, Displayable d) {
        // The game is shown again whichever command was chosen, and the dialog is cleared on both.
        Display.getDisplay(game3.com.silverknight.TemMidlet.instance).setCurrent(Game.instance);
        if (c == OK)
            create(box.getString());
        Game.currentDialog = null;
    }

    // the class follows the slot: warrior, archer, mage
    public final void create(String name) {
        // A blank name sends nothing; the name is sent trimmed.
        if (name.trim().length() > 0)
            Requests.getInstance().createCharacter(slot, name.trim(), (byte) (slot % 4));
    }
}
