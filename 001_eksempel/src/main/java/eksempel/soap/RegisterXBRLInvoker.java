/*
 * Sends one filled-in RegisterXBRLInput to the RegisterXbrlEksternWS service and turns the reply
 * into readable text. registerXBRL picks a host from the environment flags, adds the scheme, gets
 * a stub from the locator and times the call. It then saves any SKAT receipt through
 * gemSkatKvittering and copies the returned case identifier to the clipboard.
 */
package eksempel.soap;

import eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWS;
import eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWSServiceLocator;
import eksempel.soap.webservice_xbrl.registerXbrlEkstern.WsReturnRegister;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.bind.DatatypeConverter;
import javax.xml.rpc.ServiceException;

public class RegisterXBRLInvoker
{

    public String registerXBRL(RegisterXBRLInput registerXbrlInput, boolean useHttps, boolean useProd, boolean usePreprod, boolean useTest, boolean useDev) throws Exception
    {
        // The flags are tested in the order prod, preprod, test, dev, and the first true one wins;
        // with all four false the localhost address is used.
        String endpointToUse;
        if (useProd)
        {
            endpointToUse = "://erst.virk.dk/ri/s2s/RegisterXbrlEksternWS";
        }
        else if (usePreprod)
        {
            endpointToUse = "://erstpreprod.virk.dk/ri/s2s/RegisterXbrlEksternWS";
        }
        else if (useTest)
        {
            endpointToUse = "://ersttest.virk.dk/ri/s2s/RegisterXbrlEksternWS";
        }
        else if (useDev)
        {
            endpointToUse = "://erstdev.virk.dk/ri/s2s/RegisterXbrlEksternWS";
        }
        else // Localhost
        {
            endpointToUse = "://localhost.erstdev.dk/regnskab-indberetning-web/s2s/RegisterXbrlEksternWS";
        }
        System.out.println("Benytter endpoint: " + endpointToUse);
        String result = "";
        try
        {
            RegisterXbrlEksternWSServiceLocator stubLocator = new RegisterXbrlEksternWSServiceLocator();
            // Each address starts with "://", so prepending "https" or "http" forms the full
            // address, which is set on the locator before the port stub is requested.
            if (useHttps)
            {
                stubLocator.setEndpointAddress("RegisterXbrlEksternWSPort", "https" + endpointToUse);
            }
            else
            {
                stubLocator.setEndpointAddress("RegisterXbrlEksternWSPort", "http" + endpointToUse);
            }

            RegisterXbrlEksternWS stub = stubLocator.getRegisterXbrlEksternWSPort();
            String invocationTime = "WS kaldet tog ";
            WsReturnRegister returnStatus;
            try
            {
                long t1 = System.currentTimeMillis();
                // The arguments follow the stub's order, where sendEogS comes before sendDst, not
                // the field order of RegisterXBRLInput.
                returnStatus = stub.registerXbrlEkstern(registerXbrlInput.getSignedXbrl(), registerXbrlInput.getSignedSupplerendeInstans(), registerXbrlInput.getPdf(), registerXbrlInput.getSendEogS(), registerXbrlInput.getSendDst(), registerXbrlInput.getSendSkat(), registerXbrlInput.getToken());
                long duration = (System.currentTimeMillis()-t1);
                // Integer division truncates, so a 2500 ms call is reported as 2 seconds and any
                // call under 1000 ms as 0.
                invocationTime = invocationTime + duration/1000 + " sekunder\n";
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any failure of the call, RemoteException included, is rethrown as a plain
                // Exception carrying only the message, so it passes the outer ServiceException
                // catch.
                throw new Exception(e.getMessage());
            }
            String skatKvitMsg = "";
            String skatKvittering = returnStatus.getSkatKvittering();
            if (skatKvittering != null)
            {
                skatKvitMsg = "\nKvittering fra SKAT er modtaget og lagt i filen " + gemSkatKvittering(skatKvittering);
            }

            result = invocationTime + "Code: " + returnStatus.getStatusCode() + "\n" +
                    "Text: " + returnStatus.getStatusText() + "\n" +
                    "Detail:\n" + returnStatus.getStatusDetail() +
                    skatKvitMsg +
                    "\nToken: " + returnStatus.getToken() +
                    "\nSagsnummer: " + returnStatus.getUniqueReportIdentifier();

            // This needs a desktop clipboard; in a headless JVM getSystemClipboard throws
            // HeadlessException to the caller.
            Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection stringSelection = new StringSelection(returnStatus.getUniqueReportIdentifier());
            clpbrd.setContents(stringSelection, null);
        }
        catch (ServiceException e)
        {
            // A ServiceException from getting the stub is only printed, and the method returns the
            // empty result.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes the Base64 receipt, writes the bytes to a new temp file named skatKvittering_*.pdf
     * and returns its absolute path.
     */
    String gemSkatKvittering(String kvit) throws IOException
    {
        File file = File.createTempFile("skatKvittering_", ".pdf");
        byte[] bytes = DatatypeConverter.parseBase64Binary(kvit);
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(bytes);
        fos.close();
        return file.getAbsolutePath();
    }

}
