/*
 * Carries the JSON request body for an inline XBRL registration.
 * RegisterInlineXBRLInput.createBody fills it, base64-encoding the document and supplementary
 * instance before they arrive here, and Jackson serializes its properties. Fields annotated
 * NON_NULL are left out of the JSON when unset.
 */
package eksempel.rest.ixbrl;

import com.fasterxml.jackson.annotation.JsonInclude;

import eksempel.rest.RegisterBody;

public class RegisterInlineXBRLBody implements RegisterBody {
  private boolean destinationErst;
  /**
   * Base64 of the inline XBRL document's UTF-8 bytes, as set by createBody.
   */
  private String iXbrl;

  /**
   * Base64 text, set only when the input's value is non-empty; otherwise it stays null and is
   * omitted.
   */
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String supplerendeInstans;

  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String dirigent;

  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String godkendelsesdato;

  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String token;

  /**
   * Being a primitive, this field is never null, so the NON_NULL rule never drops it; false is
   * sent when unset.
   */
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private boolean returnDocuments;

  public String getiXbrl() {
    return iXbrl;
  }

  public void setiXbrl(String iXbrl) {
    this.iXbrl = iXbrl;
  }

  public String getSupplerendeInstans() {
    return supplerendeInstans;
  }

  public void setSupplerendeInstans(String supplerendeInstans) {
    this.supplerendeInstans = supplerendeInstans;
  }

  public boolean isDestinationErst() {
    return destinationErst;
  }

  public void setDestinationErst(boolean destinationErst) {
    this.destinationErst = destinationErst;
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
}
