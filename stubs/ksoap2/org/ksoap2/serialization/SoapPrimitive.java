/*
 * Stand-in for the ksoap2 SOAP client (see org.ksoap2.SoapEnvelope): a result that holds one
 * string.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
