/*
 * Stand-in for the Android device: starts the game's launcher activity in Robolectric, with the
 * service stand-in running, answers the storage permission as a player who agrees, and prints each
 * screen it passes through. Run with the README's start command.
 */
package cihaz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import izm.yazilim.karesoru.Anasayfa;
import izm.yazilim.karesoru.R;
import izm.yazilim.karesoru.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sunucu.SoruServisi;

@RunWith(RobolectricTestRunner.class)
public class OyunuBaslat {

    @Test
    public void baslat() throws Exception {
        SoruServisi.main(new String[]{"18089"});

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        goster("SplashScreen", splash.getWindow().getDecorView());
        Dialog izin = ShadowDialog.getLatestDialog();
        goster("DialogDepolamaIzni", izin.getWindow().getDecorView());

        izin.findViewById(R.id.btnOnay).performClick();
        // A device would show its own permission prompt after this click and record the player's
        // answer before calling onRequestPermissionsResult; here the grant is set on the shadow
        // application first and the callback is then called directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Activity anasayfa = Robolectric.buildActivity(Anasayfa.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 3000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        goster("Anasayfa", anasayfa.getWindow().getDecorView());
    }

    /** Prints the texts a screen shows; buttons in brackets. */
    private static void goster(String ekran, View view) {
        System.out.println("== " + ekran);
        yaz(view);
    }

    private static void yaz(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String yazi = ((TextView) view).getText().toString();
            System.out.println(view.isClickable() ? "   [" + yazi + "]" : "   " + yazi);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                yaz(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
