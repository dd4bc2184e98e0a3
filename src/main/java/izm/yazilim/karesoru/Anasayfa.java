/*
 * Main screen activity: onCreate shows the score held in SplashScreen.uyePuan, then runs
 * Kontroller, which takes the first gate that applies. No network shows DialogInternetYok, a
 * missing storage permission shows DialogDepolamaIzni, and an unset database flag starts the full
 * sync; otherwise the new-rows and change tasks start. The permission path loops: DepolamaSonuc
 * asks the system, and onRequestPermissionsResult runs Kontroller again on a grant or reopens the
 * dialog in mode 0 on a refusal.
 */
package izm.yazilim.karesoru;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import izm.yazilim.karesoru.AsyncTasks.SenkronizeAsyncTask;
import izm.yazilim.karesoru.AsyncTasks.TamSenkronizeAsyncTask;
import izm.yazilim.karesoru.AsyncTasks.YeniKayitKontrolAsyncTask;
import izm.yazilim.karesoru.Dialogs.DialogDepolama;
import izm.yazilim.karesoru.Dialogs.DialogDepolamaIzni;
import izm.yazilim.karesoru.Dialogs.DialogInternetYok;

/**
 * Main page: shows the member's score and opens the level list. On opening it brings the questions
 * from the service: all of them on the first run, later only what is new or changed.
 */
public class Anasayfa extends AppCompatActivity {

    public TextView txtPuan;
    private Button btnBolumler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.anasayfa);

        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        txtPuan = findViewById(R.id.txtPuan);
        btnBolumler = findViewById(R.id.btnBolumler);

        txtPuan.setTypeface(SplashScreen.face);
        btnBolumler.setTypeface(SplashScreen.face);
        // Set once here, so the score shown is whatever SplashScreen loaded at launch.
        txtPuan.setText(String.valueOf(SplashScreen.uyePuan));

        btnBolumler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Bolumler.class));
            }
        });

        Kontroller();
    }

    /** Checks the connection and the storage permission, then fills or updates the database. */
    public void Kontroller() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so null and not connected
        // both count as offline.
        if (networkInfo == null || !networkInfo.isConnected()) {
            new DialogInternetYok(this, this).show();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new DialogDepolamaIzni(this, this, 1).show();
        } else if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("veritabaniDurum", 0) != 1) {
            new SenkronizeAsyncTask(this, this).execute();
        } else {
            // AsyncTask.execute runs tasks one at a time on its serial executor, so the change
            // sync starts only after the new-rows check has finished.
            new YeniKayitKontrolAsyncTask(this, this).execute();
            new TamSenkronizeAsyncTask(this, this).execute();
        }
    }

    /** The player's answer in DialogDepolamaIzni: 1 agreed, 0 refused. */
    public void DepolamaSonuc(int sonuc) {
        if (sonuc == 1) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            new DialogDepolama(this, this).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, which the system gives when the request is interrupted, is treated as a
        // refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Kontroller();
        } else {
            new DialogDepolamaIzni(this, this, 0).show();
        }
    }

    public static void startInstalledAppDetailsActivity(Anasayfa anasayfa) {
        SplashScreen.startInstalledAppDetailsActivity(anasayfa);
    }

    /** Back leaves the game. */
    @Override
    public void onBackPressed() {
        // finishAffinity also finishes the activities below this one in the task, so back does not
        // land on an earlier screen.
        finishAffinity();
    }
}
