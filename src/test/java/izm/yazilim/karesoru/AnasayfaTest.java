package izm.yazilim.karesoru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AnasayfaTest {

    @Test
    public void ilkAcilistaVeritabaniServistenDolar() throws Exception {
        Anasayfa anasayfa = Oyun.baslat();

        Database db = new Database(RuntimeEnvironment.getApplication());
        assertEquals(3, db.Bolumler().size());
        assertEquals("[3, 13, 4]", db.SonIdler().toString());
        assertEquals("[0, 1]", db.UyeBilgiCek().toString());
        assertEquals("0", anasayfa.txtPuan.getText().toString());
        File resimler = new File(Environment.getExternalStorageDirectory(), "Android/data/izm.yazilim.karesoru/Files");
        for (int gorsel : new int[]{102, 103, 104, 105}) {
            assertTrue(new File(resimler, gorsel + ".jpg").length() > 0);
        }
    }
}
