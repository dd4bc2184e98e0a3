/*
 * Robolectric tests of the level screen Bolum, run over data from a full sync done before each
 * test. ac marks every picture but one as shown and opens the level, so each test knows the right
 * guess. The helpers find the answer boxes and squares by resource name, enter a guess and wait
 * for the result dialog, read a question's right option from the database, build a question dialog
 * by hand, and check share intents.
 */
package izm.yazilim.karesoru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import izm.yazilim.karesoru.Classes.ClassSorular;
import izm.yazilim.karesoru.Dialogs.DialogSonBolum;
import izm.yazilim.karesoru.Dialogs.DialogSoru;
import izm.yazilim.karesoru.Dialogs.DialogTahminSonucu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BolumTest {

    /**
     * Indexes 0 to 3 hold options 1 to 4, so option n is SIKLAR[n - 1].
     */
    private static final int[] SIKLAR = {R.id.btnA, R.id.btnB, R.id.btnC, R.id.btnD};
    /** The service's pictures: btg id 1 to 4. */
    private static final String[] TAHMINLER = {"elma", "kitap", "kalem", "bilgisayar"};

    private final Application app = RuntimeEnvironment.getApplication();
    private Database db;

    @Before
    public void baslat() throws Exception {
        // Every sound reports 100 ms with no preparation delay, so the players the screen creates
        // get media info under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(kaynak -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Oyun.baslat();
        db = new Database(app);
    }

    @Test
    public void kareSorusuDogruysaAcilirYanlisVeyaSureBitinceKilitlenir() throws Exception {
        // Level 1 with picture 2, kitap, which has five letters.
        Bolum bolum = ac(1, 2);
        for (int i = 0; i < 10; i++) {
            // There are ten boxes; those past the word's length are GONE.
            assertEquals(i < "kitap".length() ? View.VISIBLE : View.GONE, kutu(bolum, i).getVisibility());
        }

        // Level 1 has four questions on random squares: right, wrong, timeout, right. The other
        // eight squares have none and show their error as a toast.
        int soru = 0;
        for (int kare = 1; kare <= 12; kare++) {
            // Each square is clicked once; a dialog newer than the one before the click means the
            // square holds a question.
            Dialog once = ShadowDialog.getLatestDialog();
            kare(bolum, kare).performClick();
            if (ShadowDialog.getLatestDialog() == once) {
                continue;
            }
            DialogSoru dialogSoru = (DialogSoru) ShadowDialog.getLatestDialog();
            int dogru = dogruCevap(dialogSoru);
            if (soru == 2) {
                // idle runs the posted start of the countdown so its first value, 30, shows.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("30", ((TextView) dialogSoru.findViewById(R.id.txtSure)).getText().toString());
                // Still open after 29 seconds; two more pass the 30, and the dialog closes by
                // itself.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
                assertTrue(dialogSoru.isShowing());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            } else {
                // The second question is answered wrong: dogru % 4 picks the next option. For
                // example, right option 4 gives index 0 (option 1), and right option 2 gives index
                // 2 (option 3).
                dialogSoru.findViewById(SIKLAR[soru == 1 ? dogru % 4 : dogru - 1]).performClick();
            }
            assertFalse(dialogSoru.isShowing());
            boolean acik = soru == 0 || soru == 3;
            // A right answer hides and disables the square; a wrong answer or a timeout leaves it
            // shown and disabled, with its locked image.
            assertEquals(acik ? View.INVISIBLE : View.VISIBLE, kare(bolum, kare).getVisibility());
            assertEquals(acik, kare(bolum, kare).isEnabled());
            if (!acik) {
                assertEquals(SplashScreen.kilitliKareler[kare - 1], shadowOf(((ImageView) kare(bolum, kare)).getDrawable()).getCreatedFromResId());
            }
            soru++;
        }
        assertEquals(4, soru);
        // Twelve squares less the four that hold questions.
        assertEquals(8, ShadowToast.shownToastCount());

        tahminEt(bolum, "kitap");
        // Below the 700 that a guess earns in the next test, where no square was clicked first.
        assertEquals("590", sonucPuani());
    }

    @Test
    public void dogruTahminPuaniSaklarUyeyiIlerletirSonrakiBolumuAcar() throws Exception {
        // Picture bolumId is left for level bolumId, so the guess is TAHMINLER[bolumId - 1].
        for (int bolumId = 1; bolumId <= 3; bolumId++) {
            Bolum bolum = ac(bolumId, bolumId);
            tahminEt(bolum, TAHMINLER[bolumId - 1]);

            for (int kare = 1; kare <= 12; kare++) {
                // A right guess reveals all twelve squares.
                assertEquals(View.INVISIBLE, kare(bolum, kare).getVisibility());
            }
            assertEquals("700", sonucPuani());
            // Scores add up at 700 per level and the member moves one level on; after level 2 this
            // reads [1400, 3].
            assertEquals("[" + 700 * bolumId + ", " + (bolumId + 1) + "]", db.UyeBilgiCek().toString());
            assertEquals(700 * bolumId, SplashScreen.uyePuan);
            assertEquals(700, db.Bolumler().get(bolumId - 1).getBolumUyePuani());

            ShadowDialog.getLatestDialog().findViewById(R.id.btnDevamEt).performClick();
            // Levels 1 and 2 continue into the next Bolum; level 3 is the last of the three from
            // the sync, so DialogSonBolum shows instead.
            if (bolumId < 3) {
                Intent sonraki = shadowOf(bolum).getNextStartedActivity();
                assertEquals(Bolum.class.getName(), sonraki.getComponent().getClassName());
                assertEquals(bolumId + 1, sonraki.getIntExtra("bolumId", 0));
            } else {
                DialogSonBolum sonBolum = (DialogSonBolum) ShadowDialog.getLatestDialog();
                sonBolum.findViewById(R.id.btnBolumlereGit).performClick();
                assertEquals(Bolumler.class.getName(), shadowOf(bolum).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void yanlisTahmindeKutularSilinir() throws Exception {
        Bolum bolum = ac(1, 1);
        // Four letters for elma's four boxes, but the wrong word.
        tahminEt(bolum, "armu");

        for (int i = 0; i < 4; i++) {
            assertEquals("", kutu(bolum, i).getText().toString());
        }
        DialogTahminSonucu sonuc = (DialogTahminSonucu) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.yanlisTahmin), ((TextView) sonuc.findViewById(R.id.txtSonuc)).getText().toString());
        assertEquals(View.GONE, sonuc.findViewById(R.id.btnDevamEt).getVisibility());
        // The result dialog made a player for its sound.
        assertNotNull(sonuc.mediaPlayer);
        // A wrong guess leaves the member's score and level as they were.
        assertEquals("[0, 1]", db.UyeBilgiCek().toString());
    }

    @Test
    public void paylasSeciciAcilir() throws Exception {
        // The share button is checked on Bolumler, on Bolum and on the result dialog.
        Bolumler bolumler = Robolectric.buildActivity(Bolumler.class).setup().get();
        bolumler.findViewById(R.id.imgPaylas).performClick();
        assertPaylasim(shadowOf(bolumler).getNextStartedActivity());

        Bolum bolum = ac(1, 1);
        bolum.findViewById(R.id.imgPaylas).performClick();
        assertPaylasim(shadowOf(bolum).getNextStartedActivity());

        tahminEt(bolum, "elma");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPaylas).performClick();
        assertPaylasim(shadowOf(bolum).getNextStartedActivity());
    }

    @Test
    public void harfYazilincaIleriSilininceGeriGecer() throws Exception {
        // Picture 4, bilgisayar, gives enough boxes to move between.
        Bolum bolum = ac(1, 4);
        kutu(bolum, 0).requestFocus();

        kutu(bolum, 0).setText("b");
        assertTrue(kutu(bolum, 1).hasFocus());
        kutu(bolum, 1).setText("i");
        assertTrue(kutu(bolum, 2).hasFocus());

        // Delete on the empty third box moves focus back, and so does clearing the second box's
        // text.
        kutu(bolum, 2).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(kutu(bolum, 1).hasFocus());
        kutu(bolum, 1).setText("");
        assertTrue(kutu(bolum, 0).hasFocus());
    }

    @Test
    public void soruPenceresindeHerSikDogruVeYanlisOlabilir() throws Exception {
        Bolum bolum = ac(1, 1);
        int kare = 0;
        for (int sik = 1; sik <= 4; sik++) {
            // Each option gets two questions: one where it is right, and one where the next option
            // is right (4 wraps to 1).
            for (int dogru : new int[]{sik, sik % 4 + 1}) {
                // The dialog takes a 0-based square index while kare() is 1-based, so index k acts
                // on imgSoru(k + 1).
                soruPenceresi(bolum, dogru, kare).findViewById(SIKLAR[sik - 1]).performClick();
                kare++;
                assertEquals(dogru == sik ? View.INVISIBLE : View.VISIBLE, kare(bolum, kare).getVisibility());
                assertEquals(dogru == sik, kare(bolum, kare).isEnabled());
            }
        }
    }

    @Test
    public void resimlerOkunamazsaBolumYineAcilir() throws Exception {
        // A file that is missing decodes to no bitmap, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Deletes every downloaded picture, so the decode finds no file.
        for (File resim : new File(Environment.getExternalStorageDirectory(), "Android/data/izm.yazilim.karesoru/Files").listFiles()) {
            assertTrue(resim.delete());
        }

        Bolum bolum = ac(1, 1);

        // The level still opens; its ImageView holds a drawable with no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) bolum.findViewById(R.id.imgTahmin)).getDrawable()).getBitmap());
    }

    /** Opens the level with only the given picture left to show. */
    private Bolum ac(int bolumId, int btgId) {
        // SQLite gives 1 for BtgId <> btgId and 0 for the match, so only the chosen picture stays
        // unshown; ac(1, 2) sets rows 1, 3 and 4 to 1 and row 2 to 0.
        db.getWritableDatabase().execSQL("UPDATE BolumTahminGorsel SET BtgDurum = BtgId <> ?", new Object[]{btgId});
        return Robolectric.buildActivity(Bolum.class, new Intent(app, Bolum.class).putExtra("bolumId", bolumId)).setup().get();
    }

    private static EditText kutu(Bolum bolum, int i) {
        // The boxes are editTahmin0 to editTahmin9, found by name.
        return bolum.findViewById(bolum.getResources().getIdentifier("editTahmin" + i, "id", bolum.getPackageName()));
    }

    private static View kare(Bolum bolum, int kare) {
        return bolum.findViewById(bolum.getResources().getIdentifier("imgSoru" + kare, "id", bolum.getPackageName()));
    }

    private static void tahminEt(Bolum bolum, String tahmin) throws InterruptedException {
        for (int i = 0; i < tahmin.length(); i++) {
            kutu(bolum, i).setText(tahmin.substring(i, i + 1));
        }
        Dialog once = ShadowDialog.getLatestDialog();
        bolum.findViewById(R.id.btnTahmin).performClick();
        // Oyun.bekle gets the condition that the latest dialog is a different object from the one
        // showing before the click.
        Oyun.bekle(() -> ShadowDialog.getLatestDialog() != once);
    }

    private static String sonucPuani() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtPuan)).getText().toString();
    }

    private int dogruCevap(DialogSoru dialogSoru) {
        String soru = ((TextView) dialogSoru.findViewById(R.id.txtSoru)).getText().toString();
        // Matches on question text, so it relies on the text picking out a single question.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT SoruDogruYanit FROM Sorular WHERE SoruIcerik = ?", new String[]{soru})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static DialogSoru soruPenceresi(Bolum bolum, int dogru, int kare) {
        ClassSorular soru = new ClassSorular();
        // Only the text and the right option are set; the rest of ClassSorular keeps its defaults.
        soru.setSoruIcerik("?");
        soru.setSoruDogruYanit(dogru);
        DialogSoru dialogSoru = new DialogSoru(bolum, soru, kare, bolum);
        dialogSoru.show();
        return dialogSoru;
    }

    private static void assertPaylasim(Intent intent) {
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent paylasim = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, paylasim.getAction());
        // The shared text must start with the fixed prefix.
        assertTrue(paylasim.getStringExtra(Intent.EXTRA_TEXT).startsWith("Kare Soru oyununu"));
    }
}
