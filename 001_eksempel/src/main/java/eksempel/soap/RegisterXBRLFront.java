/*
 * Builds a Swing window that collects an XBRL report, an optional supplementary XBRL instance, a
 * PDF, a PKCS#12 certificate file and password, a token, a destination, a target service and a
 * transport choice, then signs the XBRL and submits everything. main hands window construction to
 * the event-dispatch thread, and createAndShowGUI lays every control onto one GridBagLayout panel
 * using a running row counter. Two local listener classes read those controls directly. The submit
 * listener checks the required fields, reads and Base64-encodes files, signs the XBRL with the
 * certificate, writes each signature beside its source file, fills a RegisterXBRLInput and passes
 * it with the service flags to RegisterXBRLInvoker, then shows the reply or error in a dialog.
 */
package eksempel.soap;

import eksempel.helper.ConstraintsHelper;
import eksempel.helper.FileHelper;
import eksempel.listener.BrowseAction;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.codec.binary.Base64;
import org.minelor.opensign.certificate.plugin.pkcs12.Pkcs12CertificateHandler;
import org.minelor.opensign.certificate.support.suncrypto.SunCryptoSupport;
import org.minelor.opensign.client.applet.CallBackHandler;
import org.minelor.opensign.client.applet.OS;
import org.minelor.opensign.client.applet.dialogs.DialogFactory;
import org.minelor.opensign.client.applet.dialogs.InputValidator;
import org.minelor.opensign.crypto.DefaultSignatureAlgorithm;
import org.minelor.opensign.xml.xmldsig.BasicSignatureGenerator;
import org.minelor.opensign.xml.xmldsig.SignatureGenerator;

public class RegisterXBRLFront {
    public static void main(String[] args) {
        // Schedule a job for the event-dispatching thread:
        // creating and showing this application's GUI.
        SwingUtilities.invokeLater(() -> {
            createAndShowGUI();
        });
    }

    /**
     * Shared window reference, null until createAndShowGUI assigns it. BrowseAction receives it,
     * and the submit action uses it directly for its wait and default cursor changes.
     */
    static JFrame frame = null;

    /**
     * Create the GUI.
     */
    private static void createAndShowGUI() {
        // Create and set up the window.
        frame = new JFrame("XBRL eksempel klient");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Set up the content pane.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // One constraints object c is reused for many components. This works because GridBagLayout
        // stores a copy of the constraints when a component is added, so later changes to c do not
        // move components already placed.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        Insets insets = new Insets(3, 8, 3, 8);
        c.insets = insets;
        // Running row index. Each "++gridy" starts a new row, while a plain "gridy" keeps a
        // component on the row just started. The grid is seven columns wide: labels in column 0,
        // file fields across columns 1 to 5, and browse buttons in column 6.
        int gridy = 0;
        
        JLabel headLabel = new JLabel("Dialog til eksempel på implementering af Erhvervsstyrelsens system-til-system (WSDL) løsning");
        c.weightx = 1.0d;
        c.gridwidth = 7;
        c.gridx = 0;
        c.gridy = gridy;
        panel.add(headLabel, c);

        JLabel separator0 = new JLabel(" ");
        c.weightx = 1.0d;
        c.gridwidth = 7;
        c.gridx = 0;
        c.gridy = ++gridy;
        panel.add(separator0, c);

        JLabel xbrlLabel = new JLabel("XBRL dokument");
        // File rows build their own constraints through ConstraintsHelper instead of reusing c, so
        // changes to them never affect the shared object.
        GridBagConstraints xbrlLabelConstraints = ConstraintsHelper.createConstraints();
        xbrlLabelConstraints.weightx = 1.0d;
        xbrlLabelConstraints.gridwidth = 1;
        xbrlLabelConstraints.gridx = 0;
        xbrlLabelConstraints.gridy = ++gridy;
        panel.add(xbrlLabel, xbrlLabelConstraints);
        JTextField xbrlFile = new JTextField(35);
        GridBagConstraints xbrlFileConstraints = ConstraintsHelper.createConstraints();
        xbrlFileConstraints.weightx = 1.0d;
        xbrlFileConstraints.gridwidth = 5;
        xbrlFileConstraints.gridx = 1;
        xbrlFileConstraints.gridy = gridy;
        panel.add(xbrlFile, xbrlFileConstraints);
        JButton xbrlBrowse = new JButton("...");
        // Each browse button gets the frame and the text field of its own row, so a chosen file is
        // tied to that row's field.
        xbrlBrowse.addActionListener(new BrowseAction(frame, xbrlFile));
        GridBagConstraints xbrlBrowseConstraints = ConstraintsHelper.createConstraints();
        xbrlBrowseConstraints.weightx = 0.5d;
        xbrlBrowseConstraints.gridwidth = 1;
        xbrlBrowseConstraints.gridx = 6;
        xbrlBrowseConstraints.gridy = gridy;
        panel.add(xbrlBrowse, xbrlBrowseConstraints);
        
        JLabel supplerendeInstansXbrlLabel = new JLabel("Supplerende instans XBRL");
        GridBagConstraints supplerendeInstansXbrlLabelConstraints = ConstraintsHelper.createConstraints();
        supplerendeInstansXbrlLabelConstraints.weightx = 1.0d;
        supplerendeInstansXbrlLabelConstraints.gridwidth = 1;
        supplerendeInstansXbrlLabelConstraints.gridx = 0;
        supplerendeInstansXbrlLabelConstraints.gridy = ++gridy;
        panel.add(supplerendeInstansXbrlLabel, supplerendeInstansXbrlLabelConstraints);
        // Optional field. Submission reads and signs this file only when the trimmed path is not
        // empty.
        JTextField supplerendeInstansXbrlFile = new JTextField(35);
        GridBagConstraints supplerendeInstansXbrlFileConstraints = ConstraintsHelper.createConstraints();
        supplerendeInstansXbrlFileConstraints.weightx = 1.0d;
        supplerendeInstansXbrlFileConstraints.gridwidth = 5;
        supplerendeInstansXbrlFileConstraints.gridx = 1;
        supplerendeInstansXbrlFileConstraints.gridy = gridy;
        panel.add(supplerendeInstansXbrlFile, supplerendeInstansXbrlFileConstraints);
        JButton supplerendeInstansXbrlBrowse = new JButton("...");
        supplerendeInstansXbrlBrowse.addActionListener(new BrowseAction(frame, supplerendeInstansXbrlFile));
        GridBagConstraints supplerendeInstansXbrlBrowseConstraints = ConstraintsHelper.createConstraints();
        supplerendeInstansXbrlBrowseConstraints.weightx = 0.5d;
        supplerendeInstansXbrlBrowseConstraints.gridwidth = 1;
        supplerendeInstansXbrlBrowseConstraints.gridx = 6;
        supplerendeInstansXbrlBrowseConstraints.gridy = gridy;
        panel.add(supplerendeInstansXbrlBrowse, supplerendeInstansXbrlBrowseConstraints);

        JLabel pdfLabel = new JLabel("PDF dokument (til ERST)");
        GridBagConstraints pdfLabelConstraints = ConstraintsHelper.createConstraints();
        pdfLabelConstraints.weightx = 1.0d;
        pdfLabelConstraints.gridwidth = 1;
        pdfLabelConstraints.gridx = 0;
        pdfLabelConstraints.gridy = ++gridy;
        panel.add(pdfLabel, pdfLabelConstraints);
        JTextField pdfFile = new JTextField(35);
        // Pre-filled path under the user's home directory. For example, a home of /home/u gives
        // /home/u/testfiler/testpdf.pdf.
        pdfFile.setText(System.getProperty("user.home") + "/testfiler/testpdf.pdf");
        GridBagConstraints pdfFileConstraints = ConstraintsHelper.createConstraints();
        pdfFileConstraints.weightx = 1.0d;
        pdfFileConstraints.gridwidth = 5;
        pdfFileConstraints.gridx = 1;
        pdfFileConstraints.gridy = gridy;
        panel.add(pdfFile, pdfFileConstraints);
        JButton pdfBrowse = new JButton("...");
        pdfBrowse.addActionListener(new BrowseAction(frame, pdfFile));
        GridBagConstraints pdfBrowseConstraints = ConstraintsHelper.createConstraints();
        pdfBrowseConstraints.weightx = 0.5d;
        pdfBrowseConstraints.gridwidth = 1;
        pdfBrowseConstraints.gridx = 6;
        pdfBrowseConstraints.gridy = gridy;
        panel.add(pdfBrowse, pdfBrowseConstraints);

        JLabel ocesSendLabel = new JLabel("Afsender PKCS#12 certifikat fil");
        GridBagConstraints ocesSendLabelConstraints = ConstraintsHelper.createConstraints();
        ocesSendLabelConstraints.weightx = 1.0d;
        ocesSendLabelConstraints.gridwidth = 1;
        ocesSendLabelConstraints.gridx = 0;
        ocesSendLabelConstraints.gridy = ++gridy;
        panel.add(ocesSendLabel, ocesSendLabelConstraints);
        JTextField ocesSendFile = new JTextField(35);
        GridBagConstraints ocesSendFileConstraints = ConstraintsHelper.createConstraints();
        // Same home-relative default as the PDF row, here pointing at a .p12 file.
        ocesSendFile.setText(System.getProperty("user.home") + "/testfiler/MOCES_gyldig.p12");
        ocesSendFileConstraints.weightx = 1.0d;
        ocesSendFileConstraints.gridwidth = 5;
        ocesSendFileConstraints.gridx = 1;
        ocesSendFileConstraints.gridy = gridy;
        panel.add(ocesSendFile, ocesSendFileConstraints);
        JButton ocesSendBrowse = new JButton("...");
        GridBagConstraints ocesSendBrowseConstraints = ConstraintsHelper.createConstraints();
        ocesSendBrowse.addActionListener(new BrowseAction(frame, ocesSendFile));
        ocesSendBrowseConstraints.weightx = 0.5d;
        ocesSendBrowseConstraints.gridwidth = 1;
        ocesSendBrowseConstraints.gridx = 6;
        ocesSendBrowseConstraints.gridy = gridy;
        panel.add(ocesSendBrowse, ocesSendBrowseConstraints);

        JLabel ocesSendPwLabel = new JLabel("Afsender certifikat password");
        GridBagConstraints ocesSendPwLabelConstraints = ConstraintsHelper.createConstraints();
        ocesSendPwLabelConstraints.weightx = 1.0d;
        ocesSendPwLabelConstraints.gridwidth = 1;
        ocesSendPwLabelConstraints.gridx = 0;
        ocesSendPwLabelConstraints.gridy = ++gridy;
        panel.add(ocesSendPwLabel, ocesSendPwLabelConstraints);
        JPasswordField ocesSendPw = new JPasswordField(15);
        GridBagConstraints ocesSendPwConstraints = ConstraintsHelper.createConstraints();
        ocesSendPw.setText("CHANGE_ME");
        ocesSendPwConstraints.weightx = 1.0d;
        // The password field spans columns 1 and 2 only, unlike the five-column file fields.
        ocesSendPwConstraints.gridwidth = 2;
        ocesSendPwConstraints.gridx = 1;
        ocesSendPwConstraints.gridy = gridy;
        panel.add(ocesSendPw, ocesSendPwConstraints);

        JLabel tokenLabel = new JLabel("Token");
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = ++gridy;
        panel.add(tokenLabel, c);
        JTextField token = new JTextField(35);
        c.weightx = 1.0d;
        c.gridwidth = 2;
        c.gridx = 1;
        c.gridy = gridy;
        panel.add(token, c);

        JLabel separator1 = new JLabel(" ");
        c.weightx = 1.0d;
        c.gridwidth = 7;
        c.gridx = 0;
        c.gridy = ++gridy;
        panel.add(separator1, c);

        JLabel destLabel = new JLabel("Data destination");
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = ++gridy;
        panel.add(destLabel, c);
        // ERST starts selected. Two later rules depend on it: a PDF path is required, and the PDF
        // is read, only while this button is selected.
        JRadioButton eogsBox = new JRadioButton("ERST", true);
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 1;
        c.gridy = gridy;
        panel.add(eogsBox, c);
        JRadioButton dstBox = new JRadioButton("DST", false);
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 1;
        c.gridy = ++gridy;
        panel.add(dstBox, c);
        JRadioButton skatBox = new JRadioButton("SKAT", false);
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 1;
        c.gridy = ++gridy;
        panel.add(skatBox, c);
        // The ButtonGroup makes the three destinations mutually exclusive. Submission turns their
        // states into the Y/N flags of RegisterXBRLInput.
        ButtonGroup destgroup = new ButtonGroup();
        destgroup.add(eogsBox);
        destgroup.add(dstBox);
        destgroup.add(skatBox);

        JLabel separator2 = new JLabel(" ");
        c.weightx = 1.0d;
        c.gridwidth = 7;
        c.gridx = 0;
        c.gridy = ++gridy;
        panel.add(separator2, c);

        JLabel serviceLabel = new JLabel("Service der rammes");
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = ++gridy;
        panel.add(serviceLabel, c);
        JRadioButton localRadio = new JRadioButton("localhost (til udviklingsbrug)", false);
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 1;
        // Post-increment places each service button on the current row and then advances. The
        // "Service der rammes" label and the localhost button therefore share a row. After the
        // fifth button, gridy already points at the next free row, which is why separator3 uses
        // gridy without incrementing.
        c.gridy = gridy++;
        panel.add(localRadio, c);
        JRadioButton devRadio = new JRadioButton("archdev (ERST Dev)", true);
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 1;
        c.gridy = gridy++;
        panel.add(devRadio, c);
        JRadioButton testRadio = new JRadioButton("archtest (ERST Test)", false);
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 1;
        c.gridy = gridy++;
        panel.add(testRadio, c);
        JRadioButton preprodRadio = new JRadioButton("archpreprod (ERST Preprod)", true);
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 1;
        c.gridy = gridy++;
        panel.add(preprodRadio, c);
        JRadioButton prodRadio = new JRadioButton("archprod (ERST Produktion!)", true);
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 1;
        c.gridy = gridy++;
        panel.add(prodRadio, c);
        // ButtonGroup.add clears the selection of a selected button that is added while another is
        // already selected. devRadio is added first while selected, so it stays the initial choice
        // and the true flags given to preprodRadio and prodRadio are cleared.
        ButtonGroup group = new ButtonGroup();
        group.add(localRadio);
        group.add(devRadio);
        group.add(testRadio);
        group.add(preprodRadio);
        group.add(prodRadio);


        JLabel separator3 = new JLabel(" ");
        c.weightx = 1.0d;
        c.gridwidth = 7;
        c.gridx = 0;
        c.gridy = gridy;
        panel.add(separator3, c);

        JLabel transportLabel = new JLabel("Transport");
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = ++gridy;
        panel.add(transportLabel, c);
        // Its state is passed as the first boolean to registerXBRL.
        JCheckBox httpsBox = new JCheckBox("HTTPS", false);
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 1;
        c.gridy = gridy;
        panel.add(httpsBox, c);

        //Uses option pane
        JButton indlaesXbrl = new JButton("Indlæs");
        GridBagConstraints indlaesXbrlConstraints = ConstraintsHelper.createConstraints();
        indlaesXbrlConstraints.weightx = 1.0d;
        indlaesXbrlConstraints.gridwidth = 1;
        indlaesXbrlConstraints.gridx = 1;
        indlaesXbrlConstraints.gridy = ++gridy;
        // fill NONE keeps the button at its natural width instead of stretching it across the
        // column.
        indlaesXbrlConstraints.fill = GridBagConstraints.NONE;
        panel.add(indlaesXbrl, indlaesXbrlConstraints);
        // Local class that captures the effectively final controls created above. It reads their
        // current values each time the button is pressed.
        class IndlaesXBRLAction implements ActionListener {
            private JFrame parent;

            public IndlaesXBRLAction(JFrame parent) {
                super();
                this.parent = parent;
            }

            public void actionPerformed(ActionEvent e) {
                // Any missing required field clears allOk, and then nothing is read, signed or
                // sent. The XBRL path, certificate path and password are always required; the PDF
                // path is required only when ERST is the destination. These checks do not trim, so
                // a path made only of spaces passes here.
                boolean allOk = true;
                if (xbrlFile.getText() == null || xbrlFile.getText().equals("")) {
                    allOk = false;
                }
                if (pdfFile.getText() == null || pdfFile.getText().equals("")) {
                    if (eogsBox.isSelected()) {
                        allOk = false;
                    }
                }
                if (ocesSendFile.getText() == null || ocesSendFile.getText().equals("")) {
                    allOk = false;
                }
                if (ocesSendPw.getText() == null || ocesSendPw.getText().equals("")) {
                    allOk = false;
                }
                if (!allOk) {
                    String errorTxt = "Der SKAL vælges\n\tXBRL dokument\n\tAfsender certifikat og password\n\tsamt PDF dokument hvis destination er ERST";
                    JOptionPane.showMessageDialog(parent, errorTxt, "Der mangler obligatoriske felter", JOptionPane.ERROR_MESSAGE);
                } else {
                    // Holds the latest failure message. Each later failure overwrites it, so only
                    // the last message is shown. It must stay empty for the request to be sent.
                    String errorText = "";
                    String xbrl = "";
                    try {
                        // If reading fails, xbrl stays empty and processing goes on to signing.
                        // The recorded error still stops submission further down.
                        xbrl = FileHelper.readTextFile(xbrlFile.getText());
                    } catch (IOException e1) {
                        errorText = "Kan ikke læse XBRL dokument: \n" + e1.getMessage();
                    }
                    String supplerendeInstansXbrl = "";
                    // Trimmed, so a path made only of spaces counts as empty and is skipped.
                    String supplerendeInstansFil = supplerendeInstansXbrlFile.getText().trim();
                    if (!supplerendeInstansFil.equals("")) {
                        try {
                            supplerendeInstansXbrl = FileHelper.readTextFile(supplerendeInstansFil);
                        } catch (IOException e1) {
                            errorText = "Kan ikke læse supplerende instans XBRL: \n" + e1.getMessage();
                        }
                    }
                    String pdf = null;
                    // A PDF is read only for the ERST destination, and pdf stays null for DST and
                    // SKAT. The missing-fields check above applies the same rule.
                    if (eogsBox.isSelected()) {
                        try {
                            File file = new File(pdfFile.getText());
                            FileInputStream fos = new FileInputStream(file);
                            // The buffer is sized from file.length() cast to int and filled with
                            // one read call. A short read throws an IOException, which the catch
                            // below reports. For example, a 2048-byte file read in full gives n =
                            // 2048 and encodes to 2732 Base64 characters.
                            byte[] pdfBytes = new byte[(int) file.length()];
                            int n = fos.read(pdfBytes);
                            fos.close();
                            if (n != pdfBytes.length)
                                throw new IOException(n + " bytes read but expected " + pdfBytes.length);
                            pdf = Base64.encodeBase64String(pdfBytes);
                        } catch (IOException e1) {
                            errorText = "Kan ikke læse pdf dokument: \n" + e1.getMessage();
                        }
                    }
                    String xmlDSigSender = null;
                    String supplerendeInstansXmlDSigSender = null;
                    try {
                        //Registrer den nødvendige provider.
                        OS.setCryptoSupport(new SunCryptoSupport());

                        SignatureGenerator generator = new BasicSignatureGenerator();

                        // The password is read once and reused: it primes the callback, opens the
                        // PKCS#12 file and is passed to each sign call.
                        String senderKeyPassword = ocesSendPw.getText();
                        // Define certificateHandler based on file choosen by user
                        CallBackHandler senderHandler = new CallBackHandler() {
                            private String password = null;

                            @Override
                            public void userMessage(String header, String message, boolean error) {
                                // Do nothing
                            }

                            @Override
                            public String promptPassword(String message, InputValidator inputValidator) {
                                // We cache the first prompted value and always return that
                                if (password == null)
                                    password = message;
                                return password;
                            }

                            @Override
                            public URL getDocumentBase() {
                                return null;
                            }

                            @Override
                            public Frame getFrame() {
                                return null;
                            }

                            @Override
                            public void confirmedUserMessage(String header, String message) {
                            }

                            @Override
                            public void clearUserMessage(boolean error) {
                            }

                            @Override
                            public void alert(String message) {

                            }

                            @Override
                            public String getParameter(String key) {
                                return null;
                            }

                            @Override
                            public DialogFactory getDialogFactory() {
                                return null;
                            }

                            @Override
                            public void repaint() {

                            }
                        };
                        // Validator that accepts every input. It is used only in the priming call
                        // below.
                        InputValidator inputValidator = new InputValidator() {
                            public String getErrorMsg() {
                                return "Test error msg";
                            }

                            public String getInfo() {
                                return "Test info";
                            }

                            public boolean isValid(String arg0) {
                                return true;
                            }
                        };
                        // Priming call that stores the password in the callback's cache. Any later
                        // promptPassword call on this handler returns that value, whatever message
                        // it is given. The return value is ignored here.
                        senderHandler.promptPassword(senderKeyPassword, inputValidator);
                        Pkcs12CertificateHandler senderCertHandler = new Pkcs12CertificateHandler(new File(ocesSendFile.getText()), senderKeyPassword.toCharArray());
                        // The handler is attached after the certificate handler is built, so any
                        // prompt it raises goes to the cached-password callback.
                        senderCertHandler.setCallBackHandler(senderHandler);
                        StringBuffer contentToBeSigned = new StringBuffer(xbrl);
                        // Signs the XBRL text read earlier. The null and empty Properties
                        // arguments are passed unchanged to the generator.
                        StringBuffer senderSignature = generator.sign(senderCertHandler, senderKeyPassword.toCharArray(), contentToBeSigned, null, new Properties(), null, new DefaultSignatureAlgorithm());
                        // The first 40 characters of the result go to standard output and the rest
                        // is kept as the signed XBRL. For example, a 1040-character result keeps
                        // 1000 characters. A result shorter than 40 characters makes substring
                        // throw, and the catch below records that.
                        xmlDSigSender = senderSignature.substring(40);
                        System.out.println(senderSignature.substring(0, 40));
                        // The output name is the input path with "sign.xml" appended, so
                        // "C:/data/report.xml" becomes "C:/data/report.xmlsign.xml".
                        // FileOutputStream replaces any existing file of that name.
                        FileOutputStream fos = new FileOutputStream(xbrlFile.getText() + "sign.xml");
                        fos.write(xmlDSigSender.getBytes(StandardCharsets.UTF_8));
                        fos.close();
                        // The supplementary instance is signed only when its file contents are not
                        // blank. An empty path field already skipped reading it above.
                        if (supplerendeInstansXbrl != null && !supplerendeInstansXbrl.trim().equals("")) {
                            contentToBeSigned = new StringBuffer(supplerendeInstansXbrl);
                            // Reuses the same generator, certificate handler and password as the
                            // main XBRL signature.
                            senderSignature = generator.sign(senderCertHandler, senderKeyPassword.toCharArray(), contentToBeSigned, null, new Properties(), null, new DefaultSignatureAlgorithm());
                            supplerendeInstansXmlDSigSender = senderSignature.substring(40);
                            System.out.println(senderSignature.substring(0, 40));
                            // Named from the trimmed supplementary path, following the same
                            // "sign.xml" suffix rule as the main signature.
                            FileOutputStream fosSupplerendeInstans = new FileOutputStream(supplerendeInstansFil + "sign.xml");
                            fosSupplerendeInstans.write(supplerendeInstansXmlDSigSender.getBytes(StandardCharsets.UTF_8));
                            fosSupplerendeInstans.close();
                        }
                    } catch (Exception e1) {
                        errorText = "Kan ikke generere digitale signaturer: \n" + e1.getMessage();
                    }

                    // The input is built even after a failure, but it is used only when errorText
                    // is empty.
                    RegisterXBRLInput input = new RegisterXBRLInput();
                    // Each destination flag is "Y" when its radio button is selected and "N"
                    // otherwise.
                    input.setSendDst(dstBox.isSelected() ? "Y" : "N");
                    input.setSendEogS(eogsBox.isSelected() ? "Y" : "N");
                    input.setSendSkat(skatBox.isSelected() ? "Y" : "N");
                    // pdf is null for DST and SKAT, and the supplementary signature is null when
                    // no supplementary content was signed.
                    input.setPdf(pdf);
                    input.setSignedXbrl(xmlDSigSender);
                    input.setSignedSupplerendeInstans(supplerendeInstansXmlDSigSender);
                    // The token is not checked and may be sent empty.
                    input.setToken(token.getText());

                    if (!errorText.equals("")) {
                        JOptionPane.showMessageDialog(parent, errorText, "Fejl ved behandling af data:", JOptionPane.ERROR_MESSAGE);
                    } else {
                        RegisterXBRLInvoker invoker = new RegisterXBRLInvoker();
                        String errorMsg = null;
                        String result = null;
                        try {
                            // The wait cursor is set before the call, and the default cursor is
                            // restored on both the success path and the exception path.
                            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                            // Flags are passed in the order https, prod, preprod, test, dev.
                            // localRadio is not passed, so when localhost is chosen all four
                            // service flags are false.
                            result = invoker.registerXBRL(input, httpsBox.isSelected(), prodRadio.isSelected(), preprodRadio.isSelected(), testRadio.isSelected(), devRadio.isSelected());
                            frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        } catch (Exception e1) {
                            // Only the exception message is kept. A null message leaves errorMsg
                            // null and takes the result branch.
                            errorMsg = e1.getMessage();
                            frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        }
                        if (errorMsg != null) {
                            JTextArea text = new JTextArea(errorMsg, 0, 100);
                            text.setLineWrap(true);
                            // setSize is applied before getPreferredSize so that the wrapped
                            // text's height is computed for a 480-pixel width. The preferred width
                            // is then fixed at 480 while keeping that height.
                            text.setSize(new Dimension(480, 10));
                            text.setPreferredSize(new Dimension(480, text.getPreferredSize().height));

                            JOptionPane.showMessageDialog(parent, text, "Fejl ved kald af webservice", JOptionPane.ERROR_MESSAGE);
                        } else {
                            // Same sizing as the error dialog, but the area starts at 75 columns
                            // instead of 100.
                            JTextArea text = new JTextArea(result, 0, 75);
                            text.setLineWrap(true);
                            text.setSize(new Dimension(480, 10));
                            text.setPreferredSize(new Dimension(480, text.getPreferredSize().height));

                            JOptionPane.showMessageDialog(parent, text, "Resultat af kald til webservice", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                }
            }
        }
        // frame is the parent for the validation, error and result dialogs.
        indlaesXbrl.addActionListener(new IndlaesXBRLAction(frame));

        JButton ryd = new JButton("Ryd indtastning");
        c.weightx = 1.0d;
        c.gridwidth = 1;
        c.gridx = 1;
        c.gridy = ++gridy;
        c.fill = GridBagConstraints.NONE;
        panel.add(ryd, c);
        // Clears the text fields and resets the radio buttons. It leaves the token, the HTTPS box
        // and the defaults for the PDF and certificate paths untouched; those paths are emptied
        // rather than restored.
        class RydAction implements ActionListener {
            public RydAction() {
            }

            public void actionPerformed(ActionEvent e) {
                xbrlFile.setText("");
                supplerendeInstansXbrlFile.setText("");
                pdfFile.setText("");
                ocesSendFile.setText("");
                ocesSendPw.setText("");
                // Selecting eogsBox also clears the other destinations through their ButtonGroup.
                // This leaves ERST selected, so a PDF is required again.
                eogsBox.setSelected(true);
                dstBox.setSelected(false);
                skatBox.setSelected(false);
                // Selects the test service, whereas the window opens with dev selected.
                testRadio.setSelected(true);
            }
        }
        ryd.addActionListener(new RydAction());

        //Add the panel and display it.
        frame.getContentPane().setLayout(new BorderLayout());
        // NORTH keeps the panel at its preferred height at the top of the window.
        frame.getContentPane().add(panel, BorderLayout.NORTH);
        frame.pack();
        // A null argument centres the packed window on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

    }
}
