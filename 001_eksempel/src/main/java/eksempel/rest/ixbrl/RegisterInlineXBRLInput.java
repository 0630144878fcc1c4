/*
 * Holds the user's inline XBRL submission values as plain text and turns them into a
 * RegisterInlineXBRLBody. createBody encodes the document and supplementary instance to base64 and
 * copies the remaining values. It skips null or empty strings, so their body fields stay null and
 * drop out of the JSON.
 */
package eksempel.rest.ixbrl;

import eksempel.rest.RegisterInput;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class RegisterInlineXBRLInput implements RegisterInput<RegisterInlineXBRLBody> {
  private String inlineXbrl = null;
  private String supplerendeInstans;
  private String token;
  private boolean returnDocuments;
  private String dirigent;
  private String godkendelsesdato;

  public String getInlineXbrl() {
    return inlineXbrl;
  }

  public void setInlineXbrl(String inlineXbrl) {
    this.inlineXbrl = inlineXbrl;
  }

  public String getSupplerendeInstans() {
    return supplerendeInstans;
  }

  public void setSupplerendeInstans(String supplerendeInstans) {
    this.supplerendeInstans = supplerendeInstans;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public boolean isReturnDocuments() {
    return returnDocuments;
  }

  public void setReturnDocuments(boolean returnDocuments) {
    this.returnDocuments = returnDocuments;
  }

  public String getDirigent() {
    return dirigent;
  }

  public void setDirigent(String dirigent) {
    this.dirigent = dirigent;
  }

  public String getGodkendelsesdato() {
    return godkendelsesdato;
  }

  public void setGodkendelsesdato(String godkendelsesdato) {
    this.godkendelsesdato = godkendelsesdato;
  }

  /**
   * Fills the given body, which must be non-null. inlineXbrl must also be set, since a null
   * document makes getBytes throw NullPointerException.
   */
  @Override
  public RegisterInlineXBRLBody createBody(RegisterInlineXBRLBody body) {
    // Always true here; the input has no way to change it.
    body.setDestinationErst(true);
    // Example: the text "abc" becomes UTF-8 bytes 61 62 63 and encodes to "YWJj".
    body.setiXbrl(Base64.getEncoder().encodeToString(getInlineXbrl().getBytes(StandardCharsets.UTF_8)));
    if (getSupplerendeInstans() != null && !getSupplerendeInstans().isEmpty()) {
      body.setSupplerendeInstans(Base64.getEncoder().encodeToString(getSupplerendeInstans().getBytes(StandardCharsets.UTF_8)));
    }
    if (getToken() != null && !getToken().isEmpty()) {
      body.setToken(getToken());
    }
    // Copied unconditionally, so false is sent when never set.
    body.setReturnDocuments(isReturnDocuments());

    if (getDirigent() != null && !getDirigent().isEmpty()) {
      body.setDirigent(getDirigent());
    }
    if (getGodkendelsesdato() != null && !getGodkendelsesdato().isEmpty()) {
      body.setGodkendelsesdato(getGodkendelsesdato());
    }
    return body;
  }
}
