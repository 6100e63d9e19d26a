package game2;

public final class UpgradeScreen extends TabPage
{
    private int listPadding;
    private int arrowOffset;
    private String infoText;
    private ScrollPanel scrollPanel;
    private Panel upgradePanel;
    private Panel allPanel;
    private Panel maxPanel;
    private DialogBox amountDialog;
    private Panel amountPanel;
    private int linkIndex;
    private int scrollPos;
    private int scrollY;
    private int furyIndex;
    private int rowHeight;
    private int rowOffset;
    
    public UpgradeScreen(final String title) {
        this.rowHeight = 20;
        this.rowOffset = 0;
        this.arrowOffset = 30;
        this.furyIndex = 0;
        this.infoText = "";
        super.mode = 2;
        super.title = title;
        if (GameState.touch) {
            this.rowHeight = 22;
        }
        if (GameState.screenWidth <= 200) {
            this.rowHeight = 18;
        }
        this.rowOffset = this.rowHeight - 20;
        this.contentX = super.baseX + TabPage.margin + TabPage.spacing * 3;
        this.contentY = GameState.screenHeight / 5 + TabPage.margin;
        this.listPadding = TabPage.panelWidth / 4;
        super.backButton = new Panel(Constants.backLabel, -1, this);
        if (GameState.touch) {
            super.backButton.label = Constants.compactBackLabel;
        }
        this.upgradePanel = new Panel(Constants.upgradeLabel, 0, this);
        this.allPanel = new Panel(Constants.confirmLabel, 3, this);
        this.amountPanel = new Panel(Constants.confirmLabel, 1, this);
        this.maxPanel = new Panel(Constants.confirmLabel, 2, this);
        this.layout();
    }
    
    public final void layout() {
        final int y = this.contentY + 4 + GameState.lineHeight + this.rowHeight * Constants.statNames.length + 2;
        final int h = TabPage.panelHeight - (GameState.lineHeight + 2 + this.rowHeight * Constants.statNames.length);
        this.scrollPos = Effects.player.entries.length * GameState.lineHeight - h + 5;
        this.scrollPanel = new ScrollPanel(this.contentX, y, TabPage.panelWidth, h, 0, 0, this.scrollPos);
        if (TabPage.listWidth > 0) {
            this.scrollPanel.viewX = TabPage.listX;
            this.scrollPanel.viewY = TabPage.listY + TabPage.margin;
            this.scrollPanel.viewWidth = TabPage.listWidth;
            this.scrollPanel.viewHeight = TabPage.panelHeight - TabPage.margin;
            this.scrollPanel.contentHeight = Effects.player.entries.length * GameState.lineHeight - this.listHeight + TabPage.margin + 10;
        }
        if (this.scrollPos < 0) {
            this.scrollPos = 0;
        }
        GameScreen.scroller.setRange(0, this.scrollPanel.contentHeight, 0, 0);
        if (!GameState.touch) {
            super.defaultButton = super.backButton;
            if (Player.gold > 0) {
                super.focusButton = this.upgradePanel;
            }
        }
        this.furyIndex = 0;
        super.layout();
        if (GameState.detailMode) {
            for (int i = 0; i < Effects.player.entries.length; ++i) {
                final StatEntry se;
                if ((se = Effects.player.entries[i]).id < 23 || se.id > 26) {
                    this.infoText = new StringBuffer(String.valueOf(this.infoText)).append(Attributes.names[se.id]).append(": ").append(Attributes.format(Attributes.formats[se.id], se.value)).append("\n").toString();
                }
            }
        }
    }
    
    @Override
    public final void reset() {
        TabPage.inputState = 0;
        this.linkIndex = 0;
        super.reset();
    }
    
    @Override
    public final void onAction(final int n, final int n2) {
        switch (n) {
            case -1: {
                this.reset();
                break;
            }
            case 0: {
                if (Player.gold == 1) {
                    GameState.showDialog(new StringBuffer(String.valueOf(Constants.singleUpgradePrompt)).append(Constants.statNames[this.linkIndex]).append(Constants.effectSeparator).append(this.formatStat(1)).toString(), this.maxPanel);
                    break;
                }
                if (Player.gold > 0) {
                    (this.amountDialog = new DialogBox()).showTextInput(new StringBuffer(String.valueOf(Constants.amountPrompt)).append(Constants.statNames[this.linkIndex]).append(" (").append(Constants.availableLabel).append(Player.gold).append(") ").toString(), this.allPanel, true, Constants.amountHint);
                    GameState.activeDialog = this.amountDialog;
                    break;
                }
                break;
            }
            case 1: {
                short parseShort = 0;
                try {
                    parseShort = Short.parseShort(this.amountDialog.input.getText());
                }
                catch (Exception ex) {}
                if (parseShort < 1) {
                    return;
                }
                if (parseShort > Player.gold) {
                    GameState.showToast(new StringBuffer(String.valueOf(Constants.amountTooHighMessage)).append(Player.gold).toString());
                    break;
                }
                NetClient.get().sendUpgrade((byte)0, (byte)this.linkIndex, parseShort);
                GameState.refreshState();
                if (Effects.tutorial.atStep(7, 6)) {
                    final Tutorial questLog = Effects.tutorial;
                    ++questLog.stage;
                    Effects.tutorial.advance();
                    break;
                }
                break;
            }
            case 2: {
                NetClient.get().sendUpgrade((byte)0, (byte)this.linkIndex, (short)1);
                if (Effects.tutorial.atStep(7, 6)) {
                    final Tutorial questLog2 = Effects.tutorial;
                    ++questLog2.stage;
                }
                GameState.refreshState();
                break;
            }
            case 3: {
                short parseShort2 = 0;
                try {
                    parseShort2 = Short.parseShort(this.amountDialog.input.getText());
                }
                catch (Exception ex2) {}
                if (parseShort2 < 1) {
                    return;
                }
                if (parseShort2 > Player.gold) {
                    GameState.showToast(new StringBuffer(String.valueOf(Constants.amountTooHighMessage)).append(Player.gold).toString());
                    break;
                }
                GameState.showDialog(new StringBuffer(String.valueOf(parseShort2)).append(Constants.multiUpgradePrompt).append(Constants.statNames[this.linkIndex]).append(Constants.effectSeparator).append(this.formatStat(parseShort2)).toString(), this.amountPanel);
                break;
            }
        }
        super.onAction(n, n2);
    }
    
    @Override
    public final void paint(final ScaledGraphics graphics2) {
        final int n = this.contentY + 4;
        int n2 = this.contentX + 4;
        Font.standard.drawString(graphics2, new StringBuffer(String.valueOf(Constants.pointsLabel)).append(Player.gold).toString(), n2, n, 0, false);
        int n3 = n + (GameState.lineHeight + 2);
        for (int i = 0; i < Constants.statNames.length; ++i) {
            final int n4 = this.contentX + this.listPadding - this.listPadding / 4 + this.arrowOffset;
            final int n5 = n3 + this.rowHeight * i + this.rowOffset;
            if (GameState.frameStyle) {
                TabPage.drawPanel(graphics2, n4 + 2 - this.rowOffset / 2, n5 - 1 - this.rowOffset / 2, 24 + this.rowOffset, 13 + this.rowOffset, 4);
            }
            else {
                graphics2.drawRegion(TabPage.sprites[12], 0, 0, 24 + this.rowOffset, 13 + this.rowOffset, 0, n4 + 2 - this.rowOffset / 2, n5 - 1 - this.rowOffset / 2, 0);
            }
            Font.standard.drawString(graphics2, Constants.statNames[i] + ":", n4 - this.rowOffset / 2 - this.arrowOffset - this.listPadding / 2 - (GameState.detailMode ? 4 : 0), n5, 0, true);
            Font.standard.drawString(graphics2, new StringBuffer(String.valueOf(Player.stats[0][i])).toString(), n4 + 14, n5, 2, true);
            if (Player.stats[1][i] > 0) {
                Font.hintFont.drawString(graphics2, "+" + Player.stats[1][i], n4 + 26 + this.rowOffset, n5, 0, false);
            }
        }
        graphics2.setColor(TabPage.colors[3]);
        if (this.linkIndex != 4 && (this.furyIndex > 0 || !GameState.touch) && TabPage.inputState == 1) {
            graphics2.drawRectScaled(this.contentX + this.listPadding - this.listPadding / 4 + this.arrowOffset + 2 - this.rowOffset / 2, n3 + this.rowHeight * this.linkIndex + this.rowOffset / 2 - 1, 24 + this.rowOffset, 13 + this.rowOffset);
        }
        int scaledY = n3 + this.rowHeight * Constants.statNames.length;
        if (TabPage.listWidth > 0) {
            Font.standard.drawString(graphics2, Constants.statsTitle, TabPage.listX + TabPage.listWidth / 2, TabPage.listY + TabPage.margin / 4, 2, false);
        }
        if (TabPage.listWidth > 0) {
            GameState.resetClip(graphics2);
            graphics2.setClipScaled(TabPage.listX, TabPage.listY + TabPage.margin + 4, TabPage.listWidth, this.listHeight - TabPage.margin - 6);
            graphics2.translateScaled(TabPage.listX, TabPage.listY + TabPage.margin);
            scaledY = (n2 = 4);
            graphics2.translateScaled(0, -GameScreen.scroller.offset);
        }
        else {
            if (!GameState.detailMode && this.linkIndex == 4) {
                if (GameScreen.scroller.offset > 0) {
                    graphics2.drawRegion(TabPage.sprites[7], 0, 0, 13, 8, 0, this.contentX + TabPage.panelWidth - 16, scaledY - 2 + GameState.frame % 3, 0);
                }
                if (GameScreen.scroller.offset < GameScreen.scroller.maxOffset) {
                    graphics2.drawRegion(TabPage.sprites[7], 0, 8, 13, 8, 0, this.contentX + TabPage.panelWidth - 16, this.contentY + TabPage.panelHeight - 10 - GameState.frame % 3, 0);
                }
            }
            if (!GameState.detailMode) {
                graphics2.setClipScaled(this.contentX, scaledY - 5, TabPage.panelWidth, this.contentY + TabPage.panelHeight - scaledY + 3);
                graphics2.translateScaled(0, -GameScreen.scroller.offset);
            }
        }
        if (!GameState.detailMode) {
            for (int j = 0; j < Effects.player.entries.length; ++j) {
                final StatEntry statEntry;
                if ((statEntry = Effects.player.entries[j]).id < 23 || statEntry.id > 26) {
                    Object main = null;
                    final Font font = TabPage.getFont(Attributes.fontStyles[statEntry.id]);
                    final String string = Attributes.names[statEntry.id] + ": " + Attributes.format(Attributes.formats[statEntry.id], statEntry.value);
                    font.drawString(graphics2, string, n2, scaledY, 0, true);
                    int n6 = 0;
                    if (Effects.player.equipment != null) {
                        for (int k = 0; k < Effects.player.equipment.size(); ++k) {
                            final Equipment equipment;
                            if ((equipment = (Equipment) Effects.player.equipment.get(k)).mods != null) {
                                for (int l = 0; l < equipment.mods.length; ++l) {
                                    if (statEntry.id == equipment.mods[l].id) {
                                        n6 += equipment.mods[l].value;
                                    }
                                }
                            }
                        }
                    }
                    if (n6 != 0) {
                        Object main2 = null;
                        Font font2 = Font.standard;
                        String s;
                        if (n6 > 0) {
                            s = " +" + Attributes.format(Attributes.formats[statEntry.id], n6);
                        }
                        else {
                            s = " " + Attributes.format(Attributes.formats[statEntry.id], n6);
                            font2 = Font.negative;
                        }
                        final int n7 = Font.standard.stringWidth(string);
                        font2.drawString(graphics2, " " + s, n2 + n7, scaledY, 0, true);
                    }
                    scaledY += GameState.lineHeight;
                }
            }
        }
        else {
            Font.standard.drawString(graphics2, Constants.statsTitle, n2 + TabPage.panelWidth / 2, scaledY - GameState.lineHeight / 2, 2, true);
        }
    }
    
    @Override
    public final void update() {
        if (GameState.touch) {
            this.scrollPanel.reset();
            this.scrollPanel.layout();
            GameScreen.scroller.offset = this.scrollPanel.maxScroll;
        }
        else {
            GameScreen.scroller.update();
        }
        if (!GameState.touch) {
            if (Player.gold > 0 && this.linkIndex != 4) {
                if (super.focusButton == null) {
                    super.focusButton = this.upgradePanel;
                }
            }
            else if (super.focusButton != null) {
                super.focusButton = null;
            }
        }
        if (this.furyIndex > 0 && GameState.activeDialog == null) {
            --this.furyIndex;
        }
    }
    
    @Override
    public final void handleInput() {
        if (TabPage.inputState == 1) {
            if (this.linkIndex == 4) {
                if (GameState.detailMode) {
                    this.linkIndex = 3;
                    GameState.showInfo(this.infoText, Constants.statsTitle);
                }
                else if (GameState.keys[2]) {
                    this.scrollY -= GameState.lineHeight;
                    if (this.scrollY < 0) {
                        this.linkIndex = 3;
                    }
                    GameState.releaseKey(2);
                    GameScreen.scroller.scrollTo(0, this.scrollY);
                }
                else if (GameState.keys[8]) {
                    this.scrollY += GameState.lineHeight;
                    if (this.scrollY > this.scrollPos) {
                        this.scrollY = this.scrollPos;
                    }
                    GameState.releaseKey(8);
                    GameScreen.scroller.scrollTo(0, this.scrollY);
                }
            }
            else {
                if (GameState.keys[2]) {
                    --this.linkIndex;
                    GameState.releaseKey(2);
                }
                else if (GameState.keys[8]) {
                    ++this.linkIndex;
                    GameState.releaseKey(8);
                }
                else if (GameState.keys[4] || GameState.keys[6]) {
                    TabPage.inputState = 0;
                    GameState.releaseKey(4);
                    GameState.releaseKey(6);
                }
                int scrollBound = Constants.statNames.length - 1;
                if (this.scrollPos > 0) {
                    ++scrollBound;
                }
                this.linkIndex = Images.wrap(this.linkIndex, scrollBound, false);
                this.scrollY = 0;
            }
        }
        super.handleInput();
    }
    
    @Override
    public final void handleTouch() {
        if (GameState.clicked) {
            for (int i = 0; i < 4; ++i) {
                final int n = this.contentX + this.listPadding - this.listPadding / 4 + this.arrowOffset;
                final int n2 = this.contentY + GameState.lineHeight + 4 + this.rowHeight * i + this.rowOffset + 2;
                if (GameState.hit(n - 2 - this.rowOffset / 2, n2 - 5 - this.rowOffset / 2, 32 + this.rowOffset, 21 + this.rowOffset)) {
                    this.linkIndex = i;
                    this.upgradePanel.activate();
                    GameState.clicked = false;
                    this.furyIndex = 10;
                    break;
                }
            }
        }
        super.handleTouch();
    }
    
    private String formatStat(final int n) {
        String string = "";
        switch (this.linkIndex) {
            case 0: {
                string = String.valueOf(string) + "\n" + Constants.stat0MainLabel + formatAmount(2, n);
                string = String.valueOf(string) + "\n" + Constants.stat0SubLabel + formatAmount(20, n);
                if (Effects.player.classId == 0) {
                    string = String.valueOf(string) + "\n" + Constants.sharedBonusLabel + "+" + n * 4;
                    string = String.valueOf(string) + "\n" + Constants.stat0Level0Label + "+" + n * 4;
                    break;
                }
                if (Effects.player.classId == 1) {
                    string = String.valueOf(string) + "\n" + Constants.sharedBonusLabel + "+" + n * 4;
                    string = String.valueOf(string) + "\n" + Constants.stat0Level1Label + "+" + n * 4;
                    break;
                }
                break;
            }
            case 1: {
                string = String.valueOf(string) + "\n" + Constants.stat1MainLabel + formatAmount(2, n);
                string = String.valueOf(string) + "\n" + Constants.stat1SubLabel + formatAmount(10, n);
                if (Effects.player.classId == 3) {
                    string = String.valueOf(string) + "\n" + Constants.stat1SubLabel + "+" + n * 22;
                    break;
                }
                if (Effects.player.classId == 1) {
                    string = String.valueOf(string) + "\n" + Constants.stat1SubLabel + "+" + n * 22;
                    break;
                }
                string = String.valueOf(string) + "\n" + Constants.stat1SubLabel + "+" + n * 20;
                break;
            }
            case 2: {
                string = String.valueOf(string) + "\n" + Constants.stat2MainLabel + formatAmount(2, n);
                if (Effects.player.classId == 0) {
                    string = String.valueOf(string) + "\n" + Constants.stat2SubLabel + "+" + n * 320;
                    break;
                }
                if (Effects.player.classId == 2) {
                    string = String.valueOf(string) + "\n" + Constants.stat2SubLabel + "+" + n * 310;
                    string = String.valueOf(string) + "\n" + Constants.flatBonusLabel + "+" + n * 1;
                    break;
                }
                string = String.valueOf(string) + "\n" + Constants.stat2SubLabel + "+" + n * 300;
                if (Effects.player.classId == 2) {
                    string = String.valueOf(string) + "\n" + Constants.stat2Level2Label + formatAmount(5, n);
                    break;
                }
                break;
            }
            case 3: {
                string = String.valueOf(string) + "\n" + Constants.stat3MainLabel + formatAmount(2, n);
                if (Effects.player.classId == 2) {
                    string = String.valueOf(string) + "\n" + Constants.flatBonusLabel + "+" + n * 11;
                    string = String.valueOf(string) + "\n" + Constants.sharedBonusLabel + "+" + n * 4;
                    string = String.valueOf(string) + "\n" + Constants.stat3Level2Label + "+" + n * 4;
                    string = String.valueOf(string) + "\n" + Constants.sharedBonusLabel + formatAmount(18, n);
                    string = String.valueOf(string) + "\n" + Constants.stat3Level2Label + formatAmount(18, n);
                    break;
                }
                if (Effects.player.classId == 3) {
                    string = String.valueOf(string) + "\n" + Constants.flatBonusLabel + "+" + n * 11;
                    string = String.valueOf(string) + "\n" + Constants.sharedBonusLabel + "+" + n * 4;
                    string = String.valueOf(string) + "\n" + Constants.stat3Level3Label + "+" + n * 4;
                    string = String.valueOf(string) + "\n" + Constants.sharedBonusLabel + formatAmount(18, n);
                    string = String.valueOf(string) + "\n" + Constants.stat3Level3Label + formatAmount(18, n);
                    break;
                }
                string = String.valueOf(string) + "\n" + Constants.flatBonusLabel + "+" + n * 10;
                break;
            }
        }
        return string;
    }
    
    private static String formatAmount(final int n, final int n2) {
        Object main = null;
        final int n3 = n * n2;
        String s2;
        if (n3 % 100 == 0) {
            s2 = "+" + n3 / 100 + "%";
        }
        else if (n3 % 10 == 0) {
            s2 = "+" + n3 / 100 + "." + n3 % 100 / 10 + "%";
        }
        else {
            s2 = "+" + n3 / 100 + "." + n3 % 100 / 10 + n3 % 10 + "%";
        }
        return s2;
    }
}
