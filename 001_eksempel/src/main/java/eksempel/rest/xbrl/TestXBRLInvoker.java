/*
 * XBRL invoker variant that calls the test action and sends TestXBRLBody bodies.
 */
package eksempel.rest.xbrl;

public class TestXBRLInvoker extends RegisterXBRLInvoker {
  @Override
  protected String getAction() {
    return "test";
  }

  @Override
  protected TestXBRLBody newBody() {
    return new TestXBRLBody();
  }
}
