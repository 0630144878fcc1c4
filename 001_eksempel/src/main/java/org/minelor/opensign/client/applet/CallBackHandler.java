package org.minelor.opensign.client.applet;

import java.awt.Frame;
import java.net.URL;

import org.minelor.opensign.client.applet.dialogs.DialogFactory;
import org.minelor.opensign.client.applet.dialogs.InputValidator;

/**
 * What the signing asks of the program around it: messages to the user, and a password when a
 * key needs one.
 */
public interface CallBackHandler {
    void userMessage(String header, String message, boolean error);

    /**
     * Asks the user for a password, showing the message, and returns the answer (the validator
     * tells which answers to accept).
     */
    String promptPassword(String message, InputValidator inputValidator);

    URL getDocumentBase();

    Frame getFrame();

    void confirmedUserMessage(String header, String message);

    void clearUserMessage(boolean error);

    void alert(String message);

    String getParameter(String key);

    DialogFactory getDialogFactory();

    void repaint();
}
