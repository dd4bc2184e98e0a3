/*
 * Stand-in for the ksoap2 SOAP client, which no registry reached here serves: only the members
 * that the sync tasks call. A SOAP envelope: its version and the bodies going out and coming in.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER12 = 120;

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
