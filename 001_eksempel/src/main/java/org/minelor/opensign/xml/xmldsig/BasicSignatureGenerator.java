/*
 * Signs a text with the handler's private key and returns the signature as an XML document string.
 * sign starts from a fresh DOM document and uses the registered XMLSignatureFactory to describe
 * the object, reference, signed info and key info. It signs with that document as parent, so
 * ds:Signature becomes its root element, and then serializes the result. The two unused arguments
 * and properties are never read.
 */
package org.minelor.opensign.xml.xmldsig;

import java.io.StringWriter;
import java.util.Collections;
import java.util.Properties;

import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.minelor.opensign.certificate.plugin.pkcs12.Pkcs12CertificateHandler;
import org.minelor.opensign.client.applet.OS;
import org.minelor.opensign.crypto.DefaultSignatureAlgorithm;
import org.w3c.dom.Document;

/**
 * An enveloping W3C XML Signature: the content is the text of the ds:Object with Id "ToBeSigned",
 * referenced by "#ToBeSigned" and canonicalized with inclusive C14N; the signer's certificate is
 * in KeyInfo.
 */
public class BasicSignatureGenerator implements SignatureGenerator {

    /**
     * Added by hand because the transformer is told to write no declaration of its own. This keeps
     * the declaration and its CRLF line ending fixed.
     */
    static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";

    public StringBuffer sign(Pkcs12CertificateHandler handler, char[] password, StringBuffer content, Object unused1,
                             Properties properties, Object unused2, DefaultSignatureAlgorithm algorithm) throws Exception {
        XMLSignatureFactory factory = OS.getCryptoSupport().getXMLSignatureFactory();
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        documentBuilderFactory.setNamespaceAware(true);
        Document document = documentBuilderFactory.newDocumentBuilder().newDocument();

        // The content goes in as a single text node, so any markup in it is escaped, not parsed.
        XMLObject object = factory.newXMLObject(Collections.singletonList(new DOMStructure(document.createTextNode(content.toString()))),
                "ToBeSigned", null, null);
        // A same-document reference with no transforms: the digest covers the canonical form of
        // the Object element that carries this Id.
        Reference reference = factory.newReference("#ToBeSigned", factory.newDigestMethod(algorithm.getDigestMethod(), null));
        SignedInfo signedInfo = factory.newSignedInfo(
                factory.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                factory.newSignatureMethod(algorithm.getSignatureMethod(), null), Collections.singletonList(reference));
        KeyInfoFactory keyInfoFactory = factory.getKeyInfoFactory();
        KeyInfo keyInfo = keyInfoFactory.newKeyInfo(Collections.singletonList(
                keyInfoFactory.newX509Data(Collections.singletonList(handler.getCertificate()))));

        // getPrivateKey may prompt through the handler's CallBackHandler at this point, so a
        // password dialog can appear before anything is signed.
        DOMSignContext signContext = new DOMSignContext(handler.getPrivateKey(password), document);
        // Gives the signature elements the ds prefix instead of a default namespace.
        signContext.setDefaultNamespacePrefix("ds");
        // Computes the digest and signature value and appends the Signature element, with Id
        // Signature, to the empty document.
        factory.newXMLSignature(signedInfo, keyInfo, Collections.singletonList(object), "Signature", null).sign(signContext);

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter xml = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(xml));
        return new StringBuffer(XML_DECLARATION).append(xml);
    }
}
