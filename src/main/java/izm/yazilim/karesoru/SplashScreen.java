/*
 * Launcher activity that fills the static fields the other screens read: the preference editor,
 * the sound setting, the font, the device id, and the member's score and level. Score and level
 * come from Database only when the veritabaniDurum preference is 1, and are otherwise 0 and 1. It
 * then gates on the storage permission with the same dialog loop as Anasayfa, except that a grant
 * goes on to Anasayfa and finishes this activity. Screens that use face or SPE depend on this
 * onCreate having run in the same process.
 */
package izm.yazilim.karesoru;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import izm.yazilim.karesoru.Dialogs.DialogDepolama;
import izm.yazilim.karesoru.Dialogs.DialogDepolamaIzni;

import java.util.ArrayList;

/**
 * The launcher: loads the saved settings and the member's score and level, asks for the storage
 * permission the pictures need, then opens Anasayfa. It also holds the state every screen shares.
 */
public class SplashScreen extends AppCompatActivity {

    public static Typeface face;
    /**
     * uyePuan and uyeBolum are also rewritten by Database.UyeGuncelle, as DatabaseTest shows;
     * sesAyari is 1 for sound on and 0 for off.
     */
    public static int uyePuan, uyeBolum, bolumSayisi, sesAyari;
    /**
     * The device's ANDROID_ID from Settings.Secure.
     */
    public static String uyeTokenId;
    /**
     * Null until onCreate runs; SesAyari writes through it.
     */
    public static SharedPreferences.Editor SPE;
    /** The locked image of each of the twelve squares, by square index. */
    public static int[] kilitliKareler = {R.drawable.kilitlikare1, R.drawable.kilitlikare2, R.drawable.kilitlikare3,
            R.drawable.kilitlikare4, R.drawable.kilitlikare5, R.drawable.kilitlikare6, R.drawable.kilitlikare7,
            R.drawable.kilitlikare8, R.drawable.kilitlikare9, R.drawable.kilitlikare10, R.drawable.kilitlikare11,
            R.drawable.kilitlikare12};

    /**
     * Not final: AnasayfaTest points it at an unreachable address and restores it afterwards.
     */
    public static String URLL = "http://sorusunucu.example/OkulOyun/OkulOyunServis.asmx";
    /**
     * The suffix pairs each method name with its SOAP action: no suffix for Senkronize, 1 for
     * YeniKayitKontrol, 2 for TamSenkronize.
     */
    public static String METHOD_NAME = "Senkronize";
    public static String METHOD_NAME1 = "YeniKayitKontrol";
    public static String METHOD_NAME2 = "TamSenkronize";
    public static String SOAP_ACTION = "http://sorusunucu.example/OkulOyun/" + METHOD_NAME;
    public static String SOAP_ACTION1 = "http://service.example/OkulOyun/" + METHOD_NAME1;
    public static String SOAP_ACTION2 = "http://sunucu.example/OkulOyun/" + METHOD_NAME2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashscreen);

        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SPE = SP.edit();
        // Defaults to 1, so sound starts on for a fresh install.
        sesAyari = SP.getInt("sesAyari", 1);
        face = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans-Bold.ttf");
        uyeTokenId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Database is read only once the flag is 1: with no member row UyeBilgiCek gives an empty
        // list, as DatabaseTest shows, and get(0) would throw.
        if (SP.getInt("veritabaniDurum", 0) == 1) {
            ArrayList<Integer> uyeBilgi = new Database(getApplicationContext()).UyeBilgiCek();
            // Index 0 is the score and index 1 the level, matching the "[0, 1]" that AnasayfaTest
            // expects after a first sync.
            uyePuan = uyeBilgi.get(0);
            uyeBolum = uyeBilgi.get(1);
        } else {
            uyePuan = 0;
            // Level 1, so BolumAdapter leaves the first level open.
            uyeBolum = 1;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            AnasayfayaGit();
        } else {
            new DialogDepolamaIzni(this, this, 1).show();
        }
    }

    private void AnasayfayaGit() {
        startActivity(new Intent(getApplicationContext(), Anasayfa.class));
        // Finishing keeps back on Anasayfa from returning to this screen.
        finish();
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
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AnasayfayaGit();
        } else {
            new DialogDepolamaIzni(this, this, 0).show();
        }
    }

    /** Opens this app's page in the system settings, where the permission can be given. */
    public static void startInstalledAppDetailsActivity(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }

    /** Turns the sound on or off, keeps the choice and shows it on the given view. */
    public static void SesAyari(ImageView imgAyar) {
        // Any value but 1 becomes 1, so only a stored 1 turns the sound off.
        sesAyari = sesAyari == 1 ? 0 : 1;
        SPE.putInt("sesAyari", sesAyari);
        // commit writes synchronously, before the icon changes.
        SPE.commit();
        imgAyar.setImageResource(sesAyari == 1 ? R.drawable.sesacik : R.drawable.seskapali);
    }
}
