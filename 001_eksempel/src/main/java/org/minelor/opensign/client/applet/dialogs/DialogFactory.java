package org.minelor.opensign.client.applet.dialogs;

/**
 * Makes the dialogs that a CallBackHandler shows. A handler that shows none returns null for it.
 */
public interface DialogFactory {
}
