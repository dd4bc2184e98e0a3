/*
 * Direct tests of Database: the order in which a level's questions come and when they are reused,
 * pictures coming back once all have been shown, how a level's score and the member's progress
 * change, and the empty tables after an upgrade.
 */
package izm.yazilim.karesoru;

import static org.junit.Assert.assertEquals;

import izm.yazilim.karesoru.Classes.ClassSorular;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Database db = new Database(RuntimeEnvironment.getApplication());

    @Test
    public void sorularSeviyeSirasiylaGelirAzKalanSeviyeYenidenSunulur() {
        db.BolumEkle(2, 0, 1, 0, 0);
        // Ids 1 to 5 get levels 3, 1, 1, 3, 1, so the level-1 ids are 2, 3 and 5 and the level-3
        // ids are 1 and 4.
        for (int seviye : new int[]{3, 1, 1, 3, 1}) {
            db.SoruEkle("soru", "a", "b", "c", "d", 1, seviye);
        }

        // The two level-1 questions come before the level-3 one.
        assertEquals("[2, 3, 1]", cekVeKullan());
        // One level-1 question is left for two places, so level 1 is offered again; level 3 is not.
        assertEquals("[2, 3, 4]", cekVeKullan());
    }

    private String cekVeKullan() {
        ArrayList<Integer> idler = new ArrayList<>();
        for (ClassSorular soru : db.SorulariCek(1)) {
            idler.add(soru.getSoruId());
            // Each drawn question is marked used before the next draw.
            db.SoruGuncelle(soru.getSoruId());
        }
        return idler.toString();
    }

    @Test
    public void resimlerHepsiGosterilinceYenidenSunulur() {
        db.BtgEkle("elma", 101);
        db.BtgEkle("armut", 102);

        db.BtgGuncelle(1);
        // Once picture 1 is marked shown, only armut is left.
        assertEquals("armut", db.BtgCek().get(0).getBtgTahmin());
        db.BtgGuncelle(2);
        assertEquals(1, db.BtgCek().size());
    }

    @Test
    public void bolumPuaniYenisiyleDegisirUyeYalnizcaKendiBolumundeIlerler() {
        db.BolumEkle(1, 0, 0, 0, 0);
        db.BolumEkle(1, 0, 0, 0, 0);
        db.UyeEkle("2025-01-01 00:00:00");
        // Set because UyeGuncelle updates these statics too.
        SplashScreen.uyePuan = 0;
        SplashScreen.uyeBolum = 1;

        db.UyeGuncelle(600, 1);
        assertEquals("[600, 2]", db.UyeBilgiCek().toString());
        // Replaying level 1 with 650 replaces its 600, so the total becomes 650 and the level
        // stays 2.
        db.UyeGuncelle(650, 1);
        assertEquals("[650, 2]", db.UyeBilgiCek().toString());
        db.UyeGuncelle(500, 2);
        // Level 2 adds 500 to 650 and moves the member to level 3.
        assertEquals("[1150, 3]", db.UyeBilgiCek().toString());
        assertEquals(1150, SplashScreen.uyePuan);
        assertEquals(3, SplashScreen.uyeBolum);
    }

    @Test
    public void surumYukselinceTablolarBosKurulur() {
        db.BolumEkle(1, 0, 0, 0, 0);
        db.UyeEkle("2025-01-01 00:00:00");

        // Called directly for version 1 to 2; afterwards the tables are empty.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);

        assertEquals("[]", db.SonIdler().toString());
        assertEquals("[]", db.UyeBilgiCek().toString());
    }
}
