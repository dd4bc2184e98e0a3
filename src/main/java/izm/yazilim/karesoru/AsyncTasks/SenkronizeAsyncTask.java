/*
 * Fills the local database from one SOAP call, then downloads the images named by the new btg
 * entries, all behind a spinner dialog. doInBackground parses the reply and passes the bolumler,
 * sorular, btgler and senkrTarihSaat entries to Database. It also collects the btgGorsel ids into
 * yeniBtgGorselleri for the download loop. Each image is saved either to external storage or, once
 * that folder cannot be created, to the private KareSoru directory. On an empty result,
 * onPostExecute shows DialogBellek. Otherwise it sets veritabaniDurum and reloads uyePuan and
 * uyeBolum into SplashScreen.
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

public class SenkronizeAsyncTask extends AsyncTask<Void, Object, String> {

    ProgressDialog pDialog;
    private Context mContext;
    /**
     * Used both as the argument given to DialogBellek and as the screen whose txtPuan view is
     * updated after a successful run.
     */
    Anasayfa anasayfa;
    ArrayList<Integer> gorseller;
    /**
     * Filled in doInBackground with each btgGorsel id in the order of the btgler array. If an id
     * is listed twice, it is fetched twice and the second write replaces the first file.
     */
    ArrayList<Integer> yeniBtgGorselleri;
    public SenkronizeAsyncTask(Context context, Anasayfa a) {
        this.mContext = context;
        anasayfa=a;
    }

    @Override
    protected void onPreExecute() {

        pDialog = new ProgressDialog(mContext);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Oyunu internet bağlantısı gerekmeden oynamanız için sorular yükleniyor...");

        pDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {

        yeniBtgGorselleri=new ArrayList<>();
        SoapObject soapObject = new SoapObject("http://sorusunucu.example/OkulOyun/", SplashScreen.METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        // Images go to external storage until creating its folder fails, then to internal storage
        boolean externalMemory = true;
        // With dotNet set, ksoap2 serializes the request in the form .NET web services expect. The
        // request carries no parameters, only the method name from SplashScreen.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        // With debug on, the transport keeps the raw request and response text, which helps when
        // reading a failed call.
        HttpTransportSE httpTransportSE = new HttpTransportSE(SplashScreen.URLL);
        httpTransportSE.debug = true;
        try {

            Log.d("SOAP ACTION", SplashScreen.SOAP_ACTION);
            httpTransportSE.call(SplashScreen.SOAP_ACTION, envelope);

            // The reply is one string primitive holding JSON text. Its first array element is an
            // object whose bolumler, sorular, btgler and senkrTarihSaat fields are JSON arrays
            // stored as strings, so each getString is followed by new JSONArray.
            SoapPrimitive sonuc = (SoapPrimitive) envelope.getResponse();
            String veri = sonuc.toString();
            JSONArray jsonArray = new JSONArray(veri);

            Database database = new Database(mContext);
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            String jsonBolumler = jsonObject.getString("bolumler");
            JSONArray jsonBolumArray = new JSONArray(jsonBolumler);
            // This is set before any bolum row is stored, so it keeps the full count even if a
            // later step throws.
            SplashScreen.bolumSayisi = jsonBolumArray.length();
            for (int j = 0; j < jsonBolumArray.length(); j++) {
                JSONObject bolum = jsonBolumArray.getJSONObject(j);
                database.BolumEkle(bolum.getInt("bolumSoruSeviye1"), bolum.getInt("bolumSoruSeviye2"), bolum.getInt("bolumSoruSeviye3"), bolum.getInt("bolumSoruSeviye4"), bolum.getInt("bolumSoruSeviye5"));
            }

            String jsonSorular = jsonObject.getString("sorular");
            JSONArray jsonSorularArray = new JSONArray(jsonSorular);
            for (int y = 0; y < jsonSorularArray.length(); y++) {
                JSONObject soru = jsonSorularArray.getJSONObject(y);
                database.SoruEkle(soru.getString("soruIcerik"), soru.getString("soruYanit1"), soru.getString("soruYanit2"), soru.getString("soruYanit3"), soru.getString("soruYanit4"), soru.getInt("soruDogruYanit"), soru.getInt("soruSeviye"));
            }

            String jsonBtgler = jsonObject.getString("btgler");
            JSONArray jsonBtglerArray = new JSONArray(jsonBtgler);

            for (int k = 0; k < jsonBtglerArray.length(); k++) {
                JSONObject btg = jsonBtglerArray.getJSONObject(k);
                database.BtgEkle(btg.getString("btgTahmin"), btg.getInt("btgGorsel"));
                // The id is read a second time for the download list, so that list follows the
                // btgler array one entry per item.
                yeniBtgGorselleri.add(btg.getInt("btgGorsel"));
            }

            String senkrTarihSaat = jsonObject.getString("senkrTarihSaat");
            JSONArray jsonsenkrTarihSaat = new JSONArray(senkrTarihSaat);
            // Only the first element of the senkrTarihSaat array is used, and its own
            // senkrTarihSaat field is what UyeEkle receives.
            JSONObject senkrTarihSaatObj = jsonsenkrTarihSaat.getJSONObject(0);
            database.UyeEkle(senkrTarihSaatObj.getString("senkrTarihSaat"));

            // Any failure in this loop is caught by the inner catch and logged, and the loop goes
            // on to the next id. The method still returns Tamam.
            for (int i = 0; i < yeniBtgGorselleri.size(); i++) {
                try {
                    Bitmap bitmap;
                    // For example, id 7 is read as 7.jpg from the server's BtgGorselleri folder
                    // and saved as 7.jpg in whichever folder is chosen below.
                    URL u = new URL("http://sorusunucu.example/OkulOyun/BtgGorselleri/" + String.valueOf(yeniBtgGorselleri.get(i)) + ".jpg");
                    URLConnection conn = u.openConnection();
                    conn.connect();

                    String fileName = "/" + String.valueOf(yeniBtgGorselleri.get(i)) + ".jpg";

                    conn.getContentLength();
                    //File input stream for read file
                    InputStream input = new BufferedInputStream(u.openStream());

                    OutputStream output = null;
                    // Once a failed mkdirs has cleared externalMemory, every later image goes
                    // straight to the private directory without trying external storage again.
                    if (!externalMemory) {
                        ContextWrapper cw = new ContextWrapper(mContext);
                        File directory = cw.getDir("KareSoru", Context.MODE_PRIVATE);
                        File myPath = new File(directory, String.valueOf(yeniBtgGorselleri.get(i)) + ".jpg");


                        try {
                            //File outputstream to save file
                            output = new FileOutputStream(myPath);
                            // This branch decodes the stream into a Bitmap and re-encodes it as
                            // JPEG at quality 100 instead of copying bytes, so the saved file is
                            // not byte for byte the download.
                            bitmap = BitmapFactory.decodeStream(input);

                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                input.close();
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        String path = Environment.getExternalStorageDirectory() + "/Android/data/" + mContext.getPackageName() + "/Files";
                        //Create New Folder at path
                        File directory = new File(path);
                        // The folder check repeats for each image: after the first image creates
                        // the folder, later images take the existing-folder branch below.
                        if (!directory.exists()) {
                            boolean wasCreated = directory.mkdirs();
                            if (wasCreated) {
                                output = new FileOutputStream(path + fileName);
                                byte data[] = new byte[1024];

                                int count;
                                while ((count = input.read(data)) != -1) {
                                    output.write(data, 0, count);
                                }

                                output.flush();
                                //closing streams
                                output.close();
                                input.close();
                            } else {
                                // Clearing the flag here sends this image and all later ones to
                                // internal storage. The current image is saved in this branch, so
                                // it is not skipped.
                                externalMemory = false;
                                ContextWrapper cw = new ContextWrapper(mContext);
                                File internalDirectory = cw.getDir("KareSoru", Context.MODE_PRIVATE);
                                File myPath = new File(internalDirectory, String.valueOf(yeniBtgGorselleri.get(i)) + ".jpg");

                                try {
                                    //File outputstream to save file
                                    output = new FileOutputStream(myPath);
                                    bitmap = BitmapFactory.decodeStream(input);

                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        input.close();
                                        output.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            output = new FileOutputStream(path + fileName);
                            byte data[] = new byte[1024];

                            int count;
                            while ((count = input.read(data)) != -1) {
                                output.write(data, 0, count);
                            }

                            output.flush();
                            //closing streams
                            output.close();
                            input.close();
                        }
                    }
                } catch (Exception e) {

                    Log.e("DownloadBtg", String.valueOf(e.getLocalizedMessage()));
                    Log.e("DownloadBtg", String.valueOf(e.getMessage()));
                    Log.e("DownloadBtg", e.toString());
                }
            }

            return "Tamam";
        } catch (XmlPullParserException | JSONException | IOException e) {
            e.printStackTrace();

            Log.e("SenkAsynTask",String.valueOf(e.getLocalizedMessage()));
            Log.e("SenkAsynTask",String.valueOf(e.getMessage()));
            Log.e("SenkAsynTask",e.toString());
        }

        // A failed call or an unreadable answer is not marked as filled; onPostExecute warns instead
        return "";
    }

    @Override
    protected void onPostExecute(String  result) {
        pDialog.dismiss();

        // doInBackground returns either Tamam or an empty string, so result is never null here.
        if(result.equals(""))
        {
            // Shown for any failure that reached the outer catch. The veritabaniDurum value is
            // left unchanged in that case.
            new DialogBellek(mContext,anasayfa).show();
        }

        else
        {
            // Set to 1 only when doInBackground reached its Tamam return.
            SplashScreen.SPE.putInt("veritabaniDurum", 1);
            SplashScreen.SPE.commit();

            Database db = new Database(mContext);
            // UyeBilgiCek must return at least two values: index 0 goes to uyePuan and index 1 to
            // uyeBolum. A shorter list throws IndexOutOfBoundsException on the UI thread.
            ArrayList<Integer> uyeBilgileri = db.UyeBilgiCek();
            SplashScreen.uyePuan = uyeBilgileri.get(0);
            SplashScreen.uyeBolum = uyeBilgileri.get(1);

            // txtPuan is updated only when it is not null, while the SplashScreen fields above are
            // set either way.
            if (anasayfa.txtPuan != null) {
                anasayfa.txtPuan.setText(String.valueOf(SplashScreen.uyePuan));

            }
        }
    }
}
