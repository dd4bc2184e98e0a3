/*
 * Shows a spinner dialog with a wait message while the task runs, and dismisses it when the
 * background step ends. The background step returns an empty string without doing any other work,
 * and the RecyclerView passed to the constructor is only stored.
 */
package izm.yazilim.karesoru.AsyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import izm.yazilim.karesoru.Adapters.BolumAdapter;
import izm.yazilim.karesoru.Classes.ClassBolumler;

import java.util.ArrayList;

public class BolumlerAsyncTask extends AsyncTask<Void, Object, String> {

    ProgressDialog pDialog;
    RecyclerView recyclerView;
    private Context mContext;
    private ArrayList<ClassBolumler> bolumlers;
    private BolumAdapter bolumAdapter;

    public BolumlerAsyncTask(Context context, RecyclerView rv) {
        this.mContext = context;
        recyclerView = rv;
    }

    @Override
    protected void onPreExecute() {

        // The context is used to build the dialog here on the UI thread, before doInBackground
        // starts, so the dialog stays visible for the whole background step.
        pDialog = new ProgressDialog(mContext);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Lütfen bekleyiniz...");

        pDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {

        return "";
    }

    @Override
    protected void onPostExecute(String  result) {
        pDialog.dismiss();
    }
}
