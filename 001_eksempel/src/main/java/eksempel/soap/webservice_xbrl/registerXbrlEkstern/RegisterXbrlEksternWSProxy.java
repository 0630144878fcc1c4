/*
 * Wraps a lazily obtained RegisterXbrlEksternWS port and keeps its endpoint address in step with
 * _endpoint. Initialization gets the port from the locator, then either pushes a given endpoint
 * into the stub or reads the stub's default address back. setEndpoint later updates both, and
 * calls re-run initialization while the port is null.
 */
package eksempel.soap.webservice_xbrl.registerXbrlEkstern;

public class RegisterXbrlEksternWSProxy implements eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWS
{
    /**
     * Stays null until the constructor or setEndpoint sets it, or initialization reads it back
     * from the stub.
     */
    private String _endpoint = null;
    private eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWS registerXbrlEksternWS = null;

    public RegisterXbrlEksternWSProxy() {
        _initRegisterXbrlEksternWSProxy();
    }

    public RegisterXbrlEksternWSProxy(String endpoint) {
        _endpoint = endpoint;
        _initRegisterXbrlEksternWSProxy();
    }

    private void _initRegisterXbrlEksternWSProxy() {
        try {
            // A ServiceException here is caught and leaves registerXbrlEksternWS null, so
            // getRegisterXbrlEksternWS and registerXbrlEkstern try again on their next call.
            registerXbrlEksternWS = (new eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWSServiceLocator()).getRegisterXbrlEksternWSPort();
            if (registerXbrlEksternWS != null) {
                if (_endpoint != null)
                {
                    ((javax.xml.rpc.Stub)registerXbrlEksternWS)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
                }
                else
                {
                    _endpoint = (String)((javax.xml.rpc.Stub)registerXbrlEksternWS)._getProperty("javax.xml.rpc.service.endpoint.address");
                }
            }

        } catch (javax.xml.rpc.ServiceException serviceException) {
        }
    }

    public String getEndpoint() {
        return _endpoint;
    }

    /**
     * The field changes even when no stub exists yet, and a later initialization then applies it
     * to the new stub.
     */
    public void setEndpoint(String endpoint) {
        _endpoint = endpoint;
        if (registerXbrlEksternWS != null) {
            ((javax.xml.rpc.Stub)registerXbrlEksternWS)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        }

    }

    public eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWS getRegisterXbrlEksternWS() {
        if (registerXbrlEksternWS == null) {
            _initRegisterXbrlEksternWSProxy();
        }
        return registerXbrlEksternWS;
    }

    /**
     * The dest* parameters are forwarded in the same positions as the interface's send*
     * parameters.
     */
    public WsReturnRegister registerXbrlEkstern(String signedXbrl, String signedSupplerendeInstans, String pdf, String destEogs, String destDst, String destSkat, String token) throws java.rmi.RemoteException {
        if (registerXbrlEksternWS == null)
        {
            _initRegisterXbrlEksternWSProxy();
        }
        return registerXbrlEksternWS.registerXbrlEkstern(signedXbrl, signedSupplerendeInstans, pdf, destEogs, destDst, destSkat, token);
    }


}
