/*
 * Part of the stand-in for the filing service (see FilingServiceStub): its SOAP web service
 * RegisterXbrlEksternWS at .../s2s/RegisterXbrlEksternWS, read as the example client's Axis
 * binding stub writes it. SOAP 1.1, document/literal wrapped, namespace NS: the body holds
 * {NS}registerXbrlEkstern with the unqualified children signedXbrl, signedSupplerendeInstans, pdf,
 * sendEogS, sendDst, sendSkat and token (a missing one is null); the reply holds
 * {NS}registerXbrlEksternResponse with an element return whose children are statusCode,
 * statusText, statusDetail, skatKvittering, token and uniqueReportIdentifier. A call it can't
 * read gets a SOAP fault.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class SoapService implements HttpHandler {

  static final String NS = "http://registerXbrlEkstern.webservice_xbrl.soap.eksempel/";
  private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    Element operation;
    try {
      if (!"POST".equals(exchange.getRequestMethod())) {
        throw new IllegalArgumentException("der ventes et SOAP kald med POST, ikke " + exchange.getRequestMethod());
      }
      Element body = child(parse(new InputSource(exchange.getRequestBody())).getDocumentElement(), SOAP_ENV, "Body");
      operation = body == null ? null : firstElement(body);
      if (operation == null || !NS.equals(operation.getNamespaceURI())
          || !"registerXbrlEkstern".equals(operation.getLocalName())) {
        throw new IllegalArgumentException("der ventes et SOAP 1.1 kald af {" + NS + "}registerXbrlEkstern");
      }
    } catch (Exception e) {
      fault(exchange, "Ulæseligt kald: " + e.getMessage());
      return;
    }
    String signedXbrl = text(operation, "signedXbrl");
    String signedSupplerendeInstans = text(operation, "signedSupplerendeInstans");
    String pdf = text(operation, "pdf");
    boolean eogs = "Y".equalsIgnoreCase(text(operation, "sendEogS"));
    boolean dst = "Y".equalsIgnoreCase(text(operation, "sendDst"));
    boolean skat = "Y".equalsIgnoreCase(text(operation, "sendSkat"));
    String token = text(operation, "token");

    List<String> fejl = new ArrayList<>();
    StringBuilder detail = new StringBuilder("Modtagere:" + (eogs ? " ERST" : "") + (dst ? " DST" : "") + (skat ? " SKAT" : ""));
    String underskriver = verify("signedXbrl", signedXbrl, detail, fejl);
    if (signedSupplerendeInstans != null && !signedSupplerendeInstans.isEmpty()) {
      verify("signedSupplerendeInstans", signedSupplerendeInstans, detail, fejl);
    }
    if (eogs) {
      byte[] bytes = null;
      try {
        bytes = pdf == null ? null : Base64.getMimeDecoder().decode(pdf);
      } catch (IllegalArgumentException e) {
        fejl.add("pdf er ikke base64: " + e.getMessage());
      }
      if (bytes == null || bytes.length == 0) {
        fejl.add("PDF dokument mangler (kræves når sendEogS er Y)");
      } else if (!new String(bytes, 0, Math.min(5, bytes.length), StandardCharsets.ISO_8859_1).equals("%PDF-")) {
        fejl.add("pdf er ikke en PDF (" + bytes.length + " bytes)");
      } else {
        detail.append("\npdf: ").append(bytes.length).append(" bytes");
      }
    }

    String id = UUID.randomUUID().toString();
    Document svar = newDocument();
    Element response = svar.createElementNS(NS, "ns:registerXbrlEksternResponse");
    Element ret = svar.createElementNS(null, "return");
    response.appendChild(ret);
    add(ret, "statusCode", fejl.isEmpty() ? "0" : "1");
    add(ret, "statusText", fejl.isEmpty() ? "Indberetning modtaget" : "Indberetning afvist: " + String.join("; ", fejl));
    add(ret, "statusDetail", detail.toString());
    if (skat && fejl.isEmpty()) {
      add(ret, "skatKvittering", Base64.getEncoder().encodeToString(FilingServiceStub.minimalPdf("Kvittering fra SKAT",
          "Indberetning: " + id, "Underskriver: " + underskriver)));
    }
    add(ret, "token", token);
    add(ret, "uniqueReportIdentifier", id);
    FilingServiceStub.send(exchange, 200, "text/xml; charset=utf-8", envelope(response));
  }

  /**
   * Verifies the enveloping XML signature in the text with the certificate in its KeyInfo, notes
   * what it found in the detail (and in fejl when it does not hold), and returns the signer.
   */
  private static String verify(String felt, String signed, StringBuilder detail, List<String> fejl) {
    detail.append("\n").append(felt).append(": ");
    if (signed == null || signed.isEmpty()) {
      fejl.add(felt + " mangler");
      detail.append("mangler");
      return null;
    }
    X509Certificate[] signer = new X509Certificate[1];
    try {
      Document document = parse(new InputSource(new StringReader(signed)));
      NodeList signatures = document.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
      if (signatures.getLength() == 0) {
        throw new IllegalArgumentException("ingen ds:Signature");
      }
      DOMValidateContext context = new DOMValidateContext(new KeySelector() {
        @Override
        public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method, XMLCryptoContext context)
            throws KeySelectorException {
          for (Object info : keyInfo == null ? List.of() : keyInfo.getContent()) {
            if (info instanceof X509Data) {
              for (Object data : ((X509Data) info).getContent()) {
                if (data instanceof X509Certificate) {
                  signer[0] = (X509Certificate) data;
                  return () -> signer[0].getPublicKey();
                }
              }
            }
          }
          throw new KeySelectorException("intet X509 certifikat i KeyInfo");
        }
      }, signatures.item(0));
      NodeList objects = document.getElementsByTagNameNS(XMLSignature.XMLNS, "Object");
      long indhold = 0;
      for (int i = 0; i < objects.getLength(); i++) {
        Element object = (Element) objects.item(i);
        if (object.hasAttribute("Id")) {
          context.setIdAttributeNS(object, null, "Id");
        }
        indhold += object.getTextContent().getBytes(StandardCharsets.UTF_8).length;
      }
      boolean valid = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context).validate(context);
      String navn = signer[0] == null ? "ukendt" : signer[0].getSubjectX500Principal().getName();
      detail.append("signatur ").append(valid ? "gyldig" : "UGYLDIG").append(", underskriver ").append(navn)
          .append(", ").append(signed.getBytes(StandardCharsets.UTF_8).length).append(" bytes signatur, ")
          .append(indhold).append(" bytes signeret indhold");
      if (!valid) {
        fejl.add(felt + " har en ugyldig signatur");
      }
      return navn;
    } catch (Exception e) {
      fejl.add(felt + " kan ikke verificeres: " + e.getMessage());
      detail.append("kan ikke verificeres: ").append(e.getMessage());
      return null;
    }
  }

  private static void fault(HttpExchange exchange, String faultString) throws IOException {
    Document document = newDocument();
    Element fault = document.createElementNS(SOAP_ENV, "soapenv:Fault");
    add(fault, "faultcode", "soapenv:Client");
    add(fault, "faultstring", faultString);
    FilingServiceStub.send(exchange, 500, "text/xml; charset=utf-8", envelope(fault));
  }

  private static String envelope(Element content) {
    Document document = content.getOwnerDocument();
    Element envelope = document.createElementNS(SOAP_ENV, "soapenv:Envelope");
    Element body = document.createElementNS(SOAP_ENV, "soapenv:Body");
    document.appendChild(envelope).appendChild(body).appendChild(content);
    try {
      StringWriter xml = new StringWriter();
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(xml));
      return xml.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static void add(Element parent, String name, String value) {
    if (value != null) {
      parent.appendChild(parent.getOwnerDocument().createElementNS(null, name)).setTextContent(value);
    }
  }

  private static Document parse(InputSource source) throws Exception {
    return builder().parse(source);
  }

  private static Document newDocument() {
    try {
      return builder().newDocument();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static DocumentBuilder builder() throws ParserConfigurationException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder();
  }

  private static Element child(Element parent, String namespace, String localName) {
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && Objects.equals(namespace, node.getNamespaceURI()) && localName.equals(node.getLocalName())) {
        return (Element) node;
      }
    }
    return null;
  }

  private static Element firstElement(Element parent) {
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        return (Element) node;
      }
    }
    return null;
  }

  /**
   * The text of the unqualified child element, or null when it is missing or nil.
   */
  private static String text(Element operation, String name) {
    Element element = child(operation, null, name);
    return element == null || "true".equals(element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")) ? null
        : element.getTextContent();
  }
}
