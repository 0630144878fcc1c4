/*
 * Builds GridBagConstraints that stretch components horizontally, with 3-pixel top/bottom and
 * 8-pixel left/right insets.
 */
package eksempel.helper;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class ConstraintsHelper {

  public static GridBagConstraints createConstraints() {
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(3, 8, 3, 8);
    return c;
  }
}
