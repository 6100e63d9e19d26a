package unnamed;

// Images of the interface.
public final class Assets {
  public static FrameSet panelIcon = FrameSet.plain(16, 16, 0xa08050), closeIcon = FrameSet.plain(12, 12, 0xa02020);
}
