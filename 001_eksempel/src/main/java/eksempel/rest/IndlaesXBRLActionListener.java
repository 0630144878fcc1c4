/*
 * Supplies the XBRL form's values to the load-and-register steps of AbstractIndlaesActionListener,
 * adding a PDF that is read alongside the XBRL file and sent through RegisterXBRLInvoker. The base
 * class clears errorText before it calls samlInput and checks it afterwards. A PDF read failure
 * recorded here therefore stops the REST call and is shown as a data error.
 */
package eksempel.rest;

import eksempel.rest.xbrl.RegisterXBRLInput;
import eksempel.rest.xbrl.RegisterXBRLInvoker;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFrame;

class IndlaesXBRLActionListener extends AbstractIndlaesActionListener<RegisterXBRLInput> {

  protected final RegisterInlineXBRLFront gui;

  public IndlaesXBRLActionListener(JFrame parent, RegisterInlineXBRLFront gui) {
    this.parent = parent;
    this.gui = gui;
  }

  @Override
  protected String kanIkkeLaeseDokumentTekst() {
    return "Kan ikke læse XBRL dokument: \n";
  }

  @Override
  protected String derSkalVaelgesDokumentSamtAfsenderCertifikatOgPasswordTekst() {
    return "Der SKAL vælges\n\tXBRL og PDF dokument\n\tsamt afsender certifikat og password";
  }

  /**
   * Kalder REST service (angivet af invoker klassen), med parametre som er valgt i GUI
   */
  @Override
  protected String invokeRegister(RegisterXBRLInput input) throws Exception {
    // openDocs is always false here, unlike the Inline XBRL listener, which passes on its
    // checkbox.
    return new RegisterXBRLInvoker().register(input, gui.httpsBox.isSelected(), gui.prodRadio.isSelected(), gui.preprodRadio.isSelected(), gui.testRadio.isSelected(), gui.devRadio.isSelected(), gui.localRadio.isSelected(), false, gui.focesSendFile.getText(), gui.focesSendPw.getText());
  }

  @Override
  protected RegisterXBRLInput samlInput(String indhold, String supplerendeInstans) {
    String pdf = null;
    try {
      // ISO-8859-1 maps each byte to exactly one char, so the binary PDF survives as a string byte
      // for byte. The path is trimmed before use; on failure pdf stays null, but the input is
      // still built.
      pdf = new String(Files.readAllBytes(Paths.get(gui.pdfFile.getText().trim())), StandardCharsets.ISO_8859_1);
    } catch (IOException e) {
      errorText = "Kan ikke læse pdf dokument: \n" + e.getMessage();
    }

    RegisterXBRLInput input = new RegisterXBRLInput();
    input.setXbrl(indhold);
    input.setSupplerendeInstans(supplerendeInstans);
    input.setPdf(pdf);
    input.setToken(gui.token.getText());
    return input;
  }

  @Override
  protected boolean isAllOk() {
    // Four fields are required here, the PDF path among them, and the checks run on untrimmed
    // text.
    return (gui.xbrlFile.getText() != null && !gui.xbrlFile.getText().equals("") &&
        gui.pdfFile.getText() != null && !gui.pdfFile.getText().equals("") &&
        gui.focesSendFile.getText() != null && !gui.focesSendFile.getText().equals("") &&
        gui.focesSendPw.getText() != null && !gui.focesSendPw.getText().equals(""));
  }

  @Override
  protected String getFilename() {
    return gui.xbrlFile.getText();
  }

  @Override
  protected String getSupplerendeInstansFilnavn() {
    return gui.supplerendeInstansXbrlFile.getText();
  }
}
