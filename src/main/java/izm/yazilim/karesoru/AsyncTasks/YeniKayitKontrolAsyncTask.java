/*
 * Fetches content added on the server since the last locally stored ids and writes it into the
 * local database, with a spinner shown during the call. onPreExecute opens the dialog on the UI
 * thread. doInBackground reads three ids from Database, sends them in one SOAP request, and
 * inserts the returned sections, questions and btg rows in that order. onPostExecute closes the
 * dialog and reloads the member's score and section into SplashScreen's static fields. It then
 * refreshes the score label on the given Anasayfa and, when btg rows arrived, starts
 * DownloadBtgGorselleriAsyncTask with their image numbers.
 */
package izm.yazilim.karesoru.AsyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import izm.yazilim.karesoru.Anasayfa;
import izm.yazilim.karesoru.Database;
import izm.yazilim.karesoru.SplashScreen;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class YeniKayitKontrolAsyncTask extends AsyncTask<Void,Object,String> {

    private Context mContext;
    ProgressDialog pDialog;
    Anasayfa anasayfa;
    /**
     * Image numbers of the btg rows inserted by this run; filled in doInBackground and read in
     * onPostExecute, which AsyncTask runs after the background step has finished.
     */
    ArrayList<Integer> yeniBtgGorselleri;

    public YeniKayitKontrolAsyncTask(Context mContext, Anasayfa anasayfa) {
        this.mContext = mContext;
        this.anasayfa = anasayfa;
    }

    @Override
    protected void onPreExecute() {
        pDialog = new ProgressDialog(mContext);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Yeni sorular yükleniyor...");
        pDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        Database db = new Database(mContext);

        // The list must hold at least three values, read as bolum, soru and btg id in that order;
        // a shorter list throws here, outside the catch below.
        ArrayList<Integer> sonIdler = db.SonIdler();

        yeniBtgGorselleri = new ArrayList<Integer>();

        SoapObject request = new SoapObject("http://service.example/OkulOyun/", SplashScreen.METHOD_NAME1);

        request.addProperty("bolumId", sonIdler.get(0));
        request.addProperty("soruId", sonIdler.get(1));
        request.addProperty("btgId", sonIdler.get(2));

        // Version 1.2 envelope with dotNet set, so ksoap2 serializes the request the way a .NET
        // web service expects.
        SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        sse.dotNet = true;
        sse.setOutputSoapObject(request);

        HttpTransportSE httpt = new HttpTransportSE(SplashScreen.URLL);
        httpt.debug = true;

        try
        {
            Log.d("SOAP ACTION", SplashScreen.SOAP_ACTION1);
            httpt.call(SplashScreen.SOAP_ACTION1, sse);
            // The reply is one string holding a JSON array, and only its first object is used.
            // Each of its three fields holds another JSON array encoded as text, which is why each
            // is parsed a second time.
            String gelenJson = ((SoapPrimitive) sse.getResponse()).toString();
            JSONArray jsonDizi = new JSONArray(gelenJson);
            JSONObject ilkJson = jsonDizi.getJSONObject(0);
            String gelenJson2 = ilkJson.getString("bolumler");
            // An empty string means nothing new of that kind, and that section is skipped; for
            // example, a reply with an empty bolumler and two sorular items adds no sections and
            // two questions.
            if(!gelenJson2.equals(""))
            {
                JSONArray gelenJsonArray2 = new JSONArray(gelenJson2);
                for(int i=0; i<gelenJsonArray2.length(); i++)
                {
                    JSONObject gelenJsonObject = gelenJsonArray2.getJSONObject(i);
                    int bolumSoruSeviye1 = gelenJsonObject.getInt("bolumSoruSeviye1");
                    int bolumSoruSeviye2 = gelenJsonObject.getInt("bolumSoruSeviye2");
                    int bolumSoruSeviye3 = gelenJsonObject.getInt("bolumSoruSeviye3");
                    int bolumSoruSeviye4 = gelenJsonObject.getInt("bolumSoruSeviye4");
                    int bolumSoruSeviye5 = gelenJsonObject.getInt("bolumSoruSeviye5");
                    db.BolumEkle(bolumSoruSeviye1, bolumSoruSeviye2, bolumSoruSeviye3, bolumSoruSeviye4, bolumSoruSeviye5);
                }
            }
            gelenJson2 = ilkJson.getString("sorular");
            if(!gelenJson2.equals(""))
            {
                JSONArray gelenJsonArray2 = new JSONArray(gelenJson2);
                for(int i=0; i<gelenJsonArray2.length(); i++)
                {
                    JSONObject gelenJsonObject = gelenJsonArray2.getJSONObject(i);
                    String soruIcerik = gelenJsonObject.getString("soruIcerik");
                    String soruYanit1 = gelenJsonObject.getString("soruYanit1");
                    String soruYanit2 = gelenJsonObject.getString("soruYanit2");
                    String soruYanit3 = gelenJsonObject.getString("soruYanit3");
                    String soruYanit4 = gelenJsonObject.getString("soruYanit4");
                    int soruDogruYanit = gelenJsonObject.getInt("soruDogruYanit");
                    int soruSeviye = gelenJsonObject.getInt("soruSeviye");
                    db.SoruEkle(soruIcerik, soruYanit1, soruYanit2, soruYanit3, soruYanit4, soruDogruYanit, soruSeviye);
                }
            }
            gelenJson2 = ilkJson.getString("btgler");
            if(!gelenJson2.equals(""))
            {
                JSONArray gelenJsonArray2 = new JSONArray(gelenJson2);
                for(int i=0; i<gelenJsonArray2.length(); i++)
                {
                    JSONObject gelenJsonObject = gelenJsonArray2.getJSONObject(i);
                    String btgTahmin = gelenJsonObject.getString("btgTahmin");
                    int btgGorsel = gelenJsonObject.getInt("btgGorsel");
                    db.BtgEkle(btgTahmin, btgGorsel);
                    // Recorded so that onPostExecute fetches images for exactly these rows.
                    yeniBtgGorselleri.add(btgGorsel);
                }
            }
            // Reached only when all three sections were read without an exception; if any call or
            // parse throws, this write is skipped while rows already inserted stay in the
            // database.
            SplashScreen.SPE.putInt("veritabaniDurum", 1);
            SplashScreen.SPE.commit();
        }
        catch (XmlPullParserException | JSONException | IOException e) {
            e.printStackTrace();
        }

        // The same string is returned on success and on failure, so onPostExecute does not branch
        // on it.
        return "Tamam";
    }

    @Override
    protected void onPostExecute(String result) {
        pDialog.dismiss();

        // A new Database is opened on the UI thread; UyeBilgiCek's list is read as score at index
        // 0 and section at index 1.
        Database db = new Database(mContext);
        ArrayList<Integer> uyeBilgi = db.UyeBilgiCek();
        SplashScreen.uyePuan = uyeBilgi.get(0);
        SplashScreen.uyeBolum = uyeBilgi.get(1);

        // txtPuan may be null, so the label is updated only when it exists.
        if(anasayfa.txtPuan != null)
            anasayfa.txtPuan.setText(String.valueOf(SplashScreen.uyePuan));

        // doInBackground creates this list before the SOAP call, so it is not null here when the
        // background step ran. An empty list means no btg rows arrived and nothing is downloaded.
        if(yeniBtgGorselleri.size()>0)
        {
            new DownloadBtgGorselleriAsyncTask(mContext, yeniBtgGorselleri).execute();
        }
    }
}
