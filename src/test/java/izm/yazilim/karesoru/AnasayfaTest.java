/*
 * Robolectric tests of the sync that Anasayfa starts on opening; each test launches through
 * Oyun.baslat, which returns the activity. The tests cover the first full sync, an incremental
 * sync over a database seeded by doldur, a picture that cannot be downloaded, a failing service,
 * and a missing network followed by a retry. Results are checked through a second Database on the
 * same application, through raw SQL via deger, and through the picture files on external storage.
 */
package izm.yazilim.karesoru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import izm.yazilim.karesoru.Dialogs.DialogBellek;
import izm.yazilim.karesoru.Dialogs.DialogInternetYok;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AnasayfaTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A second Database object on the same application reads what the sync wrote.
     */
    private final Database db = new Database(app);

    @Test
    public void ilkAcilistaVeritabaniVeResimlerServistenGelir() throws Exception {
        // Fresh preferences leave veritabaniDurum at 0, so Kontroller takes the full sync.
        Anasayfa anasayfa = Oyun.baslat();

        assertEquals(3, db.Bolumler().size());
        // SonIdler's three values follow the level, question and picture order that doldur's
        // arguments use.
        assertEquals("[3, 13, 4]", db.SonIdler().toString());
        assertEquals("[0, 1]", db.UyeBilgiCek().toString());
        assertEquals("0", anasayfa.txtPuan.getText().toString());
        // Each picture is stored as its number plus .jpg.
        assertResimlerVar(102, 103, 104, 105);
    }

    @Test
    public void doluVeritabaninaYeniKayitlarVeDegisikliklerGelir() throws Exception {
        // Two levels, fourteen questions and three pictures, against the service's three, thirteen
        // and four.
        doldur(2, 14, 3);

        Oyun.baslat();

        // Level 3 and picture 4 are new; question 14 was deleted on the service.
        assertEquals("[3, 13, 4]", db.SonIdler().toString());
        // Row 1 of each table was overwritten from the service, replacing doldur's "eski" values.
        assertEquals("2 Türkiye'nin başkenti neresidir? 105", deger("SELECT BolumSoruSeviye1 FROM Bolumler WHERE BolumId = 1")
                + " " + deger("SELECT SoruIcerik FROM Sorular WHERE SoruId = 1") + " " + deger("SELECT BtgGorsel FROM BolumTahminGorsel WHERE BtgId = 1"));
        assertEquals("bilgisayar", deger("SELECT BtgTahmin FROM BolumTahminGorsel WHERE BtgId = 4"));
        assertResimlerVar(104, 105);
    }

    @Test
    public void silinenBolumVeResimSilinirSenkronZamaniSaklanir() throws Exception {
        // Four levels and five pictures, one of each more than the service has, so the final
        // counts show the extras removed.
        doldur(4, 13, 5);

        Oyun.baslat();

        // Nothing is new, so every section of the new-rows answer is empty.
        assertEquals("[3, 13, 4]", db.SonIdler().toString());
        // The old time is replaced by a fresh one in the same year-to-second format.
        assertNotEquals("2025-01-01 00:00:00", db.SenkrTarihSaat());
        assertTrue(db.SenkrTarihSaat().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void resimIndirilemezseSenkronZamaniEskiKalir() throws Exception {
        doldur(2, 14, 3);
        System.setProperty("http.nonProxyHosts", "sunucu.example");
        try {
            Oyun.baslat();
        } finally {
            // Cleared in finally so the property cannot leak into later tests in the same JVM.
            System.clearProperty("http.nonProxyHosts");
        }

        // The change log's picture could not be fetched, so the next sync asks for it again.
        assertEquals("2025-01-01 00:00:00", db.SenkrTarihSaat());
    }

    @Test
    public void ilkSenkronBasarisizsaUyariGosterilirVeritabaniDoluSayilmaz() throws Exception {
        // URLL is static, so it is saved here and restored in finally for the other tests.
        String adres = SplashScreen.URLL;
        SplashScreen.URLL = "http://localhost:1/";
        try {
            Oyun.baslat();
        } finally {
            SplashScreen.URLL = adres;
        }

        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogBellek);
        // The flag stays 0, so the next launch takes the full sync again.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("veritabaniDurum", 0));
    }

    @Test
    public void baglantiYoksaUyariTekrarDeneyinceSenkron() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Kontroller shows DialogInternetYok.
        shadowOf(cm).setActiveNetworkInfo(null);

        Anasayfa anasayfa = Oyun.baslat();
        DialogInternetYok uyari = (DialogInternetYok) ShadowDialog.getLatestDialog();
        assertEquals("[]", db.SonIdler().toString());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        uyari.findViewById(R.id.btnTekrarDene).performClick();
        Oyun.senkronBitti();
        // Once the network is up, the retry ends with the same rows as a first sync.
        assertEquals("[3, 13, 4]", db.SonIdler().toString());

        anasayfa.onBackPressed();
        assertTrue(anasayfa.isFinishing());
    }

    /** A database filled by an earlier sync: the given numbers of rows and an old sync time. */
    private void doldur(int bolum, int soru, int btg) {
        for (int i = 1; i <= bolum; i++) {
            db.BolumEkle(1, 0, 0, 0, 0);
        }
        for (int i = 1; i <= soru; i++) {
            db.SoruEkle("eski", "a", "b", "c", "d", 1, 1);
        }
        for (int i = 1; i <= btg; i++) {
            db.BtgEkle("eski", i);
        }
        db.UyeEkle("2025-01-01 00:00:00");
        // Flag 1 makes Kontroller take the new-rows and change tasks instead of the full sync.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("veritabaniDurum", 1).commit();
    }

    private String deger(String sql) {
        try (Cursor cursor = db.getReadableDatabase().rawQuery(sql, null)) {
            // Returns the first column of the first row, or null when the query returns no row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static void assertResimlerVar(int... gorseller) {
        File resimler = new File(Environment.getExternalStorageDirectory(), "Android/data/izm.yazilim.karesoru/Files");
        for (int gorsel : gorseller) {
            // File.length is 0 for a missing file, so this fails for both absent and empty
            // pictures.
            assertTrue(gorsel + ".jpg", new File(resimler, gorsel + ".jpg").length() > 0);
        }
    }
}
