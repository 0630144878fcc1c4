/*
 * Submits plain XBRL reports through the shared registration invoker, naming the xbrl controller,
 * the indberet action, RegisterXBRLBody as the body type and RegisterXBRLResponse as the response
 * class.
 */
package eksempel.rest.xbrl;

import eksempel.rest.AbstractRegisterDocumentInvoker;

public class RegisterXBRLInvoker extends AbstractRegisterDocumentInvoker<RegisterXBRLInput, RegisterXBRLBody, RegisterXBRLResponse> {

  public RegisterXBRLInvoker() {
    super(RegisterXBRLResponse.class);
  }

  @Override
  protected String getController() {
    return "xbrl";
  }

  @Override
  protected String getAction() {
    return "indberet";
  }

  @Override
  protected RegisterXBRLBody newBody() {
    return new RegisterXBRLBody();
  }
}
