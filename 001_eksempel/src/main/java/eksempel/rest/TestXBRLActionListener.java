/*
 * Test variant of XBRL submission built on the XBRL load listener. It overrides the input-building
 * hook to also read the PDF file chosen in the form. It overrides the sending hook to call
 * TestXBRLInvoker with the form's transport, service and certificate settings.
 */
package eksempel.rest;

import eksempel.rest.xbrl.RegisterXBRLInput;
import eksempel.rest.xbrl.TestXBRLInput;
import eksempel.rest.xbrl.TestXBRLInvoker;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFrame;

public class TestXBRLActionListener extends IndlaesXBRLActionListener {

    public TestXBRLActionListener(JFrame parent, RegisterInlineXBRLFront gui) {
        super(parent, gui);

    }

    @Override
    protected TestXBRLInput samlInput(String indhold, String supplerendeInstans) {
        // Stays null when the PDF can't be read; the input below is still built and returned with
        // that null.
        String pdf = null;
        try {
            // ISO-8859-1 maps each byte to exactly one char, 0 to 255, so the binary PDF survives
            // the conversion to a String byte for byte. The path is trimmed so stray spaces around
            // a typed path don't break the lookup.
            pdf = new String(Files.readAllBytes(Paths.get(gui.pdfFile.getText().trim())), StandardCharsets.ISO_8859_1);

        } catch (IOException e) {
            // Records the failure in the inherited errorText field instead of throwing, so the
            // caller gets an input either way.
            errorText = "Kan ikke læse pdf dokument: \n" + e.getMessage();
        }
        TestXBRLInput input = new TestXBRLInput();
        input.setXbrl(indhold);
        input.setSupplerendeInstans(supplerendeInstans);
        input.setPdf(pdf);
        input.setToken(gui.token.getText());
        input.setTestadgangstegn(gui.testadgangstegn.getText());

        return input;
    }

    @Override
    protected String invokeRegister(RegisterXBRLInput input) throws Exception {
        // The open-documents argument is fixed at false, so aabenDokumenterBox has no effect on
        // XBRL tests; the other arguments come from the form as in the inline variant.
        return new TestXBRLInvoker().register(input, gui.httpsBox.isSelected(), gui.prodRadio.isSelected(), gui.preprodRadio.isSelected(), gui.testRadio.isSelected(),
                gui.devRadio.isSelected(), gui.localRadio.isSelected(), false, gui.focesSendFile.getText(), gui.focesSendPw.getText());
    }
}
