package testsupport;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

// MicroEmulator's default device without a window, as org.microemu.app.Headless sets it up:
// after init(), tests can create images, draw on them, use fonts and record stores (in memory).
public final class Host {
  /**
   * Set once per JVM; init is synchronized, so tests that start together still set the emulator up
   * only once.
   */
  private static boolean ready;

  public static synchronized void init() {
    if (ready) return;
    EmulatorContext context = new EmulatorContext() {
      private DisplayComponent component = new NoUiDisplayComponent();
      private InputMethod input = new J2SEInputMethod();
      private DeviceDisplay display = new J2SEDeviceDisplay(this);
      private FontManager fonts = new J2SEFontManager();
      public DisplayComponent getDisplayComponent() { return component; }
      public InputMethod getDeviceInputMethod() { return input; }
      public DeviceDisplay getDeviceDisplay() { return display; }
      public FontManager getDeviceFontManager() { return fonts; }
      // Resources are looked up on the test classpath, relative to Host's package unless the name
      // starts with "/".
      public InputStream getResourceAsStream(String name) { return Host.class.getResourceAsStream(name); }
      // Every platform request is refused; nothing is opened.
      public boolean platformRequest(String url) { return false; }
    };
    List args = new ArrayList();
    args.add("--rms");
    args.add("memory");
    new Common(context).initParams(args, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
    // This is set only after initParams returns, so a failed setup is tried again by the next
    // init.
    ready = true;
  }

  // a MIDlet of the suite, made as the emulator makes it (without starting it)
  public static Object midlet(Class type) throws Exception {
    init();
    // The context is bound to the calling thread. newInstance runs the constructor on that same
    // thread.
    org.microemu.MIDletBridge.setThreadMIDletContext(new org.microemu.MIDletContext());
    // This needs an accessible no-argument constructor; otherwise newInstance throws.
    return type.newInstance();
  }
}
