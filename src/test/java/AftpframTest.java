/*
 * Drives the selection screen that aftpjava shows, through RecordingViewer, which starts the
 * applet, presses its button and records every status line and opened document. Each test builds a
 * page address, often in a fresh temporary folder with or without an aftpname.lst. It then opens
 * the frame, feeds it mouse, key and item events on the AWT event thread, and checks fields, list
 * items, painted colours and recorded documents. closeWindows disposes every window after each
 * test so that no frame carries over into the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AftpframTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @After
  public void closeWindows() {
      RecordingViewer.closeAll();
  }

  /** A page in a new folder whose aftpname.lst holds the given text, or none when it is null. */
  String page(String names) throws Exception {
      // A new folder per call gives each page its own aftpname.lst, so names written for one call
      // never reach another page in the same test.
      File dir = folder.newFolder();
      // With null no list file is written, which lets a test check the frame when the file is
      // missing.
      if (names != null) Files.write(new File(dir, "aftpname.lst").toPath(), names.getBytes());
      // aftp.html is never written; only its path matters, as the viewer turns it into a file: URL
      // with aftpname.lst beside it.
      return new File(dir, "aftp.html").getPath();
  }

  static void release(imagebut b) throws Exception {
      RecordingViewer.dispatch(b, mouse(b, MouseEvent.MOUSE_RELEASED));
  }

  static MouseEvent mouse(imagebut b, int id) {
      // Position 5,5 lies inside the button, with one click and button 1, like an ordinary left
      // click.
      return new MouseEvent(b, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1);
  }

  static void key(java.awt.Component c, int code, char ch) throws Exception {
      RecordingViewer.dispatch(c, new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, ch));
  }

  static void choose(aftpfram f, int index) throws Exception {
      // List.select fires no item event, so the matching SELECTED event is dispatched by hand
      // after it.
      f.names_list.select(index);
      RecordingViewer.dispatch(f.names_list, new ItemEvent(f.names_list,
          ItemEvent.ITEM_STATE_CHANGED, f.names_list.getItem(index), ItemEvent.SELECTED));
  }

  static String[] items(aftpfram f) {
      String[] items = new String[f.names_list.countItems()];
      for (int i = 0; i < items.length; i++) items[i] = f.names_list.getItem(i);
      return items;
  }

  @Test
  public void systemNamesFillTheListAndChoosingOneFillsTheAftpServer() throws Exception {
      // Names are trimmed, and the blank line and the # line are dropped; the leading empty item
      // lets the user clear the system field, as choosing index 0 shows.
      aftpfram f = new RecordingViewer(page("  SYSA  \n\n# a comment\n SYSB\n")).open();
      assertEquals("[, SYSA, SYSB]", java.util.Arrays.toString(items(f)));
      choose(f, 2);
      assertEquals("SYSB", f.system_t.getText());
      choose(f, 0);
      assertEquals("", f.system_t.getText());

      // Without aftpname.lst the list holds only the empty item, and the frame still shows.
      f = new RecordingViewer(page(null)).open();
      assertEquals(1, f.names_list.countItems());
      assertTrue(f.isShowing());
  }

  @Test
  public void ftpServerFromParameterElsePageHost() throws Exception {
      // The ftpserv parameter wins; a file: page has no host, so without the parameter the field
      // stays empty.
      assertEquals("ftp.example.com",
          new RecordingViewer(page(null), "ftpserv=ftp.example.com").open().ftp_t.getText());
      assertEquals("", new RecordingViewer(page(null)).open().ftp_t.getText());

      // Port 0 lets the system pick a free port, which is read back below to build the expected
      // host.
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", exchange -> {
          // Serves files from src/main/web by request path, so the aftpname.lst stored there
          // supplies SYSA, SYSB and SYSC.
          byte[] body = Files.readAllBytes(new File("src/main/web" + exchange.getRequestURI().getPath()).toPath());
          exchange.sendResponseHeaders(200, body.length);
          exchange.getResponseBody().write(body);
          exchange.close();
      });
      server.start();
      try {
          String host = "127.0.0.1:" + server.getAddress().getPort();
          aftpfram f = new RecordingViewer("http://" + host + "/aftp.html").open();
          // With no ftpserv parameter the field takes the page's host, port included.
          assertEquals(host, f.ftp_t.getText());
          assertEquals("[, SYSA, SYSB, SYSC]", java.util.Arrays.toString(items(f)));
      } finally {
          // Runs in finally, so a failed assertion does not leave the server bound to its port.
          server.stop(0);
      }
  }

  /** The colour of the image button's left edge, as it paints itself. */
  static Color leftEdge(imagebut b) {
      BufferedImage img = new BufferedImage(b.size().width, b.size().height, BufferedImage.TYPE_INT_RGB);
      Graphics g = img.getGraphics();
      g.setFont(b.getFont());
      b.paint(g);
      // Samples column 0 halfway down, on the bevel: white when raised, black when sunk.
      return new Color(img.getRGB(0, b.size().height / 2));
  }

  @Test
  public void helpButtonSinksWhilePressedAndOpensTheHelpPage() throws Exception {
      RecordingViewer viewer = new RecordingViewer("src/main/web/aftp.html", "ftpserv=h");
      aftpfram f = viewer.open();
      assertEquals(Color.white, leftEdge(f.help_b));
      // The press alone sinks the button but opens nothing; the document comes only on release.
      RecordingViewer.dispatch(f.help_b, mouse(f.help_b, MouseEvent.MOUSE_PRESSED));
      assertEquals(Color.black, leftEdge(f.help_b));
      assertTrue(viewer.documents.isEmpty());

      release(f.help_b);
      assertEquals(Color.white, leftEdge(f.help_b));
      // The help page resolves against the page address; opening its stream checks that the file
      // exists under src/main/web.
      URL help = new URL(viewer.getDocumentBase(), "help/aftp.htm");
      assertEquals("[" + help + " _blank]", viewer.documents.toString());
      help.openStream().close();
  }

  /** Fills the fields and presses Connect; returns what the browser was asked to open. */
  static String connect(RecordingViewer viewer, aftpfram f, String server, String system,
                        String uid, String pw, String path) throws Exception {
      f.ftp_t.setText(server);
      f.system_t.setText(system);
      f.uid_t.setText(uid);
      f.pw_t.setText(pw);
      f.path_t.setText(path);
      // Cleared so that the returned text holds only what this press opened.
      viewer.documents.clear();
      release(f.connect_b);
      return viewer.documents.toString();
  }

  @Test
  public void connectOpensTheFtpUrlInANewWindow() throws Exception {
      RecordingViewer v = new RecordingViewer(page(null));
      aftpfram f = v.open();
      assertEquals("[ftp://+S1+u:p@h/a/b _blank]", connect(v, f, " h ", " S1 ", " u ", " p ", " a\\b "));
      assertEquals("[ftp://u:p@h/a/b _blank]", connect(v, f, "h", "", "u", "p", "a/b"));
      // With no userid or password, both the user part and the @ drop out, and the path's leading
      // slash is not doubled.
      assertEquals("[ftp://h/a/b _blank]", connect(v, f, "h", "", "", "", "/a/b"));
      // An empty password drops the colon after the userid.
      assertEquals("[ftp://+S1+u@h _blank]", connect(v, f, "h", "S1", "u", "", ""));
      // The @, colon, slash and space in the userid and password are percent-encoded so that they
      // do not split the URL.
      assertEquals("[ftp://+S1+me%40home:p%3Aw%2Fx%20y@h _blank]", connect(v, f, "h", "S1", "me@home", "p:w/x y", ""));
  }

  /**
   * Presses Connect on a later event, as the box it shows is modal and holds the press until it
   * is closed; closes the box with its Ok button or its window's close event and returns its text.
   */
  static String refused(RecordingViewer v, aftpfram f, String server, String uid, String pw,
                        boolean withOk) throws Exception {
      f.ftp_t.setText(server);
      f.uid_t.setText(uid);
      f.pw_t.setText(pw);
      // post returns at once because the modal box holds the dispatch; a blocking dispatch would
      // sit until waitFor gave up.
      AtomicBoolean done = RecordingViewer.post(f.connect_b, mouse(f.connect_b, MouseEvent.MOUSE_RELEASED));
      aftperr[] box = new aftperr[1];
      // Polls the open windows until the error box shows, for at most 200 tries of 50 ms each.
      RecordingViewer.waitFor(() -> {
          for (Window w : Window.getWindows())
              if (w instanceof aftperr && w.isShowing()) box[0] = (aftperr) w;
          return box[0] != null;
      });
      assertFalse(done.get());
      // Relies on the box's layout: the first panel holds the message label, and the second holds
      // the Ok button.
      String text = ((Label) ((Panel) box[0].getComponent(0)).getComponent(0)).getText();
      Button ok = (Button) ((Panel) box[0].getComponent(1)).getComponent(0);
      if (withOk) RecordingViewer.dispatch(ok, new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel()));
      else RecordingViewer.dispatch(box[0], new WindowEvent(box[0], WindowEvent.WINDOW_CLOSING));
      RecordingViewer.waitFor(done::get);
      assertTrue(done.get());
      assertFalse(box[0].isShowing());
      assertTrue(v.documents.isEmpty());
      return text;
  }

  @Test
  public void connectRefusesMissingServerLoneUseridAndBadUrl() throws Exception {
      RecordingViewer v = new RecordingViewer(page(null));
      aftpfram f = v.open();
      assertEquals("Please enter an FTP Server name.", refused(v, f, " ", "", "", true));
      assertEquals("Please enter a userid along with a password.", refused(v, f, "h", "", "p", false));
      // A non-numeric port after the colon makes the URL invalid, so only the message's fixed
      // prefix is checked.
      assertTrue(refused(v, f, "h:x", "u", "p", true).startsWith("Invalid URL error: "));
  }

  @Test
  public void tabReachesTheImageButtonsAndEnterPressesThem() throws Exception {
      RecordingViewer v = new RecordingViewer("src/main/web/aftp.html", "ftpserv=h");
      aftpfram f = v.open();
      // Tab from the last text field moves focus onto Connect, which swaps to its highlighted
      // image.
      key(f.path_t, KeyEvent.VK_TAB, '\t');
      assertEquals(f.connect1_img, f.connect_b.upImage);
      key(f.connect_b, KeyEvent.VK_TAB, '\t');
      // A second Tab restores Connect's plain image and highlights Help.
      assertEquals(f.connect_img, f.connect_b.upImage);
      assertEquals(f.help1_img, f.help_b.upImage);
      // Enter on the focused Help button acts as a click.
      key(f.help_b, KeyEvent.VK_ENTER, '\n');
      assertEquals("[" + new URL(v.getDocumentBase(), "help/aftp.htm") + " _blank]", v.documents.toString());
  }

  @Test
  public void namesBeyondAHundredAreReportedAndLeftOut() throws Exception {
      StringBuilder names = new StringBuilder();
      for (int i = 1; i <= 101; i++) names.append("SYS" + i + "\n");
      RecordingViewer v = new RecordingViewer(page(names.toString()));
      aftpfram f = v.open();
      // The empty item plus the first 100 names makes 101 items; SYS101 is left out and reported
      // on the status line.
      assertEquals(101, f.names_list.countItems());
      assertEquals("SYS100", f.names_list.getItem(100));
      assertTrue(v.statuses.toString().contains("aftpjava error: Problem parsing system names: "));
  }
}
