package eksempel.rest.xbrl;

import eksempel.rest.RegisterResponse;

/**
 * The JSON reply of the xbrl controller, read by Jackson into the public fields.
 */
public class RegisterXBRLResponse implements RegisterResponse {
  public String statusCode;
  public String statusText;
  public String statusDetail;
  public String token;
  public String uniqueReportIdentifier;

  @Override
  public String getUniqueReportIdentifier() {
    return uniqueReportIdentifier;
  }

  @Override
  public String responseInformation() {
    return "Code: " + statusCode + "\n" +
        "Text: " + statusText + "\n" +
        "Detail:\n" + statusDetail +
        "\nToken: " + token +
        "\nSagsnummer: " + uniqueReportIdentifier;
  }
}
