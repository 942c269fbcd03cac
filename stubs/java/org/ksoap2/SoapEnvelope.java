/* Stand-in for ksoap2's SoapEnvelope (library not served by a registry): the SOAP version and the body in/out. */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public Object bodyIn;
	public Object bodyOut;
	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
