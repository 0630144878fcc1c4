/*
 * Holds the decoded reply of registerXbrlEkstern as a plain JavaBean. The Axis bean deserializer
 * registered in the binding stub creates the object with the no-argument constructor, fills each
 * field through its setter, and callers read the values back through the getters.
 */
package eksempel.soap.webservice_xbrl.registerXbrlEkstern;

/**
 * The reply of registerXbrlEkstern (the type wsReturnRegister): each field is a child element of
 * the same name. skatKvittering is the receipt from SKAT as a base64 encoded PDF, null when none
 * is returned.
 */
public class WsReturnRegister implements java.io.Serializable
{
    /**
     * statusCode, statusText and statusDetail carry the service's outcome as text. Nothing here
     * checks or converts them.
     */
    private java.lang.String statusCode;

    private java.lang.String statusText;

    private java.lang.String statusDetail;

    private java.lang.String skatKvittering;

    private java.lang.String token;

    private java.lang.String uniqueReportIdentifier;

    /**
     * The bean deserializer needs this constructor, because it creates the object before it sets
     * any field.
     */
    public WsReturnRegister() {
    }

    public java.lang.String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(java.lang.String statusCode) {
        this.statusCode = statusCode;
    }

    public java.lang.String getStatusText() {
        return statusText;
    }

    public void setStatusText(java.lang.String statusText) {
        this.statusText = statusText;
    }

    public java.lang.String getStatusDetail() {
        return statusDetail;
    }

    public void setStatusDetail(java.lang.String statusDetail) {
        this.statusDetail = statusDetail;
    }

    public java.lang.String getSkatKvittering() {
        return skatKvittering;
    }

    public void setSkatKvittering(java.lang.String skatKvittering) {
        this.skatKvittering = skatKvittering;
    }

    public java.lang.String getToken() {
        return token;
    }

    public void setToken(java.lang.String token) {
        this.token = token;
    }

    public java.lang.String getUniqueReportIdentifier() {
        return uniqueReportIdentifier;
    }

    public void setUniqueReportIdentifier(java.lang.String uniqueReportIdentifier) {
        this.uniqueReportIdentifier = uniqueReportIdentifier;
    }
}
