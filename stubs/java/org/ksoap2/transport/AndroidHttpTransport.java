/*
 * Stand-in for ksoap2's AndroidHttpTransport: posts the envelope with its SOAPAction and puts the reply's
 * response element into envelope.bodyIn as a SoapObject whose properties are the child elements' texts.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class AndroidHttpTransport {
	/**
	 * debug is ignored in this stub: no request or response dump is kept, unlike ksoap2.
	 */
	public boolean debug;
	private final String url;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("SOAPAction", soapAction);
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element body = (Element) f.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			Node resp = body.getFirstChild();
			while (resp != null && resp.getNodeType() != Node.ELEMENT_NODE) {
				resp = resp.getNextSibling();
			}
			SoapObject result = new SoapObject(resp.getNamespaceURI(), resp.getLocalName());
			for (Node n = resp.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					// Each property is a plain String holding the child's whole text, with nested
					// elements flattened, where ksoap2 gives SoapPrimitive or nested SoapObject
					// values.
					result.addProperty(n.getLocalName(), n.getTextContent());
				}
			}
			envelope.bodyIn = result;
		} catch (Exception e) {
			throw new IOException("SOAP reply not understood", e);
		} finally {
			in.close();
		}
	}
}
