/*
 * Stand-in for the ksoap2 SOAP client (see org.ksoap2.SoapEnvelope): writes the request envelope
 * and reads the result element of the answer with Android's XmlPullParser.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** The properties take the method's namespace, as .NET services read them. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() {
        return bodyIn;
    }

    /** The request as SOAP 1.2 XML. */
    public String istek() {
        SoapObject istek = (SoapObject) bodyOut;
        String ad = dotNet ? istek.name : "n0:" + istek.name;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<v:Envelope xmlns:v=\"http://www.w3.org/2003/05/soap-envelope\"><v:Body><" + ad
                + (dotNet ? " xmlns=\"" : " xmlns:n0=\"") + istek.namespace + "\">");
        for (Map.Entry<String, Object> ozellik : istek.properties.entrySet()) {
            xml.append('<').append(ozellik.getKey()).append('>')
                    .append(String.valueOf(ozellik.getValue()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(ozellik.getKey()).append('>');
        }
        return xml.append("</").append(ad).append("></v:Body></v:Envelope>").toString();
    }

    /** Keeps the text of the answer's result element: Envelope, Body, the method's response, its result. */
    public void yanitiOku(InputStream yanit) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(yanit, "utf-8");
        for (int olay = parser.next(); olay != XmlPullParser.END_DOCUMENT; olay = parser.next()) {
            if (olay == XmlPullParser.START_TAG && parser.getDepth() == 4) {
                bodyIn = new SoapPrimitive(parser.nextText());
                return;
            }
        }
    }
}
