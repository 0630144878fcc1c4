/*
 * Test variant of inline XBRL submission that reuses the superclass button handling. It overrides
 * the input-building and sending hooks to use TestInlineXBRLInput and TestInlineXBRLInvoker,
 * reading the form through the inherited gui reference.
 */
package eksempel.rest;

import eksempel.rest.ixbrl.RegisterInlineXBRLInput;
import eksempel.rest.ixbrl.TestInlineXBRLInput;
import eksempel.rest.ixbrl.TestInlineXBRLInvoker;

import javax.swing.JFrame;

public class TestInlineXBRLActionListener extends IndlaesInlineXBRLActionListener {

    public TestInlineXBRLActionListener(JFrame parent, RegisterInlineXBRLFront gui) {
        super(parent, gui);

    }

    /**
     * Copies the given document content and supplementary instance, plus token, return-documents
     * flag, dirigent, approval date and test access code, from the form into a fresh test input.
     */
    @Override
    protected TestInlineXBRLInput samlInput(String indhold, String supplerendeInstans) {
        TestInlineXBRLInput input = new TestInlineXBRLInput();
        input.setInlineXbrl(indhold);
        input.setSupplerendeInstans(supplerendeInstans);
        input.setToken(gui.token.getText());
        input.setReturnDocuments(gui.returnerDokumenterBox.isSelected());
        input.setDirigent(gui.ixbrlDirigent.getText());
        input.setGodkendelsesdato(gui.ixbrlGodkendelsesdato.getText());
        input.setTestadgangstegn(gui.testadgangstegn.getText());
        return input;
    }

    /**
     * Passes the HTTPS flag, the five service radio states (at most one true because they share a
     * ButtonGroup), the open-documents flag and the certificate path and password straight to the
     * invoker, and returns its string result.
     */
    @Override
    protected String invokeRegister(RegisterInlineXBRLInput input) throws Exception {
        return new TestInlineXBRLInvoker().register(input, gui.httpsBox.isSelected(), gui.prodRadio.isSelected(), gui.preprodRadio.isSelected(), gui.testRadio.isSelected(),
                gui.devRadio.isSelected(), gui.localRadio.isSelected(), gui.aabenDokumenterBox.isSelected(), gui.focesSendFile.getText(), gui.focesSendPw.getText());
    }
}
