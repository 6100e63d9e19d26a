/*
 * Holds one skill's definition and per-level stats and turns them into wrapped tooltip lines.
 * getLines builds the text on first use and caches it per skill. Below the required level it
 * returns a requirement line plus the wrapped description. Otherwise it returns the header from
 * buildTooltipLines, one line per non-zero stat and one per attribute modifier of the shown level.
 * The cache is rebuilt only after clearCache resets it for every skill in SkillScreen.skills.
 */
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

    /**
     * Until the icon image is loaded, a frame of the 12-frame spinner strip is drawn instead; both
     * are center anchored.
     */
    public final void drawIcon(ScaledGraphics g, int x, int y, int align) {
        ImageSlot data = ImageCache.find((short) iconId);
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
                // Wrap width is the tab page line width less 10, or 126 when no width is set.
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
                int shownLevel = Player.levels[level];
                // Bonus ranks count only for a learned skill. The rank then becomes a zero-based
                // index, with unlearned skills, level 0 and ranks past 15 all mapped to index 0.
                // Rank 3 with bonus 2 gives index 4, so levels needs up to 15 entries.
                if (shownLevel > 0) {
                    shownLevel += Player.bonus[level];
                }
                int levelIndex = shownLevel - 1;
                if (levelIndex < 0) {
                    levelIndex = 0;
                }
                if (level == 0 || levelIndex >= 15) {
                    levelIndex = 0;
                }

                SkillLevel stats = levels[levelIndex];

                // Count non-zero stats
                int count = 0;
                // The count must match the lines filled below exactly, since the array is sized
                // from it.
                if (stats.power > 0) {
                    count++;
                }
                if (stats.duration > 0) {
                    count++;
                }
                if (stats.stacks > 0) {
                    count++;
                }
                if (stats.recharge > 0) {
                    count++;
                }
                if (stats.chance > 0) {
                    count++;
                }
                if (stats.critChance > 0) {
                    count++;
                }
                if (stats.castTime > 0) {
                    count++;
                }

                // Build stat lines
                String[] skillLines = new String[count];
                int pos = 0;

                // Power is checked first, so when present it always lands at index 0. The rest
                // fill in a fixed order: cast, duration, stacks, recharge, chance, crit.
                if (stats.power > 0) {
                    pos++;
                    skillLines[0] = new StringBuffer(String.valueOf(Strings.powerLabel)).append(stats.power).toString();
                }
                if (stats.castTime > 0) {
                    skillLines[pos++] = new StringBuffer(String.valueOf(Strings.castLabel))
                            .append(stats.castTime / 1000).append("s").toString();
                }
                if (stats.duration > 0) {
                    skillLines[pos++] = new StringBuffer(String.valueOf(Strings.durationLabel))
                            .append(stats.duration / 1000).append("s").toString();
                }
                if (stats.stacks > 0) {
                    skillLines[pos++] = new StringBuffer(String.valueOf(Strings.stacksLabel))
                            .append(stats.stacks).toString();
                }
                if (stats.recharge > 0) {
                    skillLines[pos++] = new StringBuffer(String.valueOf(Strings.rechargeLabel))
                            .append(stats.recharge / 1000).append("s").toString();
                }
                if (stats.chance > 0) {
                    skillLines[pos++] = new StringBuffer(String.valueOf(Strings.chanceLabel))
                            .append(stats.chance / 10).append("%").toString();
                }
                if (stats.critChance > 0) {
                    skillLines[pos] = new StringBuffer(String.valueOf(Strings.critLabel))
                            .append(stats.critChance / 10).append("%").toString();
                }

                // Combine: tooltip + stats + modifiers
                String[] tooltip = buildTooltipLines(levelIndex, Player.levels[level] == 0);
                // Order is header, then stats, then one "name: value" line per attribute modifier,
                // each formatted with the format for its id.
                cachedLines = new String[skillLines.length + tooltip.length + stats.attrs.length];
                pos = 0;

                for (int i = 0; i < tooltip.length; i++) {
                    cachedLines[pos] = tooltip[i];
                    pos++;
                }
                for (int i = 0; i < skillLines.length; i++) {
                    cachedLines[pos] = skillLines[i];
                    pos++;
                }
                for (int i = 0; i < stats.attrs.length; i++) {
                    cachedLines[pos] = new StringBuffer(String.valueOf(Attributes.names[stats.attrs[i].id])).append(": ")
                            .append(Attributes.format(Attributes.formats[stats.attrs[i].id], stats.attrs[i].value)).toString();
                    pos++;
                }
            }
        }
        return cachedLines;
    }

    /**
     * Sizes the array first: the description lines and the type tag, plus a rank or none line, a
     * tier line for kind 1 and an upkeep line when upkeep is positive. An unlearned kind 1 skill
     * with three description lines and no upkeep gets 6 lines.
     */
    private String[] buildTooltipLines(int levelIndex, boolean unlearned) {
        int wrapW = TabPage.lineWidth > 0 ? TabPage.lineWidth - 10 : 126;
        String[] desc = Font.standard.wrap(description, wrapW);
        int totalLines = 0 + desc.length + 1;
        // The first line is the none label for an unlearned skill, or the rank while the learned
        // rank is below 10 and level is not 0.
        if (unlearned) {
            totalLines++;
        } else if (Player.levels[level] < 10 && level != 0) {
            totalLines++;
        }
        if (kind == 1) {
            totalLines++;
        }
        if (levels[levelIndex].upkeep > 0) {
            totalLines++;
        }
        String[] lines = new String[totalLines];
        int pos = 0;
        if (unlearned) {
            lines[0] = Strings.noneLabel;
            pos++;
        } else if (Player.levels[level] < 10 && level != 0) {
            lines[0] = new StringBuffer(String.valueOf(Strings.rankLabel)).append(levels[levelIndex].rank).toString();
            pos++;
        }
        // The type tag defaults to kindA, with kindB for kind 1 and kindC for kind 2.
        String typeStr = new StringBuffer("[").append(Strings.openBracket).append(Strings.kindA).append("]").toString();
        if (kind == 1) {
            typeStr = new StringBuffer("[").append(Strings.openBracket).append(Strings.kindB).append("]").toString();
        } else if (kind == 2) {
            typeStr = new StringBuffer("[").append(Strings.openBracket).append(Strings.kindC).append("]").toString();
        }
        lines[pos] = typeStr;
        pos++;
        for (int i = 0; i < desc.length; i++) {
            lines[pos] = desc[i];
            pos++;
        }
        if (kind == 1) {
            String st = new StringBuffer(String.valueOf(Strings.tierLabel)).append(" : ").toString();
            // A tier outside 0 to 3 leaves only the label and separator.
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
            lines[pos++] = st;
        }
        if (levels[levelIndex].upkeep > 0) {
            lines[pos] = new StringBuffer(String.valueOf(Strings.upkeepLabel))
                    .append(levels[levelIndex].upkeep).toString();
        }
        return lines;
    }

    /**
     * Drops every cached tooltip so the next getLines call rebuilds it from the current player
     * levels.
     */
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
