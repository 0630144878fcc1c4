package eksempel.helper;

import java.awt.GridBagConstraints;

/**
 * Fluent builder for the constraints of one grid cell. It starts from
 * ConstraintsHelper.createConstraints() with weightx 1.0 and gridwidth 1.
 */
public class ConstraintsBuilder {

  private final GridBagConstraints c = ConstraintsHelper.createConstraints();

  public ConstraintsBuilder() {
    c.weightx = 1.0d;
    c.gridwidth = 1;
  }

  public ConstraintsBuilder gridwidth(int gridwidth) {
    c.gridwidth = gridwidth;
    return this;
  }

  public ConstraintsBuilder gridx(int gridx) {
    c.gridx = gridx;
    return this;
  }

  public ConstraintsBuilder gridy(int gridy) {
    c.gridy = gridy;
    return this;
  }

  public ConstraintsBuilder weightx(double weightx) {
    c.weightx = weightx;
    return this;
  }

  public ConstraintsBuilder fill(int fill) {
    c.fill = fill;
    return this;
  }

  public GridBagConstraints build() {
    return c;
  }
}
