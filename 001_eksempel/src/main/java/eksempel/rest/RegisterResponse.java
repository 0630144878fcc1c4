/*
 * Contract for a registration reply: a summary and a unique report identifier.
 */
package eksempel.rest;

public interface RegisterResponse {
	
	String responseInformation();	
	
    String getUniqueReportIdentifier();

}
