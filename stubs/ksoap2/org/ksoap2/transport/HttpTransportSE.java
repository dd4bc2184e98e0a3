/*
 * Stand-in for the ksoap2 SOAP client (see org.ksoap2.SoapEnvelope): posts the envelope to the
 * service over HTTP and hands the answer back to it.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    private final String url;
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        HttpURLConnection baglanti = (HttpURLConnection) new URL(url).openConnection();
        baglanti.setDoOutput(true);
        baglanti.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
        try (OutputStream cikis = baglanti.getOutputStream()) {
            cikis.write(envelope.istek().getBytes("UTF-8"));
        }
        try (InputStream giris = baglanti.getInputStream()) {
            envelope.yanitiOku(giris);
        }
    }
}
