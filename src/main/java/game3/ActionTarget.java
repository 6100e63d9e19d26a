package game3;

// What a Button calls when it is activated.
public interface ActionTarget {
    void perform(int id, int param);
}
