/*
 * Robolectric test of the level list after a full sync and a passed level 1. Each cell shows its
 * level's score, a locked cell starts nothing, an open one starts Bolum with its id, and back goes
 * to Anasayfa.
 */
package izm.yazilim.karesoru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BolumlerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void acikBolumlerOynanirKilitliOlanlarAcilmaz() throws Exception {
        Oyun.baslat();
        // Passing level 1 with 600 makes the member's level 2, so cells 1 and 2 are open and cell
        // 3 is locked.
        new Database(app).UyeGuncelle(600, 1);

        Bolumler bolumler = Robolectric.buildActivity(Bolumler.class).setup().get();
        // Lets the RecyclerView lay out its children before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView liste = bolumler.findViewById(R.id.recycler_view);
        assertEquals(3, liste.getChildCount());
        assertEquals("1 600", ((TextView) liste.getChildAt(0).findViewById(R.id.txtBolumNo)).getText() + " "
                + ((TextView) liste.getChildAt(0).findViewById(R.id.txtBolumPuan)).getText());

        liste.getChildAt(2).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        liste.getChildAt(1).performClick();
        // Read from the application's shadow, since the adapter starts Bolum through the
        // application context.
        Intent bolum = shadowOf(app).getNextStartedActivity();
        assertEquals(Bolum.class.getName(), bolum.getComponent().getClassName());
        assertEquals(2, bolum.getIntExtra("bolumId", 0));

        bolumler.onBackPressed();
        assertEquals(Anasayfa.class.getName(), shadowOf(bolumler).getNextStartedActivity().getComponent().getClassName());
    }
}
