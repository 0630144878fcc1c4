/*
 * Builds the Axis client stub for the one port this service knows, using an address held in each
 * locator instance. Callers change the address with setEndpointAddress before they ask for the
 * port. The no-argument getter turns the current address into a URL and passes it to the getter
 * that takes a URL.
 */
package eksempel.soap.webservice_xbrl.registerXbrlEkstern;

/**
 * Hands out the binding stub of the port RegisterXbrlEksternWSPort, at the address set with
 * setEndpointAddress or else the default one.
 */
public class RegisterXbrlEksternWSServiceLocator extends org.apache.axis.client.Service implements eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWSService
{
    public RegisterXbrlEksternWSServiceLocator() {
    }

    // Use to get a proxy class for RegisterXbrlEksternWSPort
    private java.lang.String RegisterXbrlEksternWSPort_address = "http://localhost.erstdev.dk/regnskab-indberetning-web/s2s/RegisterXbrlEksternWS";

    public java.lang.String getRegisterXbrlEksternWSPortAddress() {
        return RegisterXbrlEksternWSPort_address;
    }

    public eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWS getRegisterXbrlEksternWSPort() throws javax.xml.rpc.ServiceException {
        java.net.URL endpoint;
        try {
            // A malformed address, including one set through setEndpointAddress, shows up as a
            // ServiceException.
            endpoint = new java.net.URL(RegisterXbrlEksternWSPort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getRegisterXbrlEksternWSPort(endpoint);
    }

    public eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWS getRegisterXbrlEksternWSPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWSPortBindingStub _stub = new eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWSPortBindingStub(portAddress, this);
            // The port name is stored in the stub, and createCall passes it on to every Call.
            _stub.setPortName("RegisterXbrlEksternWSPort");
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // If the stub constructor throws AxisFault, the caller gets null instead of an
            // exception.
            return null;
        }
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Only this exact port name is accepted. Any other name, null included, raises
        // ServiceException and leaves the address unchanged.
        if ("RegisterXbrlEksternWSPort".equals(portName)) {
            RegisterXbrlEksternWSPort_address = address;
        }
        else { // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }
}
