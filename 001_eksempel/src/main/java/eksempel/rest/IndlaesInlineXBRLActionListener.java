/*
 * Supplies the Inline XBRL form's values to the load-and-register steps of
 * AbstractIndlaesActionListener. isAllOk gates the click, and getFilename and
 * getSupplerendeInstansFilnavn name the files to read. samlInput packs their text together with
 * the token, the return-documents box and the ixbrlDirigent and ixbrlGodkendelsesdato fields.
 * invokeRegister then sends the result through RegisterInlineXBRLInvoker.
 */
package eksempel.rest;

import eksempel.rest.ixbrl.RegisterInlineXBRLInput;
import eksempel.rest.ixbrl.RegisterInlineXBRLInvoker;

import javax.swing.JFrame;

class IndlaesInlineXBRLActionListener extends AbstractIndlaesActionListener<RegisterInlineXBRLInput> {

  protected final RegisterInlineXBRLFront gui;

  public IndlaesInlineXBRLActionListener(JFrame parent, RegisterInlineXBRLFront gui) {
    this.parent = parent;
    this.gui = gui;
  }

  @Override
  protected String getSupplerendeInstansFilnavn() {
    return gui.supplerendeInstansXbrlFile.getText();
  }

  @Override
  protected String derSkalVaelgesDokumentSamtAfsenderCertifikatOgPasswordTekst() {
    return "Der SKAL vælges\n\tInline XBRL dokument\n\tsamt afsender certifikat og password";
  }

  @Override
  protected String kanIkkeLaeseDokumentTekst() {
    return "Kan ikke læse inline XBRL dokument: \n";
  }

  /**
   * Kalder REST service (angivet af invoker klassen), med parametre som er valgt i GUI
   */

  @Override
  protected String invokeRegister(RegisterInlineXBRLInput input) throws Exception {
    // Each click creates a new invoker, and the radio and box states are read at call time. The
    // aabenDokumenterBox state is passed on as openDocs.
    return new RegisterInlineXBRLInvoker().register(input, gui.httpsBox.isSelected(), gui.prodRadio.isSelected(), gui.preprodRadio.isSelected(), gui.testRadio.isSelected(), gui.devRadio.isSelected(), gui.localRadio.isSelected(), gui.aabenDokumenterBox.isSelected(), gui.focesSendFile.getText(), gui.focesSendPw.getText());
  }

  @Override
  protected RegisterInlineXBRLInput samlInput(String indhold, String supplerendeInstans) {
        RegisterInlineXBRLInput input = new RegisterInlineXBRLInput();
        input.setInlineXbrl(indhold);
        input.setSupplerendeInstans(supplerendeInstans);
        input.setToken(gui.token.getText());
        input.setReturnDocuments(gui.returnerDokumenterBox.isSelected());
        input.setDirigent(gui.ixbrlDirigent.getText());
        input.setGodkendelsesdato(gui.ixbrlGodkendelsesdato.getText());
        return input;
  }

  @Override
  protected boolean isAllOk() {
    // Only the document, certificate file and password must be non-empty; the token and the
    // supplementary instance may be blank. The text is not trimmed, so a field holding only spaces
    // passes.
    return (gui.inlineXbrlFile.getText() != null && !gui.inlineXbrlFile.getText().equals("") &&
        gui.focesSendFile.getText() != null && !gui.focesSendFile.getText().equals("") &&
        gui.focesSendPw.getText() != null && !gui.focesSendPw.getText().equals(""));
  }

  @Override
  protected String getFilename() {
    return gui.inlineXbrlFile.getText();
  }
}
