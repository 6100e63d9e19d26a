/*
 * Holds one skill or item definition, with its per-level Stats, and builds the tooltip lines shown
 * for it. getInfoLines builds the text once and caches it. The text depends on the player's level
 * and on PlayerState.skillLevels and skillBonus for this entry's slot, so invalidateAll drops
 * every cached copy in Registry.itemInfos for the next call to rebuild. buildLevelLines provides
 * the header and description block that getInfoLines puts before the stat and attribute lines.
 */
package game3;

public final class ItemInfo
{

    public final void drawIcon(ScaledGraphics g, int x, int y, int anchor)
    {
        // Falls back to the animated loading spinner while the skill icon image is not yet
        // available.
        ImageHolder img = Assets.getSkillIcon(iconId);
        if(img.image != null)
            g.drawImage(img.image, x, y, 3);
        else
            g.drawRegion(Util.loadingIcon, 0, (Game.tick % 12) << 4, 16, 16, 0, x, y, 3);
    }

    public final String[] getInfoLines()
    {
        if(cachedLines == null)
        {
            // A player below the required level sees only a requirement line followed by the
            // wrapped description.
            if(Globals.player.level < requiredLevel)
            {
                // The wrap width is 126 when TabPage.wrapWidth is unset (zero or less), and
                // otherwise 10 less than it.
                String lines[] = Font.normal.wrap(description, TabPage.wrapWidth <= 0 ? 126 : TabPage.wrapWidth - 10);
                cachedLines = new String[lines.length + 1];
                if(Globals.player.level < requiredLevel)
                    cachedLines[0] = (new StringBuffer()).append(Constants.textRequire).append(Constants.textLevel).append(requiredLevel).toString();
                for(int i = 1; i < cachedLines.length; i++)
                    cachedLines[i] = lines[i - 1];

            } else
            {
                // The shown level adds the bonus only to a learned skill. For example, 3 learned
                // plus a bonus of 2 gives 5, read from levels[4], and that index is clamped into
                // levels. An unlearned skill and slot 0 always read levels[0].
                int maxLevel = PlayerState.skillLevels[slot];
                if(maxLevel > 0)
                    maxLevel += PlayerState.skillBonus[slot];
                int refLevel = maxLevel - 1;
                if(refLevel < 0)
                    refLevel = 0;
                if(slot == 0)
                    refLevel = 0;
                if(refLevel >= levels.length)
                    refLevel = levels.length - 1;
                Stats baseStats = levels[refLevel];
                String infoLines[] = null;
                int pos = 0;
                // Counts the nonzero stats first so the array is exactly large enough, then fills
                // it in a fixed display order: damage, duration, cooldown, range, effect time,
                // effect rate, bonus rate.
                if(baseStats.damage > 0)
                    pos++;
                if(baseStats.cooldown > 0)
                    pos++;
                if(baseStats.range > 0)
                    pos++;
                if(baseStats.effectTime > 0)
                    pos++;
                if(baseStats.effectRate > 0)
                    pos++;
                if(baseStats.bonusRate > 0)
                    pos++;
                if(baseStats.duration > 0)
                    pos++;
                infoLines = new String[pos];
                pos = 0;
                if(baseStats.damage > 0)
                {
                    infoLines[pos++] = (new StringBuffer()).append(Constants.textDamage).append(baseStats.damage).toString();
                }
                if(baseStats.duration > 0)
                    infoLines[pos++] = (new StringBuffer()).append(Constants.textDuration).append(baseStats.duration / 1000).append("s").toString();
                if(baseStats.cooldown > 0)
                    infoLines[pos++] = (new StringBuffer()).append(Constants.textCooldown).append(baseStats.cooldown / 1000).append("s").toString();
                if(baseStats.range > 0)
                    infoLines[pos++] = (new StringBuffer()).append(Constants.textRange).append(baseStats.range).toString();
                if(baseStats.effectTime > 0)
                    infoLines[pos++] = (new StringBuffer()).append(Constants.textEffectTime).append(baseStats.effectTime / 1000).append("s").toString();
                // Rates are in tenths of a percent, so 155 displays as 15%.
                if(baseStats.effectRate > 0)
                    infoLines[pos++] = (new StringBuffer()).append(Constants.textEffectRate).append(baseStats.effectRate / 10).append("%").toString();
                if(baseStats.bonusRate > 0)
                    infoLines[pos++] = (new StringBuffer()).append(Constants.textBonusRate).append(baseStats.bonusRate / 10).append("%").toString();
                String levelInfoLines[] = buildLevelLines(refLevel, PlayerState.skillLevels[slot] == 0);
                // The final text is the header and description block first, then the stat lines,
                // then one line per attribute with its name and formatted value.
                cachedLines = new String[infoLines.length + levelInfoLines.length + baseStats.attributes.length];
                int linePos = 0;
                for(int i = 0; i < levelInfoLines.length; i++)
                {
                    cachedLines[linePos] = levelInfoLines[i];
                    linePos++;
                }

                for(int i = 0; i < infoLines.length; i++)
                {
                    cachedLines[linePos] = infoLines[i];
                    linePos++;
                }

                for(int i = 0; i < baseStats.attributes.length; i++)
                {
                    cachedLines[linePos] = (new StringBuffer()).append(Attributes.statNames[baseStats.attributes[i].statId]).append(": ").append(Attributes.formatStat(Attributes.statUnits[baseStats.attributes[i].statId], baseStats.attributes[i].value)).toString();
                    linePos++;
                }

            }
        }
        return cachedLines;
    }

    private String[] buildLevelLines(int level, boolean notLearned)
    {
        String statsInfoLines[] = null;
        int numLines = 0;
        String infoLines[] = Font.normal.wrap(description, TabPage.wrapWidth <= 0 ? 126 : TabPage.wrapWidth - 10);
        // Reserves room for the wrapped description plus the kind tag, and then adds one line each
        // for the status line, the weapon type and the cost when those apply.
        numLines += infoLines.length + 1;
        if(notLearned)
            numLines++;
        else
        if(PlayerState.skillLevels[slot] < 10 && slot != 0)
            numLines++;
        if(kind == 1)
            numLines++;
        if(levels[level].cost > 0)
            numLines++;
        statsInfoLines = new String[numLines];
        int pos = 0;
        if(notLearned)
        {
            statsInfoLines[0] = Constants.textNotLearned;
            pos++;
        } else
        if(PlayerState.skillLevels[slot] < 10 && slot != 0)
        {
            statsInfoLines[0] = (new StringBuffer()).append(Constants.textRequirement).append(levels[level].requirement).toString();
            pos++;
        }
        // Kind 1 is tagged as weapon, kind 2 as special, and any other kind as normal.
        String kindString = (new StringBuffer()).append("[").append(Constants.textKindPrefix).append(Constants.textKindNormal).append("]").toString();
        if(kind == 1)
            kindString = (new StringBuffer()).append("[").append(Constants.textKindPrefix).append(Constants.textKindWeapon).append("]").toString();
        else
        if(kind == 2)
            kindString = (new StringBuffer()).append("[").append(Constants.textKindPrefix).append(Constants.textKindSpecial).append("]").toString();
        statsInfoLines[pos] = kindString;
        pos++;
        for(int i = 0; i < infoLines.length; i++)
        {
            statsInfoLines[pos] = infoLines[i];
            pos++;
        }

        if(kind == 1)
        {
            String weaponTypeString = (new StringBuffer()).append(Constants.textWeaponType).append(" : ").toString();
            // Subtypes 0 to 3 name the weapon class. Any other value leaves just the label and
            // separator.
            switch(subType)
            {
            case 0:
                weaponTypeString = (new StringBuffer()).append(weaponTypeString).append(Constants.textSword).toString();
                break;

            case 1:
                weaponTypeString = (new StringBuffer()).append(weaponTypeString).append(Constants.textBow).toString();
                break;

            case 2:
                weaponTypeString = (new StringBuffer()).append(weaponTypeString).append(Constants.textStaff).toString();
                break;

            case 3:
                weaponTypeString = (new StringBuffer()).append(weaponTypeString).append(Constants.textFan).toString();
                break;
            }
            statsInfoLines[pos++] = weaponTypeString;
        }
        if(levels[level].cost > 0)
            statsInfoLines[pos] = (new StringBuffer()).append(Constants.textCost).append(levels[level].cost).toString();
        return statsInfoLines;
    }

    public static void invalidateAll()
    {
        // Drops every cached tooltip so text that depends on the player's level and skills is
        // rebuilt on the next getInfoLines call.
        for(int i = 0; i < Registry.itemInfos.size(); i++)
        {
            ItemInfo item = (ItemInfo)Registry.itemInfos.get(i);
            item.cachedLines = null;
        }

    }

    public static void clearStatics()
    {
        itemTable = null;
    }

    public static ItemTable itemTable;
    public int slot;
    public String name;
    public String description;
    public byte kind;
    public byte iconId;
    public byte subType;
    public short maxCount;
    public short requiredLevel;
    public short price;
    public Stats levels[];
    public byte maxLevel;
    private String cachedLines[];

    static 
    {
        Static.regClass(10);
        initStatics();
    }

    public static void initStatics()
    {
        itemTable = new ItemTable();
    }
}
