/*
 * Pulls content changes from a SOAP service and applies them to the local Database while a spinner
 * dialog is shown. The background step sends the stored sync time, parses the JSON reply into
 * update-or-delete operations for three record kinds, saves the new sync time, then downloads a
 * JPEG for every updated btg record. Images go to a folder under external storage, and once that
 * folder cannot be created the rest of the run writes to an app-private directory. Any failed
 * image write stores the previous sync time again. The dialog is dismissed on the UI thread
 * afterwards.
 */
package izm.yazilim.karesoru.AsyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import izm.yazilim.karesoru.Anasayfa;
import izm.yazilim.karesoru.Database;
import izm.yazilim.karesoru.Dialogs.DialogBellek;
import izm.yazilim.karesoru.SplashScreen;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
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

/**
 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker; the type
 * parameters mean no input, Object progress values (publishProgress is not called here) and a
 * String result.
 */
public class TamSenkronizeAsyncTask extends AsyncTask<Void,Object,String> {
    /**
     * Only handed to DialogBellek in onPostExecute.
     */
    Anasayfa anasayfa;
    /**
     * Used for the progress dialog, the Database, the package name and the private directory, so
     * it must stay usable for the whole run.
     */
    private Context mContext;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; AsyncTask runs these in that order,
     * so it is set by the time it is dismissed.
     */
    ProgressDialog pDialog;

    public TamSenkronizeAsyncTask(Context context, Anasayfa _anasayfa) {
        mContext = context;
        anasayfa = _anasayfa;
    }

    @Override
    protected void onPreExecute() {
        pDialog = new ProgressDialog(mContext);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Oyunu internet bağlantısı gerekmeden oynamanız için sorular yükleniyor...");
        pDialog.show();
    }

    /**
     * Image ids of btg records updated in this run, in response order, recreated at the start of
     * each doInBackground; a repeated id is downloaded again and overwrites the same file name.
     */
    ArrayList<Integer> yeniBtgGorselleri;
    @Override
    protected String doInBackground(Void... params) {


        try {

            yeniBtgGorselleri = new ArrayList<>();

            Database db = new Database(mContext);
            // The last stored sync time is sent so the server can return changes after it; this
            // local also keeps it so it can be written back if an image download fails.
            String senkrTarihSaat = db.SenkrTarihSaat();

            SoapObject request = new SoapObject("http://sunucu.example/OkulOyun/", SplashScreen.METHOD_NAME2);
            request.addProperty("senkrTarihSaat", senkrTarihSaat);

            // SOAP 1.2 envelope with ksoap2's .NET mode on; debug keeps the raw request and
            // response on the transport.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(SplashScreen.URLL);
            httpTransport.debug = true;

            Log.d("SOAP ACTION", SplashScreen.SOAP_ACTION2);
            // Blocking network call on the worker thread; transport or XML failures throw
            // IOException or XmlPullParserException, which the final catch logs before returning
            // "Tamam" with nothing applied.
            httpTransport.call(SplashScreen.SOAP_ACTION2, envelope);

            // The reply is a single string primitive holding JSON text, parsed as an array.
            SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();

            String xmlStr = resultString.toString();
            JSONArray yeniKayitlar = new JSONArray(xmlStr);
            // Only index 0 is read: both branches at the end of the body return, so there is never
            // a second pass. An empty array makes getJSONObject throw JSONException.
            for (int i = 0; i < 1; i++) {
                JSONObject jdata = yeniKayitlar.getJSONObject(i);

                // Each operation list arrives as a JSON string nested in the object; an empty
                // string means no changes of that kind, while a missing key throws JSONException
                // and abandons the rest of the run.
                String btmBolumIslem = jdata.getString("bolumIslem");
                if (!btmBolumIslem.equals("")) {
                    JSONArray yeniBolumIslemler = new JSONArray(btmBolumIslem);
                    for (int j = 0; j < yeniBolumIslemler.length(); j++) {
                        JSONObject bolumIslemObj = yeniBolumIslemler.getJSONObject(j);
                        int bolumIslemTuru = bolumIslemObj.getInt("bolumIslemTuru");
                        // Type 1 passes the record id and five SoruSeviye values to
                        // BolumGuncelleme; any other type deletes by id, so
                        // {"bolumIslemTuru":2,"bolumIslemKayitId":7} calls BolumSilme(7).
                        if (bolumIslemTuru == 1) {
                            int bolumIslemKayitId = bolumIslemObj.getInt("bolumIslemKayitId");
                            int bolumIslemSoruSeviye1 = bolumIslemObj.getInt("bolumIslemSoruSeviye1");
                            int bolumIslemSoruSeviye2 = bolumIslemObj.getInt("bolumIslemSoruSeviye2");
                            int bolumIslemSoruSeviye3 = bolumIslemObj.getInt("bolumIslemSoruSeviye3");
                            int bolumIslemSoruSeviye4 = bolumIslemObj.getInt("bolumIslemSoruSeviye4");
                            int bolumIslemSoruSeviye5 = bolumIslemObj.getInt("bolumIslemSoruSeviye5");
                            db.BolumGuncelleme(bolumIslemKayitId, bolumIslemSoruSeviye1, bolumIslemSoruSeviye2, bolumIslemSoruSeviye3, bolumIslemSoruSeviye4, bolumIslemSoruSeviye5);
                        }else{
                            int bolumIslemKayitId = bolumIslemObj.getInt("bolumIslemKayitId");
                            db.BolumSilme(bolumIslemKayitId);
                        }
                    }
                }

                // Same shape as the bolum operations: type 1 sends the SoruIcerik text, the four
                // Yanit strings, DogruYanit and SoruSeviye to SoruGuncelleme, and any other type
                // deletes by id.
                String btmSoruIslem = jdata.getString("soruIslem");
                if (!btmSoruIslem.equals("")) {
                    JSONArray yeniSoruIslemler = new JSONArray(btmSoruIslem);
                    for (int j = 0; j < yeniSoruIslemler.length(); j++) {
                        JSONObject soruIslemObj = yeniSoruIslemler.getJSONObject(j);
                        int soruIslemTuru = soruIslemObj.getInt("soruIslemTuru");
                        if (soruIslemTuru == 1) {
                            int soruIslemKayitId = soruIslemObj.getInt("soruIslemKayitId");
                            String soruIslemSoruIcerik = soruIslemObj.getString("soruIslemSoruIcerik");
                            String soruIslemYanit1 = soruIslemObj.getString("soruIslemYanit1");
                            String soruIslemYanit2 = soruIslemObj.getString("soruIslemYanit2");
                            String soruIslemYanit3 = soruIslemObj.getString("soruIslemYanit3");
                            String soruIslemYanit4 = soruIslemObj.getString("soruIslemYanit4");
                            int soruIslemDogruYanit = soruIslemObj.getInt("soruIslemDogruYanit");
                            int soruIslemSoruSeviye = soruIslemObj.getInt("soruIslemSoruSeviye");

                            db.SoruGuncelleme(soruIslemKayitId, soruIslemSoruIcerik, soruIslemYanit1, soruIslemYanit2, soruIslemYanit3, soruIslemYanit4, soruIslemDogruYanit, soruIslemSoruSeviye);
                        }else{
                            int soruIslemKayitId = soruIslemObj.getInt("soruIslemKayitId");
                            db.SoruSilme(soruIslemKayitId);
                        }
                    }
                }

                // Type 1 rows are also queued for image download below; other types only delete
                // the row.
                String btmBtgIslem = jdata.getString("btgIslem");
                if (!btmBtgIslem.equals("")) {
                    JSONArray yeniBtgIslemler = new JSONArray(btmBtgIslem);
                    for (int j = 0; j < yeniBtgIslemler.length(); j++) {
                        JSONObject btgIslemObj = yeniBtgIslemler.getJSONObject(j);
                        int btgIslemTuru = btgIslemObj.getInt("btgIslemTuru");
                        if (btgIslemTuru==1) {
                            int btgIslemKayitId = btgIslemObj.getInt("btgIslemKayitId");
                            String btgIslemTahmin = btgIslemObj.getString("btgIslemTahmin");
                            int btgIslemGorsel = btgIslemObj.getInt("btgIslemGorsel");
                            db.BtgGuncelleme(btgIslemKayitId, btgIslemTahmin, btgIslemGorsel);
                            yeniBtgGorselleri.add(btgIslemGorsel);
                        }else{
                            int btgIslemKayitId = btgIslemObj.getInt("btgIslemKayitId");
                            db.BtgSilme(btgIslemKayitId);
                        }
                    }
                }

                // The new sync time is itself a JSON array string; the senkrTarihSaat field of its
                // first object is what gets stored.
                String btmSenkrTarihSaat = jdata.getString("senkrTarihSaat");
                JSONArray senkrTarihSaatObj = new JSONArray(btmSenkrTarihSaat);
                JSONObject senkrTarihSaatObj2 = senkrTarihSaatObj.getJSONObject(0);
                String yeniSenkrTarih = senkrTarihSaatObj2.getString("senkrTarihSaat");
                db.SenkrTarihGuncelleme(yeniSenkrTarih);

                // Images are fetched only after the sync time has been stored. A failed download
                // puts the old time back and the loop moves on, so a later sync asks for the same
                // changes and their images again.
                if(yeniBtgGorselleri.size()>0) {
                    // Once harici bellek denenir; olmazsa sonraki gorseller icin ic bellege gecilir
                    boolean icBellegeKaydet = false;

                    //Global btg gorsellerini indiriyoruz..
                    for (int j = 0; j < yeniBtgGorselleri.size(); j++) {
                        try {
                            int count;
                            // The image id is the file name, so id 42 is fetched from
                            // .../BtgGorselleri/42.jpg and saved as 42.jpg.
                            URL url = new URL("http://sunucu.example/OkulOyun/BtgGorselleri/" + yeniBtgGorselleri.get(j) + ".jpg");
                            URLConnection conexion = url.openConnection();
                            // Opening the connection here makes an unreachable host throw into the
                            // per-image catch; the bytes are read through a separate stream from
                            // url.openStream, and the content length is not used.
                            conexion.connect();

                            String gorselIsmi = "/" + yeniBtgGorselleri.get(j) + ".jpg";

                            conexion.getContentLength();

                            // downlod the file
                            InputStream input = new BufferedInputStream(url.openStream());
                            OutputStream output = null;

                            //Internale kaydet
                            if (icBellegeKaydet) {
                                //Iç belleğe kaydediyoruz..
                                ContextWrapper cw = new ContextWrapper(mContext);
                                // getDir creates the app-private directory if needed; the stream
                                // is decoded to a Bitmap and re-encoded as JPEG at quality 100
                                // rather than copied byte for byte.
                                File directory = cw.getDir("KareSoru", Context.MODE_PRIVATE);
                                File mypath = new File(directory, yeniBtgGorselleri.get(j) + ".jpg");
                                try {
                                    output = new FileOutputStream(mypath);
                                    BitmapFactory.decodeStream(input).compress(Bitmap.CompressFormat.JPEG, 100, output);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A failed decode or write restores the sync time read at the
                                    // start, so the next sync requests these changes again; the
                                    // loop then goes on to the next image.
                                    db.SenkrTarihGuncelleme(senkrTarihSaat);
                                } finally {
                                    // Both streams are closed whether or not the write succeeded.
                                    try {
                                        input.close();
                                        output.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                //External'a kaydet
                                File externalStorageDir = Environment.getExternalStorageDirectory();
                                // Builds <external root>/Android/data/<package>/Files; for id 42
                                // the file is written as that path plus "/42.jpg".
                                String myFolderPath = externalStorageDir + "/Android/data/" + mContext.getPackageName() + "/Files";

                                File f = new File(myFolderPath);
                                // An existing folder is written to directly; otherwise mkdirs is
                                // tried, and only if it fails does the code switch to internal
                                // storage.
                                if (f.exists()) {
                                    output = new FileOutputStream(myFolderPath + gorselIsmi);
                                    byte data[] = new byte[1024];
                                    // Raw copy in 1024-byte chunks until read returns -1; a
                                    // 2500-byte image is written as 1024, 1024 and 452 bytes.
                                    while ((count = input.read(data)) != -1) {
                                        output.write(data, 0, count);
                                    }
                                    output.flush();
                                    output.close();
                                    input.close();
                                } else if (f.mkdirs()) {
                                    output = new FileOutputStream(myFolderPath + gorselIsmi);
                                    byte data[] = new byte[1024];
                                    while ((count = input.read(data)) != -1) {
                                        output.write(data, 0, count);
                                    }
                                    output.flush();
                                    output.close();
                                    input.close();
                                } else {
                                    // Set before writing, so this image and every later one in the
                                    // loop skip the external attempt.
                                    icBellegeKaydet = true;
                                    //Iç belleğe kaydediyoruz..
                                    ContextWrapper cw = new ContextWrapper(mContext);
                                    File directory = cw.getDir("KareSoru", Context.MODE_PRIVATE);
                                    File mypath = new File(directory, yeniBtgGorselleri.get(j) + ".jpg");
                                    try {
                                        output = new FileOutputStream(mypath);
                                        BitmapFactory.decodeStream(input).compress(Bitmap.CompressFormat.JPEG, 100, output);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        db.SenkrTarihGuncelleme(senkrTarihSaat);
                                    } finally {
                                        try {
                                            input.close();
                                            output.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // External copy errors land here as well as connection failures, each
                            // logged under the DownloadBtg tag.
                            Log.e("DownloadBtg", String.valueOf(e.getLocalizedMessage()));
                            Log.e("DownloadBtg", String.valueOf(e.getMessage()));
                            Log.e("DownloadBtg", e.toString());
                            db.SenkrTarihGuncelleme(senkrTarihSaat);
                        }
                    }
                    // Reached whether or not every image succeeded; failures show only through the
                    // restored sync time.
                    return "Tamam";
                }else {
                    return "Tamam";
                }
            }
        } catch (XmlPullParserException | JSONException | IOException e) {
            // Covers network, SOAP parsing and JSON errors for the whole run; operations applied
            // before the failure stay in the database, and the stored sync time is unchanged if
            // the failure came before it was saved.
            e.printStackTrace();
            Log.e("SenkAsynTask", String.valueOf(e.getLocalizedMessage()));
            Log.e("SenkAsynTask", String.valueOf(e.getMessage()));
            Log.e("SenkAsynTask", e.toString());
        }
        // "Tamam" is the value returned on every return path of this method.
        return "Tamam";
    }

    @Override
    protected void onPostExecute(String result) {
        // Dismissed before the result check, so the spinner goes away whatever the result.
        pDialog.dismiss();

        // DialogBellek, given the Anasayfa reference, is shown only for an empty result string.
        if (result.equals("")) {
            DialogBellek dialogBellek = new DialogBellek(mContext, anasayfa);
            dialogBellek.show();
        }
    }
}
