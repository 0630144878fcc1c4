/*
 * Gathers a plain XBRL submission and converts it into a RegisterXBRLBody, base64-encoding the
 * document, the PDF and the optional supplementary instance. Null or empty optional strings leave
 * their body fields null.
 */
package eksempel.rest.xbrl;

import eksempel.rest.RegisterInput;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class RegisterXBRLInput implements RegisterInput<RegisterXBRLBody> {
  private String xbrl = null;
  private String pdf = null;
  private String supplerendeInstans;
  private String token;
  /**
   * Defaults to true; createBody copies whatever value is set.
   */
  private boolean destinationErst = true;

  public String getXbrl() {
    return xbrl;
  }

  public void setXbrl(String xbrl) {
    this.xbrl = xbrl;
  }

  public String getPdf() {
    return pdf;
  }

  public void setPdf(String pdf) {
    this.pdf = pdf;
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

  public boolean isDestinationErst() {
    return destinationErst;
  }

  public void setDestinationErst(boolean destinationErst) {
    this.destinationErst = destinationErst;
  }

  @Override
  public RegisterXBRLBody createBody(RegisterXBRLBody body) {
    // Accepts a null body by creating a plain RegisterXBRLBody.
    if (body == null) {
      body = new RegisterXBRLBody();
    }
    body.setDestinationErst(isDestinationErst());
    // Both xbrl and pdf must be set; if either is null, getBytes throws NullPointerException.
    body.setXbrl(Base64.getEncoder().encodeToString(getXbrl().getBytes(StandardCharsets.UTF_8)));
    // ISO-8859-1 maps each char from 0 to 255 to the byte of the same value, for example char 0xE9
    // to byte 0xE9, so a PDF held one char per byte is restored exactly.
    body.setPdf(Base64.getEncoder().encodeToString(getPdf().getBytes(StandardCharsets.ISO_8859_1)));
    if (getSupplerendeInstans() != null && !getSupplerendeInstans().isEmpty()) {
      body.setSupplerendeInstans(Base64.getEncoder().encodeToString(getSupplerendeInstans().getBytes(StandardCharsets.UTF_8)));
    }
    if (getToken() != null && !getToken().isEmpty()) {
      body.setToken(getToken());
    }
    return body;
  }
}
