/*
 * Extends the inline XBRL body with the testadgangstegn value sent on test submissions.
 */
package eksempel.rest.ixbrl;

public class TestInlineXBRLBody extends RegisterInlineXBRLBody {
  private String testadgangstegn;

  public String getTestadgangstegn() {
    return testadgangstegn;
  }

  public void setTestadgangstegn(String testadgangstegn) {
    this.testadgangstegn = testadgangstegn;
  }
}
