package izm.yazilim.karesoru;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import sunucu.SoruServisi;

/** Test helper: starts the game as a player does, with the service stand-in from stubs/ running. */
class Oyun {

    /** Permission granted, SplashScreen opened, then the Anasayfa it starts, with its sync done. */
    static Anasayfa baslat() throws Exception {
        SoruServisi.main(new String[]{"18089"});
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Anasayfa anasayfa = Robolectric.buildActivity(Anasayfa.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        senkronBitti();
        return anasayfa;
    }

    /** Runs the main looper until every progress dialog of the sync tasks is closed. */
    static void senkronBitti() throws InterruptedException {
        bekle(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    static void bekle(BooleanSupplier kosul) throws InterruptedException {
        for (int i = 0; i < 3000 && !kosul.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(kosul.getAsBoolean());
    }
}
