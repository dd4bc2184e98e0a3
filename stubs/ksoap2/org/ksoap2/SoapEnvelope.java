/*
 * Stand-in for the ksoap2 SOAP client, which no registry reached here serves: only the members
 * that the sync tasks call. A SOAP envelope: the bodies going out and coming in. Only SOAP 1.2,
 * the one version the tasks ask for, is written.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER12 = 120;

    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
