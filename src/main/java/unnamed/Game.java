package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The canvas, its loop and the game's state: the login, the map with the player, the world on it.
public final class Game extends Canvas implements Runnable {
  public static final int LOGIN = 1, CHAR_LIST = 2, VALUE = 4, IMAGE = 7, MAP = 21, NPC_SAY = 43, LOST = 255;
  public static final int TILE = 24;
  // keys[]: 0-9 the digits (2, 4, 6, 8 and 5 also the arrows and fire), 10 '*', 11 '#'
  public static boolean[] keysPressed = new boolean[12];
  private static boolean[] released = new boolean[12];
  public static int screenWidth = 240, screenHeight = 320, centerX = 120, centerY = 160, lineHeight = 14;
  public static int frameCount;
  public static long currentTime;
  public static String status = "Connecting";
  // the map: name, size in tiles, tiles (0 open, 1 blocked, 2 water, 3 lava)
  public static String mapName;
  public static int mapW, mapH;
  public static byte[] tiles;
  public static int playerId, playerX, playerY;
  public static String playerName;
  public static SpeechBubble bubble;
  public static Game instance;
  private final Graphics2 g2 = new Graphics2(null);
  private volatile boolean running;

  public Game() {
    instance = this;
    setFullScreenMode(true);
    screenWidth = getWidth();
    screenHeight = getHeight();
    centerX = screenWidth / 2;
    centerY = screenHeight / 2;
    lineHeight = javax.microedition.lcdui.Font.getFont(0, 0, javax.microedition.lcdui.Font.SIZE_SMALL).getHeight();
    SpeechBubble.sprites[0] = FrameSet.plain(3, 12, 0xffbe6c);
    SpeechBubble.sprites[1] = FrameSet.plain(7, 7, 0xffbe6c);
  }

  // servers: name,host,port,status;... : the first is used
  public static void login(String servers) {
    String[] f = split(servers.substring(0, servers.indexOf(';') < 0 ? servers.length() : servers.indexOf(';')), ',');
    try {
      Connection.connect(f[1], Integer.parseInt(f[2]));
      DataOutputStream o = message();
      o.writeUTF("player");
      send(LOGIN, o);
      status = "Logging in";
    } catch (IOException e) {
      status = "No server at " + f[1] + ":" + f[2];
    }
  }

  private static String[] split(String s, char c) {
    String[] r = new String[4];
    for (int i = 0; i < 4; i++) {
      int j = s.indexOf(c);
      r[i] = j < 0 ? s : s.substring(0, j);
      s = j < 0 ? "" : s.substring(j + 1);
    }
    return r;
  }

  private static ByteArrayOutputStream buf;

  public static DataOutputStream message() {
    buf = new ByteArrayOutputStream();
    return new DataOutputStream(buf);
  }

  public static void send(int cmd, DataOutputStream o) {
    Connection.send(cmd, buf.toByteArray());
  }

  // what the server's messages do to the game
  public static void handle(int cmd, DataInputStream in) throws IOException {
    switch (cmd) {
    case CHAR_LIST: {
      if (in.readUnsignedByte() == 0)
        break;
      DataOutputStream o = message();
      o.writeByte(0);
      o.writeInt(in.readInt());
      send(VALUE, o);
      status = "Entering the game";
      break;
    }
    case MAP:
      in.readShort();
      mapName = in.readUTF();
      mapW = in.readUnsignedByte();
      mapH = in.readUnsignedByte();
      tiles = new byte[mapW * mapH];
      in.readFully(tiles);
      playerId = in.readInt();
      playerName = in.readUTF();
      in.readShort();
      in.readByte();
      playerX = in.readShort();
      playerY = in.readShort();
      status = null;
      break;
    case IMAGE: {
      int variant = in.readUnsignedByte(), id = in.readShort();
      byte[] png = new byte[in.readInt()];
      in.readFully(png);
      byte[] data = new byte[in.readInt()];
      in.readFully(data);
      ImageCache.deliver(variant, id, png, data);
      break;
    }
    case NPC_SAY:
      in.readByte();
      bubble = new SpeechBubble();
      bubble.setText(in.readUTF(), true);
      break;
    case LOST:
      status = "Connection lost";
      break;
    }
  }

  public final void start() {
    running = true;
    new Thread(this).start();
  }

  public final void stop() {
    running = false;
  }

  public final void run() {
    while (running) {
      long t0 = System.currentTimeMillis();
      step();
      repaint();
      serviceRepaints();
      long left = 70 - (System.currentTimeMillis() - t0);
      try {
        Thread.sleep(left > 5 ? left : 5);
      } catch (InterruptedException e) {
      }
    }
  }

  // one frame of the game, without painting
  public static void step() {
    currentTime = System.currentTimeMillis();
    frameCount++;
    Connection.dispatch();
    if (tiles != null) {
      int dx = keysPressed[4] ? -4 : keysPressed[6] ? 4 : 0, dy = keysPressed[2] ? -4 : keysPressed[8] ? 4 : 0;
      if (tileAt(playerX + dx, playerY + dy) != 1) {
        playerX += dx;
        playerY += dy;
      }
    }
    if (bubble != null && bubble.tickLifetime())
      bubble = null;
    for (int i = 0; i < keysPressed.length; i++)
      if (released[i])
        keysPressed[i] = released[i] = false;
  }

  // 1 blocked, -1 off the map
  public static int tileAt(int x, int y) {
    if (x < 0 || y < 0 || x >= mapW * TILE || y >= mapH * TILE)
      return -1;
    return tiles[(y / TILE) * mapW + x / TILE];
  }

  protected final void paint(Graphics g) {
    g2.g = g;
    g.setColor(0x203018);
    g.fillRect(0, 0, getWidth(), getHeight());
    if (tiles == null) {
      Font.current.draw(g2, status, centerX, centerY, 2, false);
      return;
    }
    int camX = playerX - centerX, camY = playerY - centerY;
    int[] colors = { 0x5a9a40, 0x606060, 0x3070c0, 0xd04010 };
    for (int ty = 0; ty < mapH; ty++)
      for (int tx = 0; tx < mapW; tx++) {
        g.setColor(colors[tiles[ty * mapW + tx] & 3]);
        g.fillRect(tx * TILE - camX, ty * TILE - camY, TILE, TILE);
      }
    g.setColor(0xf0d0a0);
    g.fillRect(centerX - 8, centerY - 24, 16, 24);
    Font.current.draw(g2, playerName, centerX, centerY - 40, 2, false);
    if (bubble != null) {
      bubble.setPosition(centerX, centerY - 44);
      bubble.render(g2);
    }
    Font.current.draw(g2, mapName, 4, 4, 0, false);
  }

  protected final void keyPressed(int keyCode) {
    int i = keyIndex(keyCode);
    if (i >= 0) {
      keysPressed[i] = true;
      released[i] = false;
    }
  }

  protected final void keyReleased(int keyCode) {
    int i = keyIndex(keyCode);
    if (i >= 0)
      released[i] = true;
  }

  private int keyIndex(int keyCode) {
    if (keyCode >= '0' && keyCode <= '9')
      return keyCode - '0';
    if (keyCode == '*' || keyCode == '#')
      return keyCode == '*' ? 10 : 11;
    int a;
    try {
      a = getGameAction(keyCode);
    } catch (Exception e) {
      return -1;
    }
    return a == UP ? 2 : a == DOWN ? 8 : a == LEFT ? 4 : a == RIGHT ? 6 : a == FIRE ? 5 : -1;
  }
}
