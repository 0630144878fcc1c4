/*
 * Button listener that opens a file-open dialog over the parent frame and writes the absolute path
 * of the chosen file into the given text field. A new chooser is made on every click, so no
 * chooser state carries over between clicks.
 */
package eksempel.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class BrowseAction implements ActionListener {

  private final JFrame parent;
  private final JTextField field;
  private final File defaultDirctory;

  public BrowseAction(JFrame parent, JTextField fileName) {
    this.parent = parent;
    this.field = fileName;
    // Points at the testfiler folder under the user's home directory. It is used only if it
    // exists; otherwise a null directory makes the chooser start in its default directory.
    String defaultDirectoryName = System.getProperty("user.home") + "/testfiler/";
    this.defaultDirctory = new File(defaultDirectoryName);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    JFileChooser jFileChooser = new JFileChooser();
    if (defaultDirctory != null && defaultDirctory.exists())
      jFileChooser.setCurrentDirectory(defaultDirctory);
    else
      jFileChooser.setCurrentDirectory(null);

    jFileChooser.showOpenDialog(parent);
    if (jFileChooser.getSelectedFile() != null)
      field.setText(jFileChooser.getSelectedFile().getAbsolutePath());
  }
}
