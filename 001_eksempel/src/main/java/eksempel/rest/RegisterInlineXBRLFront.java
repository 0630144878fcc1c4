/*
 * Builds a Swing form for sending an Inline XBRL document, or an XBRL document with a PDF, to a
 * REST service, through either a load button or a test button. Its package-private fields hold the
 * inputs. Each action listener is given this object and reads those fields when its button is
 * pressed. A document-type radio pair enables the matching fields and moves the two command
 * buttons between the inline and the plain XBRL listeners. A reset button clears the document
 * inputs.
 */
package eksempel.rest;

import eksempel.helper.ConstraintsBuilder;
import eksempel.listener.BrowseAction;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class RegisterInlineXBRLFront {

    /**
     * Only queues GUI construction on the Swing event dispatch thread, where Swing components must
     * be created and changed; main returns at once.
     */
    public static void main(String[] args) {
        RegisterInlineXBRLFront registerInlineXBRLFront = new RegisterInlineXBRLFront();
        SwingUtilities.invokeLater(registerInlineXBRLFront::createAndShowGUI);
    }


    /**
     * Package-private so that the listeners in this package can read them through their gui
     * reference; each text field is sized to 35 columns.
     */
    final JTextField                 xbrlFile                       = new JTextField(35);
    final JTextField                 inlineXbrlFile                 = new JTextField(35);
    final JTextField                 pdfFile                        = new JTextField(35);
    final JTextField                 supplerendeInstansXbrlFile     = new JTextField(35);
    final JTextField                 ixbrlDirigent                  = new JTextField(35);
    final JTextField                 ixbrlGodkendelsesdato          = new JTextField(35);
    final JTextField                 focesSendFile                  = new JTextField(35);
    final JPasswordField             focesSendPw                    = new JPasswordField(15);
    final JTextField                 token                          = new JTextField(35);
    final JTextField                 testadgangstegn                = new JTextField(35);
    /**
     * Three of these start selected, but ButtonGroup.add keeps only the first selected button it
     * receives and deselects later ones, so devRadio is the starting choice once the group below
     * is built.
     */
    final JRadioButton               localRadio                     = new JRadioButton("localhost (til udviklingsbrug)", false);
    final JRadioButton               devRadio                       = new JRadioButton("archdev (ERST Dev)", true);
    final JRadioButton               testRadio                      = new JRadioButton("archtest (ERST Test)", false);
    final JRadioButton               preprodRadio                   = new JRadioButton("archpreprod (ERST Preprod)", true);
    final JRadioButton               prodRadio                      = new JRadioButton("archprod (ERST Produktion!)", true);
    /**
     * All three boxes start checked, so HTTPS, returning documents and opening documents are on by
     * default.
     */
    final JCheckBox                  httpsBox                       = new JCheckBox("HTTPS", true);
    final JCheckBox                  returnerDokumenterBox          = new JCheckBox("Ja", true);
    final JCheckBox                  aabenDokumenterBox             = new JCheckBox("Ja", true);


    /**
     * Lays the form out on a GridBagLayout with label, field and browse button in columns 0, 1 to
     * 5 and 6. It then wires the command buttons and the document-type toggle and shows the frame.
     */
    private void createAndShowGUI() {
        JFrame frame = new JFrame("InlineXBRL eksempel klient");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);


        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // Row counter shared by every add below; pre-increment starts a new row and post-increment
        // places a component and then moves on. Traced, the rows run from the header at 0 to the
        // three command buttons at 26 to 28.
        int gridy = 0;

        panel.add(new JLabel("Dialog til eksempel på implementering af Erhvervsstyrelsens system-system (REST) løsning"), new ConstraintsBuilder().gridwidth(7).gridx(0).gridy(gridy).build());
        panel.add(new JLabel(" "), new ConstraintsBuilder().gridwidth(7).gridx(0).gridy(++gridy).build());

        JLabel inlineXbrlLabel = new JLabel("Inline XBRL dokument");
        JButton inlineXbrlBrowse = new JButton("...");
        inlineXbrlBrowse.addActionListener(new BrowseAction(frame, inlineXbrlFile));
        panel.add(inlineXbrlLabel, new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(inlineXbrlFile, new ConstraintsBuilder().gridwidth(5).gridx(1).gridy(gridy).build());
        panel.add(inlineXbrlBrowse, new ConstraintsBuilder().weightx(0.5).gridx(6).gridy(gridy).build());

        JLabel xbrlLabel = new JLabel("XBRL dokument");
        // The XBRL and PDF inputs start disabled because the Inline XBRL radio starts selected;
        // DoktypeAction flips these same components later.
        xbrlLabel.setEnabled(false);
        xbrlFile.setEnabled(false);
        JButton xbrlBrowse = new JButton("...");
        xbrlBrowse.setEnabled(false);
        xbrlBrowse.addActionListener(new BrowseAction(frame, xbrlFile));
        panel.add(xbrlLabel, new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(xbrlFile, new ConstraintsBuilder().gridwidth(5).gridx(1).gridy(gridy).build());
        panel.add(xbrlBrowse, new ConstraintsBuilder().weightx(0.5).gridx(6).gridy(gridy).build());


        JLabel pdfLabel = new JLabel("PDF dokument");
        pdfLabel.setEnabled(false);
        pdfFile.setEnabled(false);
        JButton pdfBrowse = new JButton("...");
        pdfBrowse.setEnabled(false);
        pdfBrowse.addActionListener(new BrowseAction(frame, pdfFile));
        panel.add(pdfLabel, new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(pdfFile, new ConstraintsBuilder().gridwidth(5).gridx(1).gridy(gridy).build());
        panel.add(pdfBrowse, new ConstraintsBuilder().weightx(0.5).gridx(6).gridy(gridy).build());

        JLabel supplerendeInstansXbrlLabel = new JLabel("Supplerende instans");
        panel.add(supplerendeInstansXbrlLabel, new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(supplerendeInstansXbrlFile, new ConstraintsBuilder().gridwidth(5).gridx(1).gridy(gridy).build());
        JButton supplerendeInstansXbrlBrowse = new JButton("...");
        supplerendeInstansXbrlBrowse.addActionListener(new BrowseAction(frame, supplerendeInstansXbrlFile));
        panel.add(supplerendeInstansXbrlBrowse, new ConstraintsBuilder().weightx(0.5).gridx(6).gridy(gridy).build());

        JLabel dirigentLabel = new JLabel("Dirigent");
        panel.add(dirigentLabel, new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(ixbrlDirigent, new ConstraintsBuilder().gridwidth(5).gridx(1).gridy(gridy).build());
        JLabel godkendelsesdatoLabel = new JLabel("Godkendelsesdato (dd-MM-yyyy)");
        panel.add(godkendelsesdatoLabel, new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(ixbrlGodkendelsesdato, new ConstraintsBuilder().gridwidth(5).gridx(1).gridy(gridy).build());

        // FOCES certifikat
        focesSendFile.setText(System.getProperty("user.home") + "/testfiler/FOCES_gyldig.p12");
        // Each BrowseAction is given the frame and the text field it fills, so the chosen path
        // lands in that field.
        JButton focesSendBrowse = new JButton("...");
        focesSendBrowse.addActionListener(new BrowseAction(frame, focesSendFile));
        panel.add(new JLabel("Afsender PKCS#12 certifikat fil"), new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(focesSendFile, new ConstraintsBuilder().gridwidth(5).gridx(1).gridy(gridy).build());
        panel.add(focesSendBrowse, new ConstraintsBuilder().weightx(0.5).gridx(6).gridy(gridy).build());

        focesSendPw.setText("Test1234");
        panel.add(new JLabel("Afsender certifikat password"), new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(focesSendPw, new ConstraintsBuilder().gridwidth(2).gridx(1).gridy(gridy).build());

        // Adgangsregulering
        panel.add(new JLabel("Token"), new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(token, new ConstraintsBuilder().gridwidth(2).gridx(1).gridy(gridy).build());

        panel.add(new JLabel("Adgangstegn til test"), new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(testadgangstegn, new ConstraintsBuilder().gridwidth(2).gridx(1).gridy(gridy).build());

        panel.add(new JLabel(" "), new ConstraintsBuilder().gridwidth(7).gridx(0).gridy(++gridy).build());

        panel.add(new JLabel("XBRL / Inline XBRL"), new ConstraintsBuilder().gridx(0).gridy(++gridy).build());

        JRadioButton ixbrlDoktype = new JRadioButton("Inline XBRL", true);
        // Post-increment puts this radio on the same row as the heading label above (row 13) and
        // the XBRL radio on row 14. The next ++gridy then skips to 16, and GridBagLayout gives the
        // unused row 15 no height.
        panel.add(ixbrlDoktype, new ConstraintsBuilder().gridx(1).gridy(gridy++).build());
        JRadioButton xbrlDoktype = new JRadioButton("XBRL", false);
        panel.add(xbrlDoktype, new ConstraintsBuilder().gridx(1).gridy(gridy++).build());
        ButtonGroup doktypeGroup = new ButtonGroup();
        doktypeGroup.add(ixbrlDoktype);
        doktypeGroup.add(xbrlDoktype);


        panel.add(new JLabel(" "), new ConstraintsBuilder().gridwidth(7).gridx(0).gridy(++gridy).build());
        panel.add(new JLabel("Service der rammes"), new ConstraintsBuilder().gridx(0).gridy(++gridy).build());

        // Same post-increment pattern: the heading and localRadio share row 17 and the five
        // choices take rows 17 to 21, leaving gridy at 22.
        panel.add(localRadio, new ConstraintsBuilder().gridx(1).gridy(gridy++).build());
        panel.add(devRadio, new ConstraintsBuilder().gridx(1).gridy(gridy++).build());
        panel.add(testRadio, new ConstraintsBuilder().gridx(1).gridy(gridy++).build());
        panel.add(preprodRadio, new ConstraintsBuilder().gridx(1).gridy(gridy++).build());
        panel.add(prodRadio, new ConstraintsBuilder().gridx(1).gridy(gridy++).build());

        // Grouping makes the five service choices mutually exclusive; selecting one, including the
        // reset handler's testRadio.setSelected, deselects the rest.
        ButtonGroup group = new ButtonGroup();
        group.add(localRadio);
        group.add(devRadio);
        group.add(testRadio);
        group.add(preprodRadio);
        group.add(prodRadio);

        // No increment here because the post-increments above already moved gridy to the next free
        // row, 22.
        panel.add(new JLabel(" "), new ConstraintsBuilder().gridwidth(7).gridx(0).gridy(gridy).build());
        panel.add(new JLabel("Transport"), new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(httpsBox, new ConstraintsBuilder().gridx(1).gridy(gridy).build());
        panel.add(new JLabel("Returner dokumenter"), new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(returnerDokumenterBox, new ConstraintsBuilder().gridx(1).gridy(gridy).build());
        panel.add(new JLabel("Åbn dokumenter"), new ConstraintsBuilder().gridx(0).gridy(++gridy).build());
        panel.add(aabenDokumenterBox, new ConstraintsBuilder().gridx(1).gridy(gridy).build());

        JButton indlaesInlineXbrl = new JButton("Indlæs inline XBRL");
        // Fill NONE keeps each command button at its preferred size instead of the fill that the
        // builder would otherwise apply.
        panel.add(indlaesInlineXbrl, new ConstraintsBuilder().gridx(1).gridy(++gridy).fill(GridBagConstraints.NONE).build());
        JButton testInlineXbrl = new JButton("Test inline XBRL");
        panel.add(testInlineXbrl, new ConstraintsBuilder().gridx(1).gridy(++gridy).fill(GridBagConstraints.NONE).build());
        JButton ryd = new JButton("Ryd indtastning");
        panel.add(ryd, new ConstraintsBuilder().gridx(1).gridy(++gridy).fill(GridBagConstraints.NONE).build());

        // All four listeners are created once here, so DoktypeAction can remove and re-add these
        // exact instances. Only the inline pair is attached at start, matching the default radio.
        IndlaesInlineXBRLActionListener indlaesInlineXBRLActionListener = new IndlaesInlineXBRLActionListener(frame, this);
        IndlaesXBRLActionListener indlaesXBRLActionListener = new IndlaesXBRLActionListener(frame, this);
        indlaesInlineXbrl.addActionListener(indlaesInlineXBRLActionListener);

        TestInlineXBRLActionListener testInlineXBRLActionListener = new TestInlineXBRLActionListener(frame, this);
        TestXBRLActionListener testXBRLActionListener = new TestXBRLActionListener(frame, this);
        testInlineXbrl.addActionListener(testInlineXBRLActionListener);

        // Local class so it can capture the local labels, browse buttons and listeners above; it
        // reacts to clicks on both document-type radios.
        class DoktypeAction implements ActionListener {

            @Override
            public void actionPerformed(ActionEvent e) {
                // With no action command set, a JRadioButton reports its text, so these
                // comparisons match the radio labels; renaming a radio without changing this
                // string would make the click do nothing.
                if (e.getActionCommand().equals("Inline XBRL")) {
                    xbrlLabel.setEnabled(false);
                    xbrlFile.setEnabled(false);
                    xbrlBrowse.setEnabled(false);
                    pdfLabel.setEnabled(false);
                    pdfFile.setEnabled(false);
                    pdfBrowse.setEnabled(false);
                    inlineXbrlLabel.setEnabled(true);
                    inlineXbrlFile.setEnabled(true);
                    inlineXbrlBrowse.setEnabled(true);
                    dirigentLabel.setEnabled(true);
                    ixbrlDirigent.setEnabled(true);
                    godkendelsesdatoLabel.setEnabled(true);
                    ixbrlGodkendelsesdato.setEnabled(true);
                    indlaesInlineXbrl.setText("Indlæs inline XBRL");
                    // Removing first is a no-op when the listener is absent. After the next lines
                    // the button holds exactly one of the two load listeners, whichever type was
                    // active before.
                    indlaesInlineXbrl.removeActionListener(indlaesXBRLActionListener);
                    // avoid a duplicate listener when the selected type is clicked again
                    indlaesInlineXbrl.removeActionListener(indlaesInlineXBRLActionListener);
                    indlaesInlineXbrl.addActionListener(indlaesInlineXBRLActionListener);
                    testInlineXbrl.setText("Test inline XBRL");
                    testInlineXbrl.removeActionListener(testXBRLActionListener);
                    testInlineXbrl.removeActionListener(testInlineXBRLActionListener);
                    testInlineXbrl.addActionListener(testInlineXBRLActionListener);
                } else if (e.getActionCommand().equals("XBRL")) {
                    xbrlLabel.setEnabled(true);
                    xbrlFile.setEnabled(true);
                    xbrlBrowse.setEnabled(true);
                    pdfLabel.setEnabled(true);
                    pdfFile.setEnabled(true);
                    pdfBrowse.setEnabled(true);
                    inlineXbrlLabel.setEnabled(false);
                    inlineXbrlFile.setEnabled(false);
                    inlineXbrlBrowse.setEnabled(false);
                    dirigentLabel.setEnabled(false);
                    ixbrlDirigent.setEnabled(false);
                    godkendelsesdatoLabel.setEnabled(false);
                    ixbrlGodkendelsesdato.setEnabled(false);
                    // Mirror of the inline branch: enables the XBRL and PDF inputs, disables the
                    // inline-only ones and swaps both buttons to the XBRL listeners.
                    indlaesInlineXbrl.setText("Indlæs XBRL");
                    indlaesInlineXbrl.removeActionListener(indlaesInlineXBRLActionListener);
                    indlaesInlineXbrl.removeActionListener(indlaesXBRLActionListener);
                    indlaesInlineXbrl.addActionListener(indlaesXBRLActionListener);
                    testInlineXbrl.setText("Test XBRL");
                    testInlineXbrl.removeActionListener(testInlineXBRLActionListener);
                    testInlineXbrl.removeActionListener(testXBRLActionListener);
                    testInlineXbrl.addActionListener(testXBRLActionListener);

                }
            }
        }

        // One shared instance serves both radios; the action command tells it which one was
        // clicked.
        DoktypeAction documentTypeAction = new DoktypeAction();
        ixbrlDoktype.addActionListener(documentTypeAction);
        xbrlDoktype.addActionListener(documentTypeAction);

        // Clears only the document paths, dirigent and approval date, and moves the service choice
        // to test. Certificate, password, token, test access code, checkboxes and document type
        // keep their values.
        ryd.addActionListener(e -> {
            inlineXbrlFile.setText("");
            xbrlFile.setText("");
            pdfFile.setText("");
            supplerendeInstansXbrlFile.setText("");

            ixbrlDirigent.setText("");
            ixbrlGodkendelsesdato.setText("");
            testRadio.setSelected(true);

        });

        frame.getContentPane().setLayout(new BorderLayout());
        // NORTH keeps the panel at its preferred height at the top when the frame is resized.
        frame.getContentPane().add(panel, BorderLayout.NORTH);
        // pack sizes the frame to the laid-out panel before it is centred on screen by the null
        // argument and shown.
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

}
