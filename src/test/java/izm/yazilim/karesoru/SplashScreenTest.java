/*
 * Robolectric tests of the launcher screen: a saved member is read and the main page opens when
 * storage permission is already held; both ways of refusing the permission end at the app's system
 * settings page; and the sound setting, toggled on two screens, is kept in preferences.
 * SplashScreen's static fields carry the state between screens, so a test that checks them must
 * reset them before building the activity.
 */
package izm.yazilim.karesoru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;

import izm.yazilim.karesoru.Dialogs.DialogDepolama;
import izm.yazilim.karesoru.Dialogs.DialogDepolamaIzni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void izinVarsaKayitliUyeOkunurVeAnasayfaAcilir() {
        // Seeds one section and one member in the game's database, so the splash has a saved
        // member to read back.
        Database db = new Database(app);
        db.BolumEkle(1, 0, 0, 0, 0);
        db.UyeEkle("2025-01-01 00:00:00");
        // The statics are set before the update call; the expected values below (650 points,
        // section 2) are what the splash must read back from the stored member.
        SplashScreen.uyePuan = 0;
        SplashScreen.uyeBolum = 1;
        db.UyeGuncelle(650, 1);
        // commit() writes synchronously, so the preferences are in place before the activity is
        // built; veritabaniDurum 1 marks the database as already filled and sesAyari 0 is the
        // sound setting to be read back.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("veritabaniDurum", 1).putInt("sesAyari", 0).commit();
        // Setting all three to -1 makes the assertions below pass only if the splash really reads
        // them from storage.
        SplashScreen.uyePuan = SplashScreen.uyeBolum = SplashScreen.sesAyari = -1;
        // With the permission already held, no permission dialog is expected and the splash goes
        // straight on.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // setup() drives the activity through create, start and resume, so everything the splash
        // does on opening has run before the asserts.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        assertEquals(650, SplashScreen.uyePuan);
        assertEquals(2, SplashScreen.uyeBolum);
        assertEquals(0, SplashScreen.sesAyari);
        assertNotNull(SplashScreen.face);
        // The started intent is only recorded by Robolectric, not launched; the test checks that
        // it targets Anasayfa and that the splash closes itself.
        assertEquals(Anasayfa.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void izinVerilmezseUyarilarVeAyarlarSayfasi() {
        // No permission is granted in this test, so the game's own permission dialog is the latest
        // dialog shown.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        DialogDepolamaIzni izin = (DialogDepolamaIzni) ShadowDialog.getLatestDialog();
        // The confirm button first carries the btnIzinOnay text; after a system refusal the same
        // dialog class shows btnAyarlaraGit instead.
        assertEquals(app.getString(R.string.btnIzinOnay), ((Button) izin.findViewById(R.id.btnOnay)).getText().toString());

        // Refused in the game's own dialog: the storage warning, whose button opens the settings.
        izin.findViewById(R.id.btnRet).performClick();
        // Refusing replaces the permission dialog with the storage warning as the latest dialog.
        DialogDepolama depolama = (DialogDepolama) ShadowDialog.getLatestDialog();
        depolama.findViewById(R.id.btnTekrarDene).performClick();
        assertAyarlarAcildi(shadowOf(splash).getNextStartedActivity());

        // Agreed, then refused by the system: the dialog comes back with its settings button.
        izin.show();
        izin.findViewById(R.id.btnOnay).performClick();
        // Robolectric records the request instead of asking anyone, so the test checks what was
        // asked for and then answers itself.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // The system answer is delivered by hand, with request code 1 and a denial for the one
        // storage permission.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        DialogDepolamaIzni ayarlar = (DialogDepolamaIzni) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.btnAyarlaraGit), ((Button) ayarlar.findViewById(R.id.btnOnay)).getText().toString());
        ayarlar.findViewById(R.id.btnOnay).performClick();
        assertAyarlarAcildi(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Both refusal paths must end here: the application details settings page for this package,
     * where the player can grant storage by hand.
     */
    private void assertAyarlarAcildi(Intent intent) {
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:izm.yazilim.karesoru", intent.getDataString());
    }

    @Test
    public void sesAyariDegisirGorunurVeSaklanir() throws Exception {
        Oyun.baslat();
        Bolumler bolumler = Robolectric.buildActivity(Bolumler.class).setup().get();
        ImageView imgAyar = bolumler.findViewById(R.id.imgAyar);

        // One click on the settings icon turns sound off: the static becomes 0 and the icon
        // switches to the closed-speaker drawable, which the shadow identifies by its resource id.
        imgAyar.performClick();
        assertEquals(0, SplashScreen.sesAyari);
        assertEquals(R.drawable.seskapali, shadowOf(imgAyar.getDrawable()).getCreatedFromResId());

        // Rebuilding the splash reads the setting again from preferences; it must still be 0,
        // proving the click stored it.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(0, SplashScreen.sesAyari);
        // The section screen, opened for section 1, must show the same off state from the shared
        // setting.
        Bolum bolum = Robolectric.buildActivity(Bolum.class, new Intent(app, Bolum.class).putExtra("bolumId", 1)).setup().get();
        ImageView imgAyarBolum = bolum.findViewById(R.id.imgAyar);
        assertEquals(R.drawable.seskapali, shadowOf(imgAyarBolum.getDrawable()).getCreatedFromResId());

        // Clicking here turns sound back on: 1 in the static, the open-speaker icon, and 1 written
        // to the sesAyari preference.
        imgAyarBolum.performClick();
        assertEquals(1, SplashScreen.sesAyari);
        assertEquals(R.drawable.sesacik, shadowOf(imgAyarBolum.getDrawable()).getCreatedFromResId());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("sesAyari", -1));
    }
}
