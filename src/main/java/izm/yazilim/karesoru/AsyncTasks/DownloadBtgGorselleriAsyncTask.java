/*
 * Downloads each image whose numeric id is in the given list and saves it as id.jpg in the app's
 * Files folder under external storage, behind a spinner dialog that onPreExecute shows and
 * onPostExecute dismisses. Images are fetched one at a time on the background thread. A failure on
 * one image is logged and the loop moves on to the next. If the target folder is missing and
 * cannot be created, the task stops at once with an empty result.
 */
package izm.yazilim.karesoru.AsyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadBtgGorselleriAsyncTask extends AsyncTask<Void, Object, String> {

    ProgressDialog pDialog;
    private Context mContext;
    ArrayList<Integer> gorseller;
    public DownloadBtgGorselleriAsyncTask(Context context, ArrayList<Integer> btgGorselleri) {
        this.mContext = context;
        gorseller=btgGorselleri;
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

        // The list order is kept: for example, id 12 is read as 12.jpg from the server's
        // BtgGorselleri folder and written as 12.jpg into the Files folder.
        for(int i=0;i<gorseller.size();i++) {
            try {
                URL u = new URL("http://sorusunucu.example/OkulOyun/BtgGorselleri/" + String.valueOf(gorseller.get(i)) + ".jpg");
                URLConnection conn = u.openConnection();
                conn.connect();

                String fileName="/" + String.valueOf(gorseller.get(i)) + ".jpg";

                conn.getContentLength();
                String path =Environment.getExternalStorageDirectory() + "/Android/data/" + mContext.getPackageName() + "/Files" ;
                //Create New Folder at path
                File directory = new File(path);
                if( !directory.exists() ) {
                    boolean wasCreated = directory.mkdirs();
                    if( !wasCreated ) {
                        // This ends the whole loop, so no later id is downloaded. onPostExecute
                        // only dismisses the dialog, so the user is not told about this result.
                        return "";
                    }
                }
                //File input stream for read file
                InputStream input = new BufferedInputStream(u.openStream());
                //File outputstream to save file
                OutputStream output =new FileOutputStream(path+fileName);
                byte data[] = new byte[1024];

                int count;
                // Copies raw bytes in 1 KB chunks until read returns -1, so the saved file is the
                // server's JPEG unchanged.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                //closing streams
                output.close();
                input.close();
            }
            catch (Exception e)
            {

                Log.e("DownloadBtg",String.valueOf(e.getLocalizedMessage()));
                Log.e("DownloadBtg",String.valueOf(e.getMessage()));
                Log.e("DownloadBtg",e.toString());
            }
        }

        return "Tamam";
    }

    @Override
    protected void onPostExecute(String  result) {
        pDialog.dismiss();
    }
}
