package org.minelor.opensign.client.applet.dialogs;

/**
 * Checks what the user types into a prompt, with the texts the prompt shows.
 */
public interface InputValidator {
    /** The text shown when the input is not valid. */
    String getErrorMsg();

    /** The text shown with the prompt. */
    String getInfo();

    boolean isValid(String input);
}
