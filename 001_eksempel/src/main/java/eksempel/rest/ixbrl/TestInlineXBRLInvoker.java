/*
 * Same inline XBRL invoker, but it calls the test action and sends TestInlineXBRLBody bodies.
 */
package eksempel.rest.ixbrl;

public class TestInlineXBRLInvoker extends RegisterInlineXBRLInvoker {
  @Override
  protected String getAction() {
    return "test";
  }

  @Override
  protected TestInlineXBRLBody newBody() {
    return new TestInlineXBRLBody();
  }
}
