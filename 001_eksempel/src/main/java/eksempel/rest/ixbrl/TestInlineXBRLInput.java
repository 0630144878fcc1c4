/*
 * Adds testadgangstegn to the inline XBRL input for test submissions.
 */
package eksempel.rest.ixbrl;

public class TestInlineXBRLInput extends RegisterInlineXBRLInput {

  private String testadgangstegn;

  public String getTestadgangstegn() {
    return testadgangstegn;
  }

  public void setTestadgangstegn(String testadgangstegn) {
    this.testadgangstegn = testadgangstegn;
  }

  /**
   * Ignores its argument and passes a fresh TestInlineXBRLBody up, so the cast always holds.
   * testadgangstegn is set only when non-empty.
   */
  @Override
  public TestInlineXBRLBody createBody(RegisterInlineXBRLBody ignore) {
    TestInlineXBRLBody body = (TestInlineXBRLBody) super.createBody(new TestInlineXBRLBody());
    if (getTestadgangstegn() != null && !getTestadgangstegn().isEmpty()) {
      body.setTestadgangstegn(getTestadgangstegn());
    }
    return body;
  }
}
