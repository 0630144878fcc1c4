package eksempel.rest.ixbrl;

import eksempel.rest.xbrl.RegisterXBRLResponse;

/**
 * The JSON reply of the ixbrl controller. With returnDocuments set, it also carries the XBRL and
 * PDF documents, base64 encoded.
 */
public class RegisterInlineXBRLResponse extends RegisterXBRLResponse {
  public String xbrl;
  public String pdf;
}
