/*
 * Submits inline XBRL reports through the shared document-registration invoker, supplying the
 * ixbrl controller, the indberet action, the body type and the response class. After a response
 * arrives, efterbraender can write each returned base64 document to a temporary file and open it
 * in the desktop's default application.
 */
package eksempel.rest.ixbrl;

import eksempel.rest.AbstractRegisterDocumentInvoker;

import java.awt.Desktop;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

public class RegisterInlineXBRLInvoker extends AbstractRegisterDocumentInvoker<RegisterInlineXBRLInput, RegisterInlineXBRLBody, RegisterInlineXBRLResponse> {

  public RegisterInlineXBRLInvoker() {
    super(RegisterInlineXBRLResponse.class);
  }

  @Override
  protected RegisterInlineXBRLBody newBody() {
    return new RegisterInlineXBRLBody();
  }

  @Override
  public void efterbraender(boolean openDocs, RegisterInlineXBRLResponse response) {
    // Documents are opened only when requested, and each one only if the response contains it.
    if (openDocs) {
      if (response.xbrl != null) {
        openMediaFile(response.xbrl, "XBRL", ".xml");
      }
      if (response.pdf != null) {
        openMediaFile(response.pdf, "PDF", ".pdf");
      }
    }
  }

  @Override
  protected String getController() {
    return "ixbrl";
  }

  @Override
  protected String getAction() {
    return "indberet";
  }

  /**
   * Decodes the base64 content into a temporary file and opens it with the desktop's default application.
   **/
  private void openMediaFile(String base64EncodedContent, String type, String extension) {
    try {
      // The timestamp prefix keeps the name at least three characters long, which createTempFile
      // requires.
      File tmpMediaFile = File.createTempFile(System.currentTimeMillis() + type, extension);

      BufferedOutputStream bw = new BufferedOutputStream(new FileOutputStream(tmpMediaFile));

      byte[] decodedBytes = Base64.getDecoder().decode(base64EncodedContent);
      bw.write(decodedBytes);

      bw.close();

      System.out.println("Midlertidig fil: " + "type=" + type + ", extension=" + extension + ", " +
          "filnavn=" + tmpMediaFile.getAbsolutePath());

      Desktop.getDesktop().browse(tmpMediaFile.toURI());
    } catch (IOException e) {
      System.err.println("Kunne ikke oprette en midlertidig " + type + " fil");
    }
  }
}
