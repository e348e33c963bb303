import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The stand-in browser, recording the status lines it shows and the documents it opens.
 */
class RecordingViewer extends AppletViewer {

Vector<String> statuses = new Vector<String>();
Vector<String> documents = new Vector<String>();

  RecordingViewer(String... args) throws MalformedURLException {
      super(args);
  }

  public void showStatus(String status) {
      statuses.add(status);
      super.showStatus(status);
  }

  public void showDocument(URL url, String target) {
      // Each entry is the URL and target joined by one space, the form the tests compare against.
      documents.add(url + " " + target);
      super.showDocument(url, target);
  }

  /** Starts aftpjava as the browser does. */
  aftpjava startApplet() {
      aftpjava a = new aftpjava();
      start(a);
      return a;
  }

  /** Starts aftpjava and presses its button, which shows the selection screen. */
  aftpfram open() throws Exception {
      aftpjava a = startApplet();
      press(a);
      return a.aftp_f;
  }

  static void press(aftpjava a) throws Exception {
      Button b = (Button) a.getComponent(0);
      dispatch(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
  }

  /**
   * Dispatches the event on the event thread, as AWT does, and returns at once with a flag that
   * is set when the dispatch ends.
   */
  static AtomicBoolean post(Component c, AWTEvent e) {
      AtomicBoolean done = new AtomicBoolean();
      // invokeLater rather than a direct call, so a dispatch that opens a modal dialog and blocks
      // leaves the test thread free.
      EventQueue.invokeLater(() -> {
          c.dispatchEvent(e);
          done.set(true);
      });
      return done;
  }

  /** Dispatches the event and waits for the dispatch to end. */
  static void dispatch(Component c, AWTEvent e) throws InterruptedException {
      AtomicBoolean done = post(c, e);
      waitFor(done::get);
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
      // Polls every 50 ms for at most 200 tries, about 10 seconds, then returns without failing;
      // callers assert afterwards.
      for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
  }

  static void closeAll() {
      // dispose sends no window-closing event, so the viewer frame's exit on close is not
      // triggered.
      for (Window w : Window.getWindows()) w.dispose();
  }
}
