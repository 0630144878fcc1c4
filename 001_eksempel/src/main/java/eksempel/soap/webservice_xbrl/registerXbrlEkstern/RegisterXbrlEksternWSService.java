/*
 * Declares on top of the javax.xml.rpc Service how to get the registration port, at its configured
 * address or at an explicit URL.
 */
package eksempel.soap.webservice_xbrl.registerXbrlEkstern;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface RegisterXbrlEksternWSService extends Service
{
    public String getRegisterXbrlEksternWSPortAddress();

    public RegisterXbrlEksternWS getRegisterXbrlEksternWSPort() throws ServiceException;

    public RegisterXbrlEksternWS getRegisterXbrlEksternWSPort(URL portAddress) throws ServiceException;
}
