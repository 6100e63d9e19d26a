package game3;

// Skill and item icons, through the image cache.
public final class Assets {
    public static ImageHolder getSkillIcon(byte id) {
        return ImageCache.fetch(ImageCache.SKILL_ICON, id);
    }

    public static ImageHolder getItemIcon(int iconId) {
        return ImageCache.fetch(ImageCache.ITEM_ICON, iconId);
    }
}
