/*
 * Carries the arguments for one registration call, namely signed XBRL, signed supplementary
 * instance, PDF, three send flags and a token. RegisterXBRLInvoker reads them through the getters
 * and passes them by position to the service stub.
 */
package eksempel.soap;

public class RegisterXBRLInput
{
    private String signedXbrl = null;
    private String signedSupplerendeInstans = null;
    private String pdf = null;
    /**
     * The three send flags default to "n" and reach the service as plain strings unchanged, so a
     * flag that is never set is sent as "n".
     */
    private String sendDst = "n";
    private String sendEogS = "n";
    private String sendSkat = "n";
    /**
     * Unlike the other fields, token has no initializer and stays null until it is set.
     */
    private String token;

    public String getSignedXbrl()
    {
        return signedXbrl;
    }

    public void setSignedXbrl(String signedXbrl)
    {
        this.signedXbrl = signedXbrl;
    }

    public String getSignedSupplerendeInstans()
    {
        return signedSupplerendeInstans;
    }

    public void setSignedSupplerendeInstans(String signedSupplerendeInstans)
    {
        this.signedSupplerendeInstans = signedSupplerendeInstans;
    }

    public String getPdf()
    {
        return pdf;
    }

    public void setPdf(String pdf)
    {
        this.pdf = pdf;
    }

    public String getSendDst()
    {
        return sendDst;
    }

    public void setSendDst(String sendDst)
    {
        this.sendDst = sendDst;
    }

    public String getSendEogS()
    {
        return sendEogS;
    }

    public void setSendEogS(String sendEogS)
    {
        this.sendEogS = sendEogS;
    }

    public String getSendSkat()
    {
        return sendSkat;
    }

    public void setSendSkat(String sendSkat)
    {
        this.sendSkat = sendSkat;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }
}
