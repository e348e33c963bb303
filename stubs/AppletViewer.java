/*
 * Stand-in for the web browser that hosts the applet. No browser with Java runs on JDK 17, so this
 * is the shortest host that creates the real aftpjava and sets it going, as a browser does. It
 * hands the applet the page's address, its parameters and images, and prints what a browser would
 * show: the status line and the documents it would open. It opens nothing itself.
 *
 * java -cp target/classes AppletViewer PAGE [name=value ...]
 *   PAGE is the page's URL, or a file path taken as a file: URL; each name=value is an applet
 *   parameter, as the page's <param> tags give it.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class AppletViewer implements AppletStub, AppletContext {

URL page;
Hashtable<String, String> params = new Hashtable<String, String>();

  public static void main(String[] args) throws MalformedURLException {
      if (args.length == 0) {
          System.out.println("usage: java AppletViewer PAGE [name=value ...]");
          System.exit(2);
      }
      new AppletViewer(args).start(new aftpjava());
  }

  public AppletViewer(String[] args) throws MalformedURLException {
      try {
          page = new URL(args[0]);
      }
      catch (MalformedURLException e) {
          page = new File(args[0]).getAbsoluteFile().toURI().toURL();
      }
      for (int i = 1; i < args.length; i++) {
          int eq = args[i].indexOf('=');
          if (eq > 0) params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
      }
  }

  /**
   * Does what a browser does with the page's applet: sets itself as its stub, puts it in a window
   * of its own, calls init, shows the window and calls start. Closing the window ends the program.
   */
  public void start(Applet a) {
      a.setStub(this);
      Frame window = new Frame("Applet Viewer: " + page) {
          public boolean handleEvent(Event evt) {
              if (evt.id == Event.WINDOW_DESTROY) System.exit(0);
              return super.handleEvent(evt);
          }
      };
      window.add("Center", a);
      a.init();
      window.pack();
      window.show();
      a.start();
  }

  // AppletStub

  public URL getDocumentBase() {
      return page;
  }

  public URL getCodeBase() {
      try {
          return new URL(page, ".");
      }
      catch (MalformedURLException e) {
          return page;
      }
  }

  public String getParameter(String name) {
      return params.get(name);
  }

  public AppletContext getAppletContext() {
      return this;
  }

  /**
   * Always false here, while a browser reports an applet active from just before start until just
   * before stop.
   */
  public boolean isActive() {
      return false;
  }

  public void appletResize(int width, int height) {
  }

  // AppletContext

  public Image getImage(URL url) {
      return Toolkit.getDefaultToolkit().getImage(url);
  }

  public void showStatus(String status) {
      System.out.println("status: " + status);
  }

  public void showDocument(URL url, String target) {
      System.out.println("browser opens " + url + " in " + target);
  }

  /**
   * Does nothing here; a browser opens the URL in the applet's own window.
   */
  public void showDocument(URL url) {
  }

  public AudioClip getAudioClip(URL url) {
      return null;
  }

  public Applet getApplet(String name) {
      return null;
  }

  public Enumeration<Applet> getApplets() {
      return null;
  }

  public void setStream(String key, InputStream stream) {
  }

  public InputStream getStream(String key) {
      return null;
  }

  public Iterator<String> getStreamKeys() {
      return null;
  }
}
