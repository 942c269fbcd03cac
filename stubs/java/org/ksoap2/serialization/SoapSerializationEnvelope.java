/* Stand-in for ksoap2's SoapSerializationEnvelope: writes the request SoapObject as a SOAP 1.1 envelope. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The envelope's XML; with dotNet the parameters are qualified by the method's namespace. */
	public String toXml() {
		SoapObject o = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		sb.append('<').append(o.name).append(" xmlns=\"").append(esc(o.namespace)).append("\">");
		for (int i = 0; i < o.names.size(); i++) {
			String n = o.names.get(i);
			sb.append('<').append(n).append(dotNet ? ">" : " xmlns=\"\">").append(esc(String.valueOf(o.values.get(i))))
					.append("</").append(n).append('>');
		}
		return sb.append("</").append(o.name).append("></soap:Body></soap:Envelope>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
