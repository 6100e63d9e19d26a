/*
 * Shows a word-wrapped speech bubble centred above an anchor point, with a border, corner sprites
 * and a tail above or below. setText measures and wraps the text and sets how long it lives,
 * setPosition moves the anchor, render draws it while it eases upward over its first frames, and
 * tickLifetime counts its life down and reports expiry. The sprites are static and must be loaded
 * before rendering.
 */
package unnamed;

public final class SpeechBubble
  extends Scroller
{
  private int anchorX = Game.centerX;
  private int anchorY = Game.centerY;
  /**
   * Vertical offset in px that shrinks by 2 per render, from 8 down to 0, giving a short upward
   * slide.
   */
  private int fadeTimer;
  
  public int textHeight;
  
  private int textWidth;
  
  /**
   * Ticks left before tickLifetime reports expiry.
   */
  private int lifetime;
  public int style = 0;
  public String[] lines;
  public String text;  
  static
  {
    Static.regClass(77);initStatics();
  }
  
  public static FrameSet[] sprites;
  private boolean dismissible = true;
  /**
   * colors[0] fills the outer border and colors[1] fills the inner body.
   */
  private int[] colors = { -13427660, -16788 };
  
  public static void initStatics()
  {
    sprites = new FrameSet[2];
  }
  
  public final void setText(String text, boolean dismissible)
  {
    this.dismissible = dismissible;   
    
    text = text.trim();
    this.textWidth = Font.current.width(text);
    // Bubble width is clamped to 20..100 px; longer text wraps onto more lines instead.
    if (this.textWidth > 100) {
      this.textWidth = 100;
    } else if (this.textWidth < 20) {
      this.textWidth = 20;
    }
    this.fadeTimer = 8;
    
    this.text = text;
    this.lines = Font.current.wrap(text, this.textWidth);
    this.textHeight = (this.lines.length * Game.lineHeight);
    // One or two lines last 80 ticks; three or more last 140.
    if (this.lines.length <= 2) {
      this.lifetime = 80;
    } else {
      this.lifetime = 140;
    }
  }
  
  public final void render(GameGraphics g)
  {
    if (this.fadeTimer > 0) {
      this.fadeTimer -= 2;
    }
    try
    {
      // The bubble's bottom sits at the anchor and it is centred on anchorX; fadeTimer pushes it
      // down, so the first render is 6 px low.
      int bubbleY = this.anchorY - this.textHeight + this.fadeTimer;
      int bubbleX = this.anchorX - this.textWidth / 2;     
    
      g.setColor(this.colors[0]);
      // Two overlapping rectangles form a shape with 3 px notched corners; the inner pair repeats
      // this 1 px smaller, leaving a border.
      g.fillRect(bubbleX - 3, bubbleY, this.textWidth + 6, this.textHeight);
      g.fillRect(bubbleX, bubbleY - 3, this.textWidth, this.textHeight + 6);
      g.setColor(this.colors[1]);
      g.fillRect(bubbleX, bubbleY - 2, this.textWidth, this.textHeight + 4);
      g.fillRect(bubbleX - 2, bubbleY, this.textWidth + 4, this.textHeight);
     
      // 3x3 corner pieces are cut from sprites[0] at rows 0, 3, 9 and 6 for the top-left,
      // top-right, bottom-left and bottom-right corners.
      g.drawRegion(sprites[0], 0, 0, 3, 3, 0, bubbleX - 3, bubbleY - 3, 0);
      g.drawRegion(sprites[0], 0, 3, 3, 3, 0, bubbleX + this.textWidth, bubbleY - 3, 0);
      g.drawRegion(sprites[0], 0, 9, 3, 3, 0, bubbleX - 3, bubbleY + this.textHeight, 0);
      g.drawRegion(sprites[0], 0, 6, 3, 3, 0, bubbleX + this.textWidth, bubbleY + this.textHeight, 0);
       
      // Style 1 puts a transformed tail above the bubble; any other style draws it below.
      if (this.style == 1) {
        g.drawRegion(sprites[1], 0, 0, 7, 7, 3, bubbleX + this.textWidth / 2 - 3, bubbleY - 9, 0);
      } else {
        g.drawFrame(sprites[1], bubbleX + this.textWidth / 2 - 3, bubbleY + this.textHeight + 2, 0);
      }
      if (this.lines != null) {
        for (int i = 0; i < this.lines.length; i++) {
          Font.current.draw(g, this.lines[i], bubbleX + this.textWidth / 2, bubbleY + 1 + i * Game.lineHeight, 2, false);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public final void setPosition(int x, int y)
  {
    this.anchorX = x;
    this.anchorY = y;
  }
  
  /**
   * Returns true once the lifetime reaches zero, but never for a bubble set as not dismissible.
   */
  public final boolean tickLifetime()
  {
    this.lifetime -= 1; 
    return (this.lifetime <= 0) && (this.dismissible);
  }
  
  public static void clearStatics()
  {
    sprites = null;
  }
}
