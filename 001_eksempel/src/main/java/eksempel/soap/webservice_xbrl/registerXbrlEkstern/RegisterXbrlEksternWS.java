/*
 * Declares the single remote registration operation that the locator's port and
 * RegisterXbrlEksternWSProxy both implement.
 */
package eksempel.soap.webservice_xbrl.registerXbrlEkstern;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RegisterXbrlEksternWS extends Remote {
    /**
     * The parameters put sendEogS before sendDst and sendSkat, and callers must match them by
     * position.
     */
    public WsReturnRegister registerXbrlEkstern(String signedXbrl,
                                                String signedSupplerendeInstans,
                                                String pdf,
                                                String sendEogS,
                                                String sendDst,
                                                String sendSkat,
                                                String token) throws RemoteException;
}
