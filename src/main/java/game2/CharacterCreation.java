package game2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

// Character creation: the phone's text box asks for the name, and the slot, name and class go to the server.
public final class CharacterCreation implements CommandListener {
    private static final Command OK = new Command(Strings.createLabel, Command.OK, 1);
    private static final Command BACK = new Command(Strings.backLabel, Command.BACK, 2);
    private byte slot;
    private TextBox box;

    public final void show(byte slot) {
        this.slot = slot;
        // The default name follows the slot, e.g. slot 0 gives "Knight1"; at most 12 characters.
        box = new TextBox(Strings.createLabel, "Knight" + (slot + 1), 12, TextField.ANY);
        box.addCommand(OK);
        box.addCommand(BACK);
        box.setCommandListener(this);
        Display.getDisplay(game2.com.silverknight.TemMidlet.instance).setCurrent(box);
    }

    public final void commandAction(Command c, Displayable d) {
        // The game comes back whichever command was picked, before anything is sent.
        Display.getDisplay(game2.com.silverknight.TemMidlet.instance).setCurrent(GameState.instance);
        if (c == OK)
            create(box.getString());
        // Cleared for either command.
        GameState.creation = null;
    }

    // the class follows the slot: warrior, archer, mage
    public final void create(String name) {
        // A blank name sends nothing; the name goes trimmed.
        if (name.trim().length() > 0)
            NetClient.get().createCharacter(slot, name.trim(), (byte) (slot % 4));
    }
}
