/*
 * Sends the registerXbrlEkstern SOAP call through Apache Axis 1 and returns the decoded reply. The
 * static block describes the single operation once. Each call to registerXbrlEkstern then builds a
 * fresh Call with createCall, which points it at the endpoint and port set by the locator and
 * registers the bean mapping for the reply. The operation's document/literal and SOAP 1.1 settings
 * are applied next, and the call is invoked with the seven arguments in order.
 */
package eksempel.soap.webservice_xbrl.registerXbrlEkstern;

/**
 * Binding stub of the port RegisterXbrlEksternWSPort. The operation is SOAP 1.1 document/literal,
 * wrapped: the request is the element {NAMESPACE}registerXbrlEkstern holding the seven strings
 * as unqualified child elements in the interface's order (a null one is left out), and the reply
 * is {NAMESPACE}registerXbrlEksternResponse holding the element return of type wsReturnRegister,
 * whose unqualified child elements are the fields of WsReturnRegister.
 */
public class RegisterXbrlEksternWSPortBindingStub extends org.apache.axis.client.Stub implements eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWS
{
    static final java.lang.String NAMESPACE = "http://registerXbrlEkstern.webservice_xbrl.soap.eksempel/";

    private static final javax.xml.namespace.QName RETURN_TYPE = new javax.xml.namespace.QName(NAMESPACE, "wsReturnRegister");

    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        // Index 0 holds the only operation, and registerXbrlEkstern reads it from there.
        _operations = new org.apache.axis.description.OperationDesc[1];
        org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
        oper.setName("registerXbrlEkstern");
        // This order must match the argument array passed to invoke, because Axis pairs each value
        // with a parameter by position.
        for (java.lang.String name : new java.lang.String[] {"signedXbrl", "signedSupplerendeInstans", "pdf", "sendEogS", "sendDst", "sendSkat", "token"}) {
            org.apache.axis.description.ParameterDesc param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", name), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
            // Omittable lets a null argument be left out of the request instead of being sent as
            // an element.
            param.setOmittable(true);
            oper.addParameter(param);
        }
        oper.setReturnType(RETURN_TYPE);
        oper.setReturnClass(eksempel.soap.webservice_xbrl.registerXbrlEkstern.WsReturnRegister.class);
        // The reply part is the unqualified element return, which is why the namespace here is
        // empty.
        oper.setReturnQName(new javax.xml.namespace.QName("", "return"));
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        _operations[0] = oper;
    }

    public RegisterXbrlEksternWSPortBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // Both values go into fields of the Axis Stub base class, and createCall reads them on
        // every call.
        super.cachedEndpoint = endpointURL;
        super.service = service;
    }

    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // A null encoding style means literal XML with no SOAP encoding attributes.
            _call.setEncodingStyle(null);
            // This mapping lets Axis turn the wsReturnRegister element into a WsReturnRegister.
            // The bean factories fill the object through its getters and setters.
            _call.registerTypeMapping(eksempel.soap.webservice_xbrl.registerXbrlEkstern.WsReturnRegister.class, RETURN_TYPE,
                    org.apache.axis.encoding.ser.BeanSerializerFactory.class, org.apache.axis.encoding.ser.BeanDeserializerFactory.class, false);
            return _call;
        }
        catch (java.lang.Throwable _t) {
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    public eksempel.soap.webservice_xbrl.registerXbrlEkstern.WsReturnRegister registerXbrlEkstern(java.lang.String signedXbrl, java.lang.String signedSupplerendeInstans, java.lang.String pdf, java.lang.String sendEogS, java.lang.String sendDst, java.lang.String sendSkat, java.lang.String token) throws java.rmi.RemoteException {
        // A stub made without an endpoint fails here, before any network work is done.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[0]);
        // An empty SOAPAction header is sent.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setEncodingStyle(null);
        // Leaves out xsi:type attributes and multi-ref sharing in the request.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName(NAMESPACE, "registerXbrlEkstern"));

        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {signedXbrl, signedSupplerendeInstans, pdf, sendEogS, sendDst, sendSkat, token});

        // Axis can return a fault as the result object instead of throwing it, so the fault is
        // rethrown here.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        try {
            // If the result is not already a WsReturnRegister, the cast throws and
            // JavaUtils.convert is tried instead.
            return (eksempel.soap.webservice_xbrl.registerXbrlEkstern.WsReturnRegister) _resp;
        } catch (java.lang.Exception _exception) {
            return (eksempel.soap.webservice_xbrl.registerXbrlEkstern.WsReturnRegister) org.apache.axis.utils.JavaUtils.convert(_resp, eksempel.soap.webservice_xbrl.registerXbrlEkstern.WsReturnRegister.class);
        }
    }
}
