/*
 * Adds testadgangstegn to the XBRL input for test submissions.
 */
package eksempel.rest.xbrl;

public class TestXBRLInput extends RegisterXBRLInput {
  private String testadgangstegn;

  public String getTestadgangstegn() {
    return testadgangstegn;
  }

  public void setTestadgangstegn(String testadgangstegn) {
    this.testadgangstegn = testadgangstegn;
  }

  /**
   * Ignores its argument and hands a fresh TestXBRLBody to the parent, so the cast holds.
   * testadgangstegn is set only when non-empty.
   */
  @Override
  public TestXBRLBody createBody(RegisterXBRLBody ignore) {
    TestXBRLBody body = (TestXBRLBody) super.createBody(new TestXBRLBody());
    if (getTestadgangstegn() != null && !getTestadgangstegn().isEmpty()) {
      body.setTestadgangstegn(getTestadgangstegn());
    }
    return body;
  }
}
