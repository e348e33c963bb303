/*
 * Checks that the applet's button shows one shared selection frame: a second press adds no frame
 * and keeps the same instance, and after the frame's close event another press shows it again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import org.junit.After;
import org.junit.Test;

public class AftpjavaTest {

  @After
  public void closeWindows() {
      RecordingViewer.closeAll();
  }

  @Test
  public void buttonOpensSelectionScreenOnceAndAgainAfterClose() throws Exception {
      aftpjava a = new RecordingViewer("target", "ftpserv=h").startApplet();
      aftpfram f = a.aftp_f;
      assertFalse(f.isShowing());

      RecordingViewer.press(a);
      assertTrue(f.isShowing());
      assertEquals("Files On-Demand Selection Screen", f.getTitle());

      // Counting frames before and after proves that the second press reuses the frame.
      int frames = Frame.getFrames().length;
      RecordingViewer.press(a);
      assertEquals(frames, Frame.getFrames().length);
      assertSame(f, a.aftp_f);

      // Focus in a field, as when the user types there, must not keep the close from the frame.
      RecordingViewer.waitFor(() -> {
          // Focus arrives asynchronously, so it is requested again on each poll until the field
          // owns it.
          f.system_t.requestFocus();
          return f.system_t.isFocusOwner();
      });
      RecordingViewer.dispatch(f, new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
      assertFalse(f.isShowing());
      RecordingViewer.press(a);
      assertTrue(f.isShowing());
  }
}
