package game2;

public final class UpgradeScreen extends FontCache
{
    private int listPadding;
    private int arrowOffset;
    private String infoText;
    private ScrollPanel scrollPanel;
    private Cursor upgradeCursor;
    private Cursor allCursor;
    private Cursor maxCursor;
    private DialogBox amountDialog;
    private Cursor amountCursor;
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
        if (Game.compact) {
            this.rowHeight = 22;
        }
        if (Game.screenWidth <= 200) {
            this.rowHeight = 18;
        }
        this.rowOffset = this.rowHeight - 20;
        this.contentX = super.baseX + FontCache.margin + FontCache.spacing * 3;
        this.contentY = Game.screenWidth / 5 + FontCache.margin;
        this.listPadding = FontCache.panelWidth / 4;
        this.layout();
        super.backButton = new Cursor(Constants.backLabel, -1, this);
        if (Game.compact) {
            super.backButton.label = Constants.compactBackLabel;
        }
        this.upgradeCursor = new Cursor(Constants.upgradeLabel, 0, this);
        this.allCursor = new Cursor(Constants.confirmLabel, 3, this);
        this.amountCursor = new Cursor(Constants.confirmLabel, 1, this);
        this.maxCursor = new Cursor(Constants.confirmLabel, 2, this);
    }
    
    public final void layout() {
        final int y = this.contentY + 4 + Game.lineHeight + this.rowHeight * Constants.statNames.length + 2;
        final int h = FontCache.panelHeight - (Game.lineHeight + 2 + this.rowHeight * Constants.statNames.length);
        this.scrollPos = GameContext.session.entries.length * Game.lineHeight - h + 5;
        this.scrollPanel = new ScrollPanel(this.contentX, y, FontCache.panelWidth, h, 0, 0, this.scrollPos);
        if (FontCache.listWidth > 0) {
            this.scrollPanel.viewX = FontCache.listX;
            this.scrollPanel.viewY = FontCache.listY + FontCache.margin;
            this.scrollPanel.viewWidth = FontCache.listWidth;
            this.scrollPanel.viewHeight = FontCache.panelHeight - FontCache.margin;
            this.scrollPanel.contentHeight = GameContext.session.entries.length * Game.lineHeight - this.listHeight + FontCache.margin + 10;
        }
        if (this.scrollPos < 0) {
            this.scrollPos = 0;
        }
        Screen.scroller.setRange(0, this.scrollPanel.contentHeight, 0, 0);
        if (!Game.compact) {
            super.defaultButton = super.backButton;
            if (Player.gold > 0) {
                super.focusButton = this.upgradeCursor;
            }
        }
        this.furyIndex = 0;
        super.layout();
        if (Game.detailMode) {
            for (int i = 0; i < GameContext.session.entries.length; ++i) {
                final StatEntry se;
                if ((se = GameContext.session.entries[i]).id < 23 || se.id > 26) {
                    this.infoText = new StringBuffer(String.valueOf(this.infoText)).append(Attributes.names[se.id]).append(": ").append(Attributes.format(Attributes.formats[se.id], se.value)).append("\n").toString();
                }
            }
        }
    }
    
    @Override
    public final void reset() {
        FontCache.inputState = 0;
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
                    Game.showDialog(new StringBuffer(String.valueOf(Constants.singleUpgradePrompt)).append(Constants.statNames[this.linkIndex]).append(Constants.effectSeparator).append(this.formatStat(1)).toString(), this.maxCursor);
                    break;
                }
                if (Player.gold > 0) {
                    (this.amountDialog = new DialogBox()).setupInput(new StringBuffer(String.valueOf(Constants.amountPrompt)).append(Constants.statNames[this.linkIndex]).append(" (").append(Constants.availableLabel).append(Player.gold).append(") ").toString(), this.allCursor, true, Constants.amountHint);
                    Game.currentDialog = this.amountDialog;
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
                    Game.showToast(new StringBuffer(String.valueOf(Constants.amountTooHighMessage)).append(Player.gold).toString());
                    break;
                }
                NetClient.instance().sendUpgrade((byte)0, (byte)this.linkIndex, parseShort);
                Game.refreshState();
                if (GameContext.questLog.checkStep(7, 6)) {
                    final QuestLog questLog = GameContext.questLog;
                    ++questLog.stage;
                    GameContext.questLog.advance();
                    break;
                }
                break;
            }
            case 2: {
                NetClient.instance().sendUpgrade((byte)0, (byte)this.linkIndex, (short)1);
                if (GameContext.questLog.checkStep(7, 6)) {
                    final QuestLog questLog2 = GameContext.questLog;
                    ++questLog2.stage;
                }
                Game.refreshState();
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
                    Game.showToast(new StringBuffer(String.valueOf(Constants.amountTooHighMessage)).append(Player.gold).toString());
                    break;
                }
                Game.showDialog(new StringBuffer(String.valueOf(parseShort2)).append(Constants.multiUpgradePrompt).append(Constants.statNames[this.linkIndex]).append(Constants.effectSeparator).append(this.formatStat(parseShort2)).toString(), this.amountCursor);
                break;
            }
        }
        super.onAction(n, n2);
    }
    
    @Override
    public final void paint(final Graphics2 graphics2) {
        final int n = this.contentY + 4;
        int n2 = this.contentX + 4;
        Font.main.drawText(graphics2, new StringBuffer(String.valueOf(Constants.pointsLabel)).append(Player.gold).toString(), n2, n, 0, false);
        int n3 = n + (Game.lineHeight + 2);
        for (int i = 0; i < Constants.statNames.length; ++i) {
            final int n4 = this.contentX + this.listPadding - this.listPadding / 4 + this.arrowOffset;
            final int n5 = n3 + this.rowHeight * i + this.rowOffset;
            if (Game.frameStyle) {
                FontCache.drawPanel(graphics2, n4 + 2 - this.rowOffset / 2, n5 - 1 - this.rowOffset / 2, 24 + this.rowOffset, 13 + this.rowOffset, 4);
            }
            else {
                graphics2.drawRegion(FontCache.sprites[12], 0, 0, 24 + this.rowOffset, 13 + this.rowOffset, 0, n4 + 2 - this.rowOffset / 2, n5 - 1 - this.rowOffset / 2, 0);
            }
            Font.small.drawText(graphics2, Constants.statNames[i] + ":", n4 - this.rowOffset / 2 - this.arrowOffset - this.listPadding / 2 - (Game.detailMode ? 4 : 0), n5, 0, true);
            Font.small.drawText(graphics2, new StringBuffer(String.valueOf(Player.stats[0][i])).toString(), n4 + 14, n5, 2, true);
            if (Player.stats[1][i] > 0) {
                Font.tiny.drawText(graphics2, "+" + Player.stats[1][i], n4 + 26 + this.rowOffset, n5, 0, false);
            }
        }
        graphics2.setColor(FontCache.colors[3]);
        if (this.linkIndex != 4 && (this.furyIndex > 0 || !Game.compact) && FontCache.inputState == 1) {
            graphics2.drawRectScaled(this.contentX + this.listPadding - this.listPadding / 4 + this.arrowOffset + 2 - this.rowOffset / 2, n3 + this.rowHeight * this.linkIndex + this.rowOffset / 2 - 1, 24 + this.rowOffset, 13 + this.rowOffset);
        }
        int scaledY = n3 + this.rowHeight * Constants.statNames.length;
        if (FontCache.listWidth > 0) {
            Font.small.drawText(graphics2, Constants.statsTitle, FontCache.listX + FontCache.listWidth / 2, FontCache.listY + FontCache.margin / 4, 2, false);
        }
        if (FontCache.listWidth > 0) {
            Game.drawOverlay(graphics2);
            graphics2.setClipScaled(FontCache.listX, FontCache.listY + FontCache.margin + 4, FontCache.listWidth, this.listHeight - FontCache.margin - 6);
            graphics2.translateScaled(FontCache.listX, FontCache.listY + FontCache.margin);
            scaledY = (n2 = 4);
            graphics2.translateScaled(0, -Screen.scroller.offset);
        }
        else {
            if (!Game.detailMode && this.linkIndex == 4) {
                if (Screen.scroller.offset > 0) {
                    graphics2.drawRegion(FontCache.sprites[7], 0, 0, 13, 8, 0, this.contentX + FontCache.panelWidth - 16, scaledY - 2 + Game.animTick % 3, 0);
                }
                if (Screen.scroller.offset < Screen.scroller.maxOffset) {
                    graphics2.drawRegion(FontCache.sprites[7], 0, 8, 13, 8, 0, this.contentX + FontCache.panelWidth - 16, this.contentY + FontCache.panelHeight - 10 - Game.animTick % 3, 0);
                }
            }
            if (!Game.detailMode) {
                graphics2.setClipScaled(this.contentX, scaledY - 5, FontCache.panelWidth, this.contentY + FontCache.panelHeight - scaledY + 3);
                graphics2.translateScaled(0, -Screen.scroller.offset);
            }
        }
        if (!Game.detailMode) {
            for (int j = 0; j < GameContext.session.entries.length; ++j) {
                final StatEntry statEntry;
                if ((statEntry = GameContext.session.entries[j]).id < 23 || statEntry.id > 26) {
                    Object main = null;
                    final Font font = FontCache.getFont(Attributes.fontStyles[statEntry.id]);
                    final String string = Attributes.names[statEntry.id] + ": " + Attributes.format(Attributes.formats[statEntry.id], statEntry.value);
                    font.drawText(graphics2, string, n2, scaledY, 0, true);
                    int n6 = 0;
                    if (GameContext.session.equipment != null) {
                        for (int k = 0; k < GameContext.session.equipment.size(); ++k) {
                            final Equipment equipment;
                            if ((equipment = (Equipment) GameContext.session.equipment.get(k)).mods != null) {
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
                        Font font2 = Font.plain;
                        String s;
                        if (n6 > 0) {
                            s = " +" + Attributes.format(Attributes.formats[statEntry.id], n6);
                        }
                        else {
                            s = " " + Attributes.format(Attributes.formats[statEntry.id], n6);
                            font2 = Font.red;
                        }
                        final int n7 = Font.main.stringWidth(string);
                        font2.drawText(graphics2, " " + s, n2 + n7, scaledY, 0, true);
                    }
                    scaledY += Game.lineHeight;
                }
            }
        }
        else {
            Font.small.drawText(graphics2, Constants.statsTitle, n2 + FontCache.panelWidth / 2, scaledY - Game.lineHeight / 2, 2, true);
        }
    }
    
    @Override
    public final void update() {
        if (Game.compact) {
            this.scrollPanel.reset();
            this.scrollPanel.layout();
            Screen.scroller.offset = this.scrollPanel.maxScroll;
        }
        else {
            Screen.scroller.reset();
        }
        if (!Game.compact) {
            if (Player.gold > 0 && this.linkIndex != 4) {
                if (super.focusButton == null) {
                    super.focusButton = this.upgradeCursor;
                }
            }
            else if (super.focusButton != null) {
                super.focusButton = null;
            }
        }
        if (this.furyIndex > 0 && Game.currentDialog == null) {
            --this.furyIndex;
        }
    }
    
    @Override
    public final void handleInput() {
        if (FontCache.inputState == 1) {
            if (this.linkIndex == 4) {
                if (Game.detailMode) {
                    this.linkIndex = 3;
                    Game.showInfo(this.infoText, Constants.statsTitle);
                }
                else if (Game.keys[2]) {
                    this.scrollY -= Game.lineHeight;
                    if (this.scrollY < 0) {
                        this.linkIndex = 3;
                    }
                    Game.consumeKey(2);
                    Screen.scroller.scrollTo(0, this.scrollY);
                }
                else if (Game.keys[8]) {
                    this.scrollY += Game.lineHeight;
                    if (this.scrollY > this.scrollPos) {
                        this.scrollY = this.scrollPos;
                    }
                    Game.consumeKey(8);
                    Screen.scroller.scrollTo(0, this.scrollY);
                }
            }
            else {
                if (Game.keys[2]) {
                    --this.linkIndex;
                    Game.consumeKey(2);
                }
                else if (Game.keys[8]) {
                    ++this.linkIndex;
                    Game.consumeKey(8);
                }
                else if (Game.keys[4] || Game.keys[6]) {
                    FontCache.inputState = 0;
                    Game.consumeKey(4);
                    Game.consumeKey(6);
                }
                int scrollBound = Constants.statNames.length - 1;
                if (this.scrollPos > 0) {
                    ++scrollBound;
                }
                this.linkIndex = ListScroller.wrap(this.linkIndex, scrollBound, false);
                this.scrollY = 0;
            }
        }
        super.handleInput();
    }
    
    @Override
    public final void handleTouch() {
        if (Game.pointerHit) {
            for (int i = 0; i < 4; ++i) {
                final int n = this.contentX + this.listPadding - this.listPadding / 4 + this.arrowOffset;
                final int n2 = this.contentY + Game.lineHeight + 4 + this.rowHeight * i + this.rowOffset + 2;
                if (Game.hitTest(n - 2 - this.rowOffset / 2, n2 - 5 - this.rowOffset / 2, 32 + this.rowOffset, 21 + this.rowOffset)) {
                    this.linkIndex = i;
                    this.upgradeCursor.activate();
                    Game.pointerHit = false;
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
                if (GameContext.session.level == 0) {
                    string = String.valueOf(string) + "\n" + Constants.sharedBonusLabel + "+" + n * 4;
                    string = String.valueOf(string) + "\n" + Constants.stat0Level0Label + "+" + n * 4;
                    break;
                }
                if (GameContext.session.level == 1) {
                    string = String.valueOf(string) + "\n" + Constants.sharedBonusLabel + "+" + n * 4;
                    string = String.valueOf(string) + "\n" + Constants.stat0Level1Label + "+" + n * 4;
                    break;
                }
                break;
            }
            case 1: {
                string = String.valueOf(string) + "\n" + Constants.stat1MainLabel + formatAmount(2, n);
                string = String.valueOf(string) + "\n" + Constants.stat1SubLabel + formatAmount(10, n);
                if (GameContext.session.level == 3) {
                    string = String.valueOf(string) + "\n" + Constants.stat1SubLabel + "+" + n * 22;
                    break;
                }
                if (GameContext.session.level == 1) {
                    string = String.valueOf(string) + "\n" + Constants.stat1SubLabel + "+" + n * 22;
                    break;
                }
                string = String.valueOf(string) + "\n" + Constants.stat1SubLabel + "+" + n * 20;
                break;
            }
            case 2: {
                string = String.valueOf(string) + "\n" + Constants.stat2MainLabel + formatAmount(2, n);
                if (GameContext.session.level == 0) {
                    string = String.valueOf(string) + "\n" + Constants.stat2SubLabel + "+" + n * 320;
                    break;
                }
                if (GameContext.session.level == 2) {
                    string = String.valueOf(string) + "\n" + Constants.stat2SubLabel + "+" + n * 310;
                    string = String.valueOf(string) + "\n" + Constants.flatBonusLabel + "+" + n * 1;
                    break;
                }
                string = String.valueOf(string) + "\n" + Constants.stat2SubLabel + "+" + n * 300;
                if (GameContext.session.level == 2) {
                    string = String.valueOf(string) + "\n" + Constants.stat2Level2Label + formatAmount(5, n);
                    break;
                }
                break;
            }
            case 3: {
                string = String.valueOf(string) + "\n" + Constants.stat3MainLabel + formatAmount(2, n);
                if (GameContext.session.level == 2) {
                    string = String.valueOf(string) + "\n" + Constants.flatBonusLabel + "+" + n * 11;
                    string = String.valueOf(string) + "\n" + Constants.sharedBonusLabel + "+" + n * 4;
                    string = String.valueOf(string) + "\n" + Constants.stat3Level2Label + "+" + n * 4;
                    string = String.valueOf(string) + "\n" + Constants.sharedBonusLabel + formatAmount(18, n);
                    string = String.valueOf(string) + "\n" + Constants.stat3Level2Label + formatAmount(18, n);
                    break;
                }
                if (GameContext.session.level == 3) {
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
