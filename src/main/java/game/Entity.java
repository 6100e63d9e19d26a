package game;

// Something on the map: its id, name, place (x, y at its feet), level and hit points.
public class Entity
{
    public int entityId;
    public String name = "";
    public int x, y;
    public short level;
    public int hp, maxHp;
    // 0 idle, 1 walk, 2 attack, 3 hit, 4 dead
    public int state;
    // what it says, over its head until it expires
    public SpeechBubble bubble;
}
