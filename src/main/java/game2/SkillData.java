package game2;

// Skill or buff definition with per-level stat scaling
public final class SkillData {

    // Display name
    public String name;

    public String description;

    public byte kind;

    public byte tier;

    // UI icon
    public byte iconId;

    public short price;

    // Level requirement
    public short requiredLevel;

    public short cost;

    public int level;

    public byte extra;

    public SkillLevel[] levels;

    public final void drawIcon(ScaledGraphics g, int x, int y, int align) {
        ItemSlot data = ItemLookup.findIcon((short) iconId);
        if (data.image != null) {
            g.drawImage(data.image, x, y, 3);
            return;
        }
        g.drawRegion(Images.spinner, 0, (GameState.frame % 12) << 4,
                16, 16, 0, x, y, 3);
    }

    private String[] cachedLines;

    public final String[] getLines() {
        if (cachedLines == null) {
            if (Effects.player.level < requiredLevel) {
                int wrapW = TabPage.lineWidth > 0 ? TabPage.lineWidth - 10 : 126;
                String[] desc = Font.standard.wrap(description, wrapW);
                cachedLines = new String[desc.length + 1];
                if (Effects.player.level < requiredLevel) {
                    cachedLines[0] = new StringBuffer(String.valueOf(Strings.reqLabel)).append(Strings.levelLabel)
                            .append(requiredLevel).toString();
                }
                for (int i = 1; i < cachedLines.length; i++) {
                    cachedLines[i] = desc[i - 1];
                }
            } else {
                // Determine which level tier to show stats for
                int display = Player.levels[level];
                if (display > 0) {
                    display += Player.bonus[level];
                }
                int noneLevel = display - 1;
                if (noneLevel < 0) {
                    noneLevel = 0;
                }
                if (level == 0 || noneLevel >= 15) {
                    noneLevel = 0;
                }

                SkillLevel d = levels[noneLevel];

                // Count non-zero stats
                int count = 0;
                if (d.power > 0) {
                    count++;
                }
                if (d.duration > 0) {
                    count++;
                }
                if (d.stacks > 0) {
                    count++;
                }
                if (d.recharge > 0) {
                    count++;
                }
                if (d.chance > 0) {
                    count++;
                }
                if (d.critChance > 0) {
                    count++;
                }
                if (d.castTime > 0) {
                    count++;
                }

                // Build stat lines
                String[] skillLines = new String[count];
                int pos = 0;

                if (d.power > 0) {
                    pos++;
                    skillLines[0] = new StringBuffer(String.valueOf(Strings.powerLabel)).append(d.power).toString();
                }
                if (d.castTime > 0) {
                    skillLines[pos++] = new StringBuffer(String.valueOf(Strings.castLabel))
                            .append(d.castTime / 1000).append("s").toString();
                }
                if (d.duration > 0) {
                    skillLines[pos++] = new StringBuffer(String.valueOf(Strings.durationLabel))
                            .append(d.duration / 1000).append("s").toString();
                }
                if (d.stacks > 0) {
                    skillLines[pos++] = new StringBuffer(String.valueOf(Strings.stacksLabel))
                            .append(d.stacks).toString();
                }
                if (d.recharge > 0) {
                    skillLines[pos++] = new StringBuffer(String.valueOf(Strings.rechargeLabel))
                            .append(d.recharge / 1000).append("s").toString();
                }
                if (d.chance > 0) {
                    skillLines[pos++] = new StringBuffer(String.valueOf(Strings.chanceLabel))
                            .append(d.chance / 10).append("%").toString();
                }
                if (d.critChance > 0) {
                    skillLines[pos] = new StringBuffer(String.valueOf(Strings.critLabel))
                            .append(d.critChance / 10).append("%").toString();
                }

                // Combine: tooltip + stats + modifiers
                String[] result = skillLines;
                String[] tooltip = buildTooltipLines(noneLevel, Player.levels[level] == 0);
                cachedLines = new String[result.length + tooltip.length + d.attrs.length];
                pos = 0;

                for (int i = 0; i < tooltip.length; i++) {
                    cachedLines[pos] = tooltip[i];
                    pos++;
                }
                for (int i = 0; i < result.length; i++) {
                    cachedLines[pos] = result[i];
                    pos++;
                }
                for (int i = 0; i < d.attrs.length; i++) {
                    cachedLines[pos] = new StringBuffer(String.valueOf(Attributes.names[d.attrs[i].id])).append(": ")
                            .append(Attributes.format(Attributes.formats[d.attrs[i].id], d.attrs[i].value)).toString();
                    pos++;
                }
            }
        }
        return cachedLines;
    }

    private String[] buildTooltipLines(int noneLevel, boolean nonePic) {
        String[] numLines = null;
        int extraLines = 0;
        int wrapW = TabPage.lineWidth > 0 ? TabPage.lineWidth - 10 : 126;
        String[] desc = Font.standard.wrap(description, wrapW);
        int totalLines = 0 + desc.length + 1;
        if (nonePic) {
            totalLines++;
        } else if (Player.levels[level] < 10 && level != 0) {
            totalLines++;
        }
        if (kind == 1) {
            totalLines++;
        }
        if (levels[noneLevel].upkeep > 0) {
            totalLines++;
        }
        String[] mixedLines = new String[totalLines];
        int pos = 0;
        if (nonePic) {
            mixedLines[0] = Strings.noneLabel;
            pos++;
        } else if (Player.levels[level] < 10 && level != 0) {
            mixedLines[0] = new StringBuffer(String.valueOf(Strings.rankLabel)).append(levels[noneLevel].rank).toString();
            pos++;
        }
        String typeStr = new StringBuffer("[").append(Strings.openBracket).append(Strings.kindA).append("]").toString();
        if (kind == 1) {
            typeStr = new StringBuffer("[").append(Strings.openBracket).append(Strings.kindB).append("]").toString();
        } else if (kind == 2) {
            typeStr = new StringBuffer("[").append(Strings.openBracket).append(Strings.kindC).append("]").toString();
        }
        mixedLines[pos] = typeStr;
        pos++;
        for (int i = 0; i < desc.length; i++) {
            mixedLines[pos] = desc[i];
            pos++;
        }
        if (kind == 1) {
            String st = new StringBuffer(String.valueOf(Strings.tierLabel)).append(" : ").toString();
            switch (tier) {
                case 0:
                    st = new StringBuffer(String.valueOf(st)).append(Strings.tier0).toString();
                    break;
                case 1:
                    st = new StringBuffer(String.valueOf(st)).append(Strings.tier1).toString();
                    break;
                case 2:
                    st = new StringBuffer(String.valueOf(st)).append(Strings.tier2).toString();
                    break;
                case 3:
                    st = new StringBuffer(String.valueOf(st)).append(Strings.tier3).toString();
                    break;
            }
            mixedLines[pos++] = st;
        }
        if (levels[noneLevel].upkeep > 0) {
            mixedLines[pos] = new StringBuffer(String.valueOf(Strings.upkeepLabel))
                    .append(levels[noneLevel].upkeep).toString();
        }
        return mixedLines;
    }

    public static void clearCache() {
        for (int i = 0; i < SkillScreen.skills.size(); i++) {
            SkillData skill = (SkillData) SkillScreen.skills.get(i);
            skill.cachedLines = null;
        }
    }

    public static void clearStatics() {
        shared = null;
    }

    public static void initStatics() {
        shared = new CacheMap();
    }

    public static CacheMap shared;

    static {
        Static.regClass(10);
        initStatics();
    }

}
