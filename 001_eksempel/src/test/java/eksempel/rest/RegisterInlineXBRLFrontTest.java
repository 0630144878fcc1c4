/*
 * Starts the real window through main and drives it by finding Swing components and clicking
 * buttons on the event thread. After main returns, the window is found by its title, components
 * are gathered by a recursive walk, and each test reads the state of fields and buttons. All tests
 * share the one window, so state left by one test is seen by the next.
 */
package eksempel.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The window as main shows it, driven through its buttons.
 */
class RegisterInlineXBRLFrontTest {

  static Frame frame;

  @BeforeAll
  static void vis() throws Exception {
    RegisterInlineXBRLFront.main(new String[0]);
    // main can return before the frame is visible, so the loop polls every 50 ms until a showing
    // frame with this title exists. If none ever appears, it waits forever.
    while ((frame = vindue("InlineXBRL eksempel klient")) == null) {
      Thread.sleep(50);
    }
  }

  @AfterAll
  static void luk() {
    frame.dispose();
  }

  static Frame vindue(String titel) {
    for (Frame f : Frame.getFrames()) {
      if (titel.equals(f.getTitle()) && f.isShowing()) {
        return f;
      }
    }
    return null;
  }

  /**
   * Collects matching components depth-first in container order. The tests index text fields by
   * their position in this list.
   */
  static <T extends Component> List<T> alle(Container container, Class<T> type) {
    List<T> fundet = new ArrayList<>();
    for (Component c : container.getComponents()) {
      if (type.isInstance(c)) {
        fundet.add(type.cast(c));
      }
      // Every Swing component is a Container, so the walk also goes into buttons and fields.
      if (c instanceof Container) {
        fundet.addAll(alle((Container) c, type));
      }
    }
    return fundet;
  }

  static AbstractButton knap(String tekst) {
    // Takes the first button with exactly this text. If none is found, orElseThrow throws
    // NoSuchElementException.
    return alle(frame, AbstractButton.class).stream().filter(b -> tekst.equals(b.getText())).findFirst().orElseThrow();
  }

  static void klik(String tekst) throws Exception {
    // invokeAndWait blocks until doClick and its listeners have finished on the event thread.
    SwingUtilities.invokeAndWait(() -> knap(tekst).doClick());
  }

  @Test
  void dokumenttypeSkifterFelterOgKnapper() throws Exception {
    List<JTextField> felter = alle(frame, JTextField.class);
    klik("XBRL");
    assertFalse(felter.get(0).isEnabled());
    assertTrue(felter.get(1).isEnabled() && felter.get(2).isEnabled());
    assertEquals(1, knap("Indlæs XBRL").getActionListeners().length);
    assertTrue(knap("Indlæs XBRL").getActionListeners()[0] instanceof IndlaesXBRLActionListener);
    assertTrue(knap("Test XBRL").getActionListeners()[0] instanceof TestXBRLActionListener);

    klik("Inline XBRL");
    // The second click checks that switching back adds no second listener to the load button.
    klik("Inline XBRL");
    assertTrue(felter.get(0).isEnabled());
    assertFalse(felter.get(1).isEnabled());
    assertEquals(1, knap("Indlæs inline XBRL").getActionListeners().length);
    assertTrue(knap("Test inline XBRL").getActionListeners()[0] instanceof TestInlineXBRLActionListener);
  }

  @Test
  void rydToemmerDokumentfelterneOgVaelgerTest() throws Exception {
    List<JTextField> felter = alle(frame, JTextField.class);
    // The clear button empties the first six fields and resets the seventh, which holds the
    // certificate path, to its default.
    for (int i = 0; i < 6; i++) {
      felter.get(i).setText("x" + i);
    }
    klik("Ryd indtastning");
    for (int i = 0; i < 6; i++) {
      assertEquals("", felter.get(i).getText());
    }
    assertTrue(knap("archtest (ERST Test)").isSelected());
    assertEquals(System.getProperty("user.home") + "/testfiler/FOCES_gyldig.p12", felter.get(6).getText());
  }

  @Test
  void prikknapVaelgerFil() throws Exception {
    File fil = File.createTempFile("valgt", ".xhtml");
    // This uses invokeLater, not invokeAndWait, because the file chooser is modal and would block
    // the test thread until it closed.
    SwingUtilities.invokeLater(() -> alle(frame, AbstractButton.class).stream().filter(b -> "...".equals(b.getText())).findFirst().orElseThrow().doClick());
    JFileChooser chooser = null;
    while (chooser == null) {
      Thread.sleep(50);
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && !alle(w, JFileChooser.class).isEmpty()) {
          chooser = alle(w, JFileChooser.class).get(0);
        }
      }
    }
    JFileChooser valg = chooser;
    SwingUtilities.invokeAndWait(() -> {
      valg.setSelectedFile(fil);
      valg.approveSelection();
    });
    // An empty task queued behind the approval makes sure all earlier event-thread work, including
    // the field update, has finished.
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(fil.getAbsolutePath(), alle(frame, JTextField.class).get(0).getText());
  }
}
