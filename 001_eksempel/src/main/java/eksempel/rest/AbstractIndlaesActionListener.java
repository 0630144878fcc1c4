package eksempel.rest;

import eksempel.helper.FileHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public abstract class AbstractIndlaesActionListener<I extends RegisterInput> implements ActionListener {

  protected String errorText;
  protected JFrame parent;
  protected I input;

  @Override
  public void actionPerformed(ActionEvent ignore) {
    if (isAllOk()) {
      errorText = "";

      // Læs indhold af XBRL/iXBRL fil

      String indhold = "";
      try {
        indhold = FileHelper.readTextFile(getFilename());
      } catch (IOException e) {
        errorText = kanIkkeLaeseDokumentTekst() + e.getMessage();
      }

      // Hvis der findes en fil med en supplerende instans angivet, læs indholdet af denne

      String supplerendeInstans = null;
      if (getSupplerendeInstansFilnavn() != null && !getSupplerendeInstansFilnavn().trim().equals("")) {
        try {
          supplerendeInstans = FileHelper.readTextFile(getSupplerendeInstansFilnavn().trim());
        } catch (IOException e) {
          errorText = "Kan ikke læse supplerende instans XBRL dokument: \n" + e.getMessage();
        }
      }

      // Opbyg input til invoker

      input = samlInput(indhold, supplerendeInstans);


      // Alt ok, her kan der foretages kald til registrering

      if (errorText.equals("")) {

        // Kalder REST service (angivet af invoker klassen), med parametre som er valgt i GUI

        String errorMsg = null;
        String result = null;
        try {
          parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
          result = invokeRegister(input);
          parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception e) {
          e.printStackTrace();
          errorMsg = e.getMessage();
          parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        // Hvis der var fejl i forbindelse med kald til REST service, vis en fejlbesked, ellers vis resultatet af kaldet.

        if (errorMsg != null) {
          JTextArea text = new JTextArea(errorMsg, 0, 100);
          text.setLineWrap(true);
          text.setSize(new Dimension(480, 10));
          text.setPreferredSize(new Dimension(480, text.getPreferredSize().height));
          JOptionPane.showMessageDialog(parent,
              text,
              "Fejl ved kald af REST endpoint",
              JOptionPane.ERROR_MESSAGE);
        } else {
          JTextArea text = new JTextArea(result, 0, 75);
          text.setLineWrap(true);
          text.setSize(new Dimension(480, 10));
          text.setPreferredSize(new Dimension(480, text.getPreferredSize().height));
          JOptionPane.showMessageDialog(parent,
              text,
              "Resultat af kald til REST endpoint",
              JOptionPane.INFORMATION_MESSAGE);
        }
      } else {

        // Der var fejl i behandling af data. Vis fejlbesked.

        JOptionPane.showMessageDialog(parent,
            errorText,
            "Fejl ved behandling af data:",
            JOptionPane.ERROR_MESSAGE);
      }
    } else {

      // Der manglede påkrævede data. Vis fejlbesked.

      errorText = derSkalVaelgesDokumentSamtAfsenderCertifikatOgPasswordTekst();
      JOptionPane.showMessageDialog(parent,
          errorText,
          "Der mangler obligatoriske felter",
          JOptionPane.ERROR_MESSAGE);
    }
  }

  protected abstract String derSkalVaelgesDokumentSamtAfsenderCertifikatOgPasswordTekst();

  protected abstract String kanIkkeLaeseDokumentTekst();
  
  protected abstract String invokeRegister(I input) throws Exception;

  protected abstract String getSupplerendeInstansFilnavn();

  protected abstract I samlInput(String indhold, String supplerendeInstans);

  protected abstract boolean isAllOk();
  
  protected abstract String getFilename();

}
