/*
 * Loads the shipped sheet into ImageCache under KEY and type 112, builds one Sprite from the
 * shipped layout bytes with the same KEY, and shows it on a Canvas. A background thread stamps
 * Timing.currentTime, advances the sprite and asks for a repaint about every 100 ms while running
 * is true. pauseApp and destroyApp clear that flag, so the loop ends on its next pass. The Exit
 * command destroys and ends the MIDlet.
 */
package c;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// Example of the sprite library: one Sprite from the shipped layout and sheet, animated and drawn each frame.
public final class SpriteDemo extends MIDlet implements Runnable, CommandListener {
  static final short KEY = 1;

  private Sprite sprite;

  private View view = new View();

  private volatile boolean running;

  protected void startApp() {
    // Resources and the Exit command are set up only on the first start, so a resume after
    // pauseApp reuses them; each start still launches a new loop thread.
    if (this.sprite == null) {
      ImageCache.deliver(KEY, 112, read("/c/sheet.png"), null);
      this.sprite = new Sprite(read("/c/sprite.bin"), KEY, 0, 0);
      this.view.addCommand(new Command("Exit", Command.EXIT, 1));
      this.view.setCommandListener(this);
    }
    Display.getDisplay(this).setCurrent(this.view);
    this.running = true;
    new Thread(this).start();
  }

  protected void pauseApp() {
    this.running = false;
  }

  protected void destroyApp(boolean unconditional) {
    this.running = false;
  }

  public void commandAction(Command c, Displayable d) {
    destroyApp(true);
    notifyDestroyed();
  }

  public void run() {
    while (this.running) {
      Timing.currentTime = Clock.now();
      this.sprite.update();
      this.view.repaint();
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  private byte[] read(String name) {
    try {
      InputStream in = getClass().getResourceAsStream(name);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[512];
      // Copies 512 bytes at a time until read returns -1. A missing resource gives a null stream,
      // and that failure becomes the RuntimeException below.
      for (int n; (n = in.read(buf)) > 0; )
        out.write(buf, 0, n);
      in.close();
      return out.toByteArray();
    } catch (Exception e) {
      throw new RuntimeException("missing resource " + name);
    }
  }

  // The canvas: the current frame at the centre, below it every frame mirrored.
  final class View extends Canvas {
    private ScaledGraphics g2 = new ScaledGraphics();

    protected void paint(Graphics g) {
      g.setColor(0x202020);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(0xffffff);
      g.drawString("c.Sprite example", 2, 2, Graphics.TOP | Graphics.LEFT);
      this.g2.graphics = g;
      int cx = getWidth() / 2;
      sprite.drawCurrentFrameMainCells(this.g2, cx, 70);
      sprite.drawCurrentFrameAltCells(this.g2, cx, 70);
      // Places frame i at x = width·(2i+1)/8, the centres of four equal columns: a width of 240
      // gives 30, 90, 150 and 210.
      for (int i = 0; i < sprite.frames.size(); i++)
        sprite.drawFrame(this.g2, getWidth() * (2 * i + 1) / 8, 140, i, 2);
    }
  }
}
