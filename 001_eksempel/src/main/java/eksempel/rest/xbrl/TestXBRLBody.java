/*
 * Extends the XBRL body with the testadgangstegn value used on test submissions.
 */
package eksempel.rest.xbrl;

public class TestXBRLBody extends RegisterXBRLBody {
  private String testadgangstegn;

  public String getTestadgangstegn() {
    return testadgangstegn;
  }

  public void setTestadgangstegn(String testadgangstegn) {
    this.testadgangstegn = testadgangstegn;
  }
}
