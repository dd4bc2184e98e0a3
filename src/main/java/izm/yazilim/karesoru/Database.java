/*
 * Stores the quiz game's local data in one SQLite database: members, sections, questions and
 * guess-image items. Insert methods seed the tables, and read methods rebuild model objects from
 * cursors by column position. Questions and guess items carry a status flag: 0 means still
 * available and 1 means already shown. The readers reset the flag to 0 when too few available rows
 * remain, so the content cycles. Several methods read or write static fields on SplashScreen, so
 * that class must hold the member's token, score and section before scores are updated or a member
 * is added.
 */
package izm.yazilim.karesoru;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import izm.yazilim.karesoru.Classes.ClassBolumler;
import izm.yazilim.karesoru.Classes.ClassBtg;
import izm.yazilim.karesoru.Classes.ClassSorular;

import java.util.ArrayList;

/**
 * Each public method opens its own handle through getWritableDatabase or getReadableDatabase and
 * closes it before returning. Callers therefore need no open or close step of their own.
 */
public class Database extends SQLiteOpenHelper {

    //Database Version
    private static final int DATABASE_VERSION = 1;
    //Database Name
    private static final String DATABASE_NAME = "OkulOyun";

    public Database(Context context) {
        // onCreate runs only when no database file with this name exists yet. onUpgrade runs only
        // when DATABASE_VERSION is higher than the version stored in the file.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The column order in each CREATE TABLE matters. The readers below fetch columns by index, for
     * example getString(1) to getString(5) for the level counts in Bolumler. Inserting or
     * reordering a column would shift every one of those reads.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Üyeler Tablosu
        db.execSQL("CREATE TABLE IF NOT EXISTS Uyeler (" +
                "UyeId INTEGER PRIMARY KEY AUTOINCREMENT," +
                "UyeTokenId TEXT," +
                "UyePuan INTEGER," +
                "UyeBolum INTEGER," +
                "SenkrTarihSaat TEXT)");

        //Bölümler Tablosu
        db.execSQL("CREATE TABLE IF NOT EXISTS Bolumler (" +
                "BolumId INTEGER PRIMARY KEY AUTOINCREMENT," +
                "BolumSoruSeviye1 INTEGER," +
                "BolumSoruSeviye2 INTEGER," +
                "BolumSoruSeviye3 INTEGER," +
                "BolumSoruSeviye4 INTEGER," +
                "BolumSoruSeviye5 INTEGER," +
                "BolumUyePuani INTEGER)");

        //Sorular Tablosu
        db.execSQL("CREATE TABLE IF NOT EXISTS Sorular (" +
                "SoruId INTEGER PRIMARY KEY AUTOINCREMENT," +
                "SoruIcerik TEXT," +
                "SoruYanit1 TEXT," +
                "SoruYanit2 TEXT," +
                "SoruYanit3 TEXT," +
                "SoruYanit4 TEXT," +
                "SoruDogruYanit INTEGER," +
                "SoruSeviye INTEGER," +
                "SoruDurum INTEGER)");

        //Bolum Tahmin Görsel Tablosu
        db.execSQL("CREATE TABLE IF NOT EXISTS BolumTahminGorsel (" +
                "BtgId INTEGER PRIMARY KEY AUTOINCREMENT," +
                "BtgTahmin TEXT," +
                "BtgGorsel INTEGER," +
                "BtgDurum INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping these tables discards every stored member, section, question and guess row.
        // onCreate skips the tables that still exist, so each call makes the one just dropped.
        db.execSQL("DROP TABLE IF EXISTS Bolumler");
        onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS Sorular");
        onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS BolumTahminGorsel");
        onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS Uyeler");
        onCreate(db);
    }

    //Üye Ekleme
    public void UyeEkle(String senkrTarihSaat) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues veriler = new ContentValues();
        // The token is read from the static SplashScreen.uyeTokenId, so that field must be set
        // before this method is called.
        veriler.put("UyeTokenId", SplashScreen.uyeTokenId);
        // A new member starts with 0 points at section 1. UyeGuncelle later raises both values.
        veriler.put("UyePuan", 0);
        veriler.put("UyeBolum", 1);
        veriler.put("SenkrTarihSaat", senkrTarihSaat);

        // The return value of insert is ignored. A failed insert returns -1, and nothing here
        // reports it.
        db.insert("Uyeler", null, veriler);

        db.close();
    }

    //Bolum Ekleme
    public void BolumEkle(int bolumSoruSeviye1, int bolumSoruSeviye2, int bolumSoruSeviye3, int bolumSoruSeviye4, int bolumSoruSeviye5) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues veriler = new ContentValues();
        // The five values are how many questions of levels 1 to 5 SorulariCek draws for this
        // section.
        veriler.put("BolumSoruSeviye1", bolumSoruSeviye1);
        veriler.put("BolumSoruSeviye2", bolumSoruSeviye2);
        veriler.put("BolumSoruSeviye3", bolumSoruSeviye3);
        veriler.put("BolumSoruSeviye4", bolumSoruSeviye4);
        veriler.put("BolumSoruSeviye5", bolumSoruSeviye5);
        // Every section starts with a score of 0. UyeGuncelle replaces it with the result of the
        // last play.
        veriler.put("BolumUyePuani", 0);

        db.insert("Bolumler", null, veriler);

        db.close();
    }

    //Soru Ekleme
    public void SoruEkle(String soruIcerik, String soruYanit1, String soruYanit2, String soruYanit3, String soruYanit4, int soruDogruYanit, int soruSeviye) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues veriler = new ContentValues();
        veriler.put("SoruIcerik", soruIcerik);
        veriler.put("SoruYanit1", soruYanit1);
        veriler.put("SoruYanit2", soruYanit2);
        veriler.put("SoruYanit3", soruYanit3);
        veriler.put("SoruYanit4", soruYanit4);
        veriler.put("SoruDogruYanit", soruDogruYanit);
        veriler.put("SoruSeviye", soruSeviye);
        // A value of 0 marks the question as not yet shown. SoruGuncelle sets it to 1 once it has
        // been used.
        veriler.put("SoruDurum", 0);

        db.insert("Sorular", null, veriler);

        db.close();
    }

    //BTG Ekle
    public void BtgEkle(String btgTahmin, int btgGorsel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues veriler = new ContentValues();
        veriler.put("BtgTahmin", btgTahmin);
        veriler.put("BtgGorsel", btgGorsel);
        // This is the same 0/1 availability flag used by Sorular. BtgGuncelle sets it to 1 and
        // BtgCek resets it.
        veriler.put("BtgDurum", 0);

        db.insert("BolumTahminGorsel", null, veriler);

        db.close();
    }

    //Tüm Bölümleri Getir
    public ArrayList<ClassBolumler> Bolumler() {
        SQLiteDatabase db = this.getReadableDatabase();

        // SELECT * returns the columns in CREATE TABLE order. That order is what the index-based
        // reads below rely on.
        Cursor cursor = db.rawQuery("SELECT * FROM Bolumler", null);

        ArrayList<ClassBolumler> bolumlerizi = new ArrayList<>();

        if (cursor.moveToFirst()) {

            do {
                ClassBolumler classBolumler = new ClassBolumler();
                // The loop body advances i by seven, once per Bolumler column, so the loop runs
                // once per row. Values are read as strings and parsed, so a NULL column would
                // throw NumberFormatException.
                for (int i = 0; i < cursor.getColumnCount(); ) {
                    classBolumler.setBolumId(Integer.parseInt(cursor.getString(i)));
                    i++;
                    classBolumler.setBolumSoruSeviye1(Integer.parseInt(cursor.getString(i)));
                    i++;
                    classBolumler.setBolumSoruSeviye2(Integer.parseInt(cursor.getString(i)));
                    i++;
                    classBolumler.setBolumSoruSeviye3(Integer.parseInt(cursor.getString(i)));
                    i++;
                    classBolumler.setBolumSoruSeviye4(Integer.parseInt(cursor.getString(i)));
                    i++;
                    classBolumler.setBolumSoruSeviye5(Integer.parseInt(cursor.getString(i)));
                    i++;
                    classBolumler.setBolumUyePuani(Integer.parseInt(cursor.getString(i)));
                    i++;
                }
                bolumlerizi.add(classBolumler);

            } while (cursor.moveToNext());
        }
        cursor.close();

        // Besides returning the list, this stores the row count in the shared
        // SplashScreen.bolumSayisi. An empty table sets it to 0.
        SplashScreen.bolumSayisi = bolumlerizi.size();

        db.close();
        return bolumlerizi;
    }

    //Soru Çekme
    public ArrayList<ClassSorular> SorulariCek(int bolumId) {
        SQLiteDatabase db = this.getReadableDatabase();

        //Bölümden seçilen seviyede soru adeti
        int soruSeviye1 = 0, soruSeviye2 = 0, soruSeviye3 = 0, soruSeviye4 = 0, soruSeviye5 = 0;

        // Only the first five level counts are read, by column index. If no section has this id,
        // all five stay 0 and the method returns an empty list.
        Cursor bolumSoruAdeti = db.rawQuery("SELECT * FROM Bolumler WHERE BolumId = " + bolumId, null);
        if (bolumSoruAdeti.moveToFirst()) {
            do {
                soruSeviye1 = Integer.parseInt(bolumSoruAdeti.getString(1));
                soruSeviye2 = Integer.parseInt(bolumSoruAdeti.getString(2));
                soruSeviye3 = Integer.parseInt(bolumSoruAdeti.getString(3));
                soruSeviye4 = Integer.parseInt(bolumSoruAdeti.getString(4));
                soruSeviye5 = Integer.parseInt(bolumSoruAdeti.getString(5));
            } while (bolumSoruAdeti.moveToNext());
        }
        bolumSoruAdeti.close();


        // The levels are handled one after another from 1 to 5. The result therefore lists all
        // drawn level-1 questions first, then level 2, and so on.
        ArrayList<ClassSorular> sorular = new ArrayList<>();

        // A level with a count of 0 is skipped entirely: no count query, no reset and no rows.
        if (soruSeviye1 != 0) {
            //**** SORU SEVİYE 1 ****//
            //Kaç tane seviye1 sorusu kaldı
            int seviyeSoruSayisi = 0;
            // This counts the level-1 questions still marked available (SoruDurum = 0).
            Cursor seviyeAdeti = db.rawQuery("SELECT COUNT(SoruId) FROM Sorular WHERE SoruSeviye = 1 AND SoruDurum = 0", null);
            if (seviyeAdeti.moveToFirst()) {
                do {
                    seviyeSoruSayisi = Integer.parseInt(seviyeAdeti.getString(0));
                } while (seviyeAdeti.moveToNext());
            }
            seviyeAdeti.close();
            //Eğer soru seviye sayısı seçilen seviyedeki sorudan azsa tüm soruları 0 yap
            if (seviyeSoruSayisi < soruSeviye1) {
                SQLiteDatabase dbb = this.getWritableDatabase();
                ContentValues veriler = new ContentValues();
                veriler.put("SoruDurum", 0);
                // The where clause matches every level-1 row, including ones already available.
                // Only this level's flags change.
                dbb.update("Sorular", veriler, "SoruSeviye = 1", null);
            }
            //****TAMAM****//

            //Çekilen seviyeye göre sorular çekiliyor
            Cursor cursor = db.rawQuery("SELECT * FROM Sorular WHERE SoruSeviye = 1 AND SoruDurum = 0", null);

            if (cursor.moveToFirst()) {
                // The counter caps how many rows are copied. For example, with soruSeviye1 = 3 and
                // 8 available rows, the loop stops after 3 rows. With only 2 available rows, it
                // stops when the cursor runs out.
                int a = 0; //Seçilen seviyedeki soru adeti kadar sınırlamak için
                do {
                    ClassSorular sorular1 = new ClassSorular();
                    // The body consumes all nine Sorular columns in one pass, so the loop runs
                    // once per row. SoruIcerik and the four answers stay strings, while the id,
                    // correct answer, level and status are parsed as integers.
                    for (int i = 0; i < cursor.getColumnCount(); ) {
                        sorular1.setSoruId(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular1.setSoruIcerik(cursor.getString(i));
                        i++;
                        sorular1.setSoruYanit1(cursor.getString(i));
                        i++;
                        sorular1.setSoruYanit2(cursor.getString(i));
                        i++;
                        sorular1.setSoruYanit3(cursor.getString(i));
                        i++;
                        sorular1.setSoruYanit4(cursor.getString(i));
                        i++;
                        sorular1.setSoruDogruYanit(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular1.setSoruSeviye(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular1.setSoruDurum(Integer.parseInt(cursor.getString(i)));
                        i++;
                    }
                    sorular.add(sorular1);
                    a++;
                } while (cursor.moveToNext() && a < soruSeviye1);
            }
            cursor.close();

        }
        // This is the same count, reset and draw sequence as level 1, applied to level-2 questions
        // with the count soruSeviye2.
        if (soruSeviye2 != 0) {
            //**** SORU SEVİYE 2 ****//
            //Kaç tane seviye2 sorusu kaldı
            int seviyeSoruSayisi = 0;
            Cursor seviyeAdeti = db.rawQuery("SELECT COUNT(SoruId) FROM Sorular WHERE SoruSeviye = 2 AND SoruDurum = 0", null);
            if (seviyeAdeti.moveToFirst()) {
                do {
                    seviyeSoruSayisi = Integer.parseInt(seviyeAdeti.getString(0));
                } while (seviyeAdeti.moveToNext());
            }
            seviyeAdeti.close();
            //Eğer soru seviye sayısı seçilen seviyedeki sorudan azsa tüm soruları 0 yap
            if (seviyeSoruSayisi < soruSeviye2) {
                SQLiteDatabase dbb = this.getWritableDatabase();
                ContentValues veriler = new ContentValues();
                veriler.put("SoruDurum", 0);
                dbb.update("Sorular", veriler, "SoruSeviye = 2", null);
            }
            //****TAMAM****//

            //Çekilen seviyeye göre sorular çekiliyor
            Cursor cursor = db.rawQuery("SELECT * FROM Sorular WHERE SoruSeviye = 2 AND SoruDurum = 0", null);

            if (cursor.moveToFirst()) {
                int a = 0; //Seçilen seviyedeki soru adeti kadar sınırlamak için
                do {
                    ClassSorular sorular2 = new ClassSorular();
                    // This has the same nine-column, single-pass mapping as the level-1 loop.
                    for (int i = 0; i < cursor.getColumnCount(); ) {
                        sorular2.setSoruId(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular2.setSoruIcerik(cursor.getString(i));
                        i++;
                        sorular2.setSoruYanit1(cursor.getString(i));
                        i++;
                        sorular2.setSoruYanit2(cursor.getString(i));
                        i++;
                        sorular2.setSoruYanit3(cursor.getString(i));
                        i++;
                        sorular2.setSoruYanit4(cursor.getString(i));
                        i++;
                        sorular2.setSoruDogruYanit(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular2.setSoruSeviye(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular2.setSoruDurum(Integer.parseInt(cursor.getString(i)));
                        i++;
                    }
                    sorular.add(sorular2);
                    a++;
                } while (cursor.moveToNext() && a < soruSeviye2);
            }
            cursor.close();

        }
        // This is the same sequence for level 3, limited by soruSeviye3.
        if (soruSeviye3 != 0) {
            //**** SORU SEVİYE 3 ****//
            //Kaç tane seviye3 sorusu kaldı
            int seviyeSoruSayisi = 0;
            Cursor seviyeAdeti = db.rawQuery("SELECT COUNT(SoruId) FROM Sorular WHERE SoruSeviye = 3 AND SoruDurum = 0", null);
            if (seviyeAdeti.moveToFirst()) {
                do {
                    seviyeSoruSayisi = Integer.parseInt(seviyeAdeti.getString(0));
                } while (seviyeAdeti.moveToNext());
            }
            seviyeAdeti.close();
            //Eğer soru seviye sayısı seçilen seviyedeki sorudan azsa tüm soruları 0 yap
            if (seviyeSoruSayisi < soruSeviye3) {
                SQLiteDatabase dbb = this.getWritableDatabase();
                ContentValues veriler = new ContentValues();
                veriler.put("SoruDurum", 0);
                dbb.update("Sorular", veriler, "SoruSeviye = 3", null);
            }
            //****TAMAM****//

            //Çekilen seviyeye göre sorular çekiliyor
            Cursor cursor = db.rawQuery("SELECT * FROM Sorular WHERE SoruSeviye = 3 AND SoruDurum = 0", null);

            if (cursor.moveToFirst()) {
                int a = 0; //Seçilen seviyedeki soru adeti kadar sınırlamak için
                do {
                    ClassSorular sorular3 = new ClassSorular();
                    for (int i = 0; i < cursor.getColumnCount(); ) {
                        sorular3.setSoruId(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular3.setSoruIcerik(cursor.getString(i));
                        i++;
                        sorular3.setSoruYanit1(cursor.getString(i));
                        i++;
                        sorular3.setSoruYanit2(cursor.getString(i));
                        i++;
                        sorular3.setSoruYanit3(cursor.getString(i));
                        i++;
                        sorular3.setSoruYanit4(cursor.getString(i));
                        i++;
                        sorular3.setSoruDogruYanit(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular3.setSoruSeviye(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular3.setSoruDurum(Integer.parseInt(cursor.getString(i)));
                        i++;
                    }
                    sorular.add(sorular3);
                    a++;
                } while (cursor.moveToNext() && a < soruSeviye3);
            }
            cursor.close();

        }
        // This is the same sequence for level 4, limited by soruSeviye4.
        if (soruSeviye4 != 0) {
            //**** SORU SEVİYE 4 ****//
            //Kaç tane seviye4 sorusu kaldı
            int seviyeSoruSayisi = 0;
            Cursor seviyeAdeti = db.rawQuery("SELECT COUNT(SoruId) FROM Sorular WHERE SoruSeviye = 4 AND SoruDurum = 0", null);
            if (seviyeAdeti.moveToFirst()) {
                do {
                    seviyeSoruSayisi = Integer.parseInt(seviyeAdeti.getString(0));
                } while (seviyeAdeti.moveToNext());
            }
            seviyeAdeti.close();
            //Eğer soru seviye sayısı seçilen seviyedeki sorudan azsa tüm soruları 0 yap
            if (seviyeSoruSayisi < soruSeviye4) {
                SQLiteDatabase dbb = this.getWritableDatabase();
                ContentValues veriler = new ContentValues();
                veriler.put("SoruDurum", 0);
                dbb.update("Sorular", veriler, "SoruSeviye = 4", null);
            }
            //****TAMAM****//

            //Çekilen seviyeye göre sorular çekiliyor
            Cursor cursor = db.rawQuery("SELECT * FROM Sorular WHERE SoruSeviye = 4 AND SoruDurum = 0", null);

            if (cursor.moveToFirst()) {
                int a = 0; //Seçilen seviyedeki soru adeti kadar sınırlamak için
                do {
                    ClassSorular sorular4 = new ClassSorular();
                    for (int i = 0; i < cursor.getColumnCount(); ) {
                        sorular4.setSoruId(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular4.setSoruIcerik(cursor.getString(i));
                        i++;
                        sorular4.setSoruYanit1(cursor.getString(i));
                        i++;
                        sorular4.setSoruYanit2(cursor.getString(i));
                        i++;
                        sorular4.setSoruYanit3(cursor.getString(i));
                        i++;
                        sorular4.setSoruYanit4(cursor.getString(i));
                        i++;
                        sorular4.setSoruDogruYanit(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular4.setSoruSeviye(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular4.setSoruDurum(Integer.parseInt(cursor.getString(i)));
                        i++;
                    }
                    sorular.add(sorular4);
                    a++;
                } while (cursor.moveToNext() && a < soruSeviye4);
            }
            cursor.close();

        }
        // This is the last level. After it, the list holds at most soruSeviye1 + ... + soruSeviye5
        // questions, and fewer when a level has too few rows even after its reset.
        if (soruSeviye5 != 0) {
            //**** SORU SEVİYE 5 ****//
            //Kaç tane seviye5 sorusu kaldı
            int seviyeSoruSayisi = 0;
            Cursor seviyeAdeti = db.rawQuery("SELECT COUNT(SoruId) FROM Sorular WHERE SoruSeviye = 5 AND SoruDurum = 0", null);
            if (seviyeAdeti.moveToFirst()) {
                do {
                    seviyeSoruSayisi = Integer.parseInt(seviyeAdeti.getString(0));
                } while (seviyeAdeti.moveToNext());
            }
            seviyeAdeti.close();
            //Eğer soru seviye sayısı seçilen seviyedeki sorudan azsa tüm soruları 0 yap
            if (seviyeSoruSayisi < soruSeviye5) {
                SQLiteDatabase dbb = this.getWritableDatabase();
                ContentValues veriler = new ContentValues();
                veriler.put("SoruDurum", 0);
                dbb.update("Sorular", veriler, "SoruSeviye = 5", null);
            }
            //****TAMAM****//

            //Çekilen seviyeye göre sorular çekiliyor
            Cursor cursor = db.rawQuery("SELECT * FROM Sorular WHERE SoruSeviye = 5 AND SoruDurum = 0", null);

            if (cursor.moveToFirst()) {
                int a = 0; //Seçilen seviyedeki soru adeti kadar sınırlamak için
                do {
                    ClassSorular sorular5 = new ClassSorular();
                    for (int i = 0; i < cursor.getColumnCount(); ) {
                        sorular5.setSoruId(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular5.setSoruIcerik(cursor.getString(i));
                        i++;
                        sorular5.setSoruYanit1(cursor.getString(i));
                        i++;
                        sorular5.setSoruYanit2(cursor.getString(i));
                        i++;
                        sorular5.setSoruYanit3(cursor.getString(i));
                        i++;
                        sorular5.setSoruYanit4(cursor.getString(i));
                        i++;
                        sorular5.setSoruDogruYanit(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular5.setSoruSeviye(Integer.parseInt(cursor.getString(i)));
                        i++;
                        sorular5.setSoruDurum(Integer.parseInt(cursor.getString(i)));
                        i++;
                    }
                    sorular.add(sorular5);
                    a++;
                } while (cursor.moveToNext() && a < soruSeviye5);
            }
            cursor.close();

        }

        // The handle is closed only after every level has been read, because all five blocks share
        // it.
        db.close();
        return sorular;
    }

    //BTG Tablosunu Çek
    public ArrayList<ClassBtg> BtgCek() {
        SQLiteDatabase db = this.getReadableDatabase();

        //Tabloda beklemedi adeti
        int btgAdet = 0;
        // This counts the guess items still marked available (BtgDurum = 0).
        Cursor btgAdetCursor = db.rawQuery("SELECT COUNT(BtgId) FROM BolumTahminGorsel WHERE BtgDurum = 0", null);
        if (btgAdetCursor.moveToFirst()) {
            do {
                btgAdet = Integer.parseInt(btgAdetCursor.getString(0));
            } while (btgAdetCursor.moveToNext());
        }
        btgAdetCursor.close();

        //Beklemede eleman yoksa hepsini 0 yap
        if (btgAdet == 0) {
            SQLiteDatabase sdb = this.getWritableDatabase();
            ContentValues btgDurum = new ContentValues();
            btgDurum.put("BtgDurum", 0);
            // An empty where clause applies the update to every row of the table.
            sdb.update("BolumTahminGorsel", btgDurum, "", null);
        }

        //Tabloyu çek
        Cursor cursor = db.rawQuery("SELECT * FROM BolumTahminGorsel WHERE BtgDurum = 0 ORDER BY RANDOM() LIMIT 1", null);

        ArrayList<ClassBtg> btgizi = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ClassBtg classBtg = new ClassBtg();
                // The body consumes all four BolumTahminGorsel columns, so the loop runs once.
                for (int i = 0; i < cursor.getColumnCount(); ) {
                    classBtg.setBtgId(Integer.parseInt(cursor.getString(i)));
                    i++;
                    classBtg.setBtgTahmin(cursor.getString(i));
                    i++;
                    classBtg.setBtgGorsel(Integer.parseInt(cursor.getString(i)));
                    i++;
                    classBtg.setBtgDurum(Integer.parseInt(cursor.getString(i)));
                    i++;
                }
                btgizi.add(classBtg);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close();
        return btgizi;
    }

    //Sırayla son id'leri çek
    public ArrayList<Integer> SonIdler() {
        // The result has up to three entries, in this order: last section id, last question id,
        // last guess id. An empty table adds nothing, so later entries shift forward. For example,
        // with no questions the list is [lastBolumId, lastBtgId].
        ArrayList<Integer> sonIdler = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        //Son Bölüm Id
        Cursor bolumId = db.rawQuery("SELECT BolumId FROM Bolumler ORDER BY BolumId DESC LIMIT 1", null);
        if (bolumId.moveToFirst()) {
            do {
                sonIdler.add(Integer.parseInt(bolumId.getString(0)));
            } while (bolumId.moveToNext());
        }
        bolumId.close();

        //Son Soru Id
        Cursor soruId = db.rawQuery("SELECT SoruId FROM Sorular ORDER BY SoruId DESC LIMIT 1", null);
        if (soruId.moveToFirst()) {
            do {
                sonIdler.add(Integer.parseInt(soruId.getString(0)));
            } while (soruId.moveToNext());
        }
        soruId.close();

        //Son BTG Id
        Cursor btgId = db.rawQuery("SELECT BtgId FROM BolumTahminGorsel ORDER BY BtgId DESC LIMIT 1", null);
        if (btgId.moveToFirst()) {
            do {
                sonIdler.add(Integer.parseInt(btgId.getString(0)));
            } while (btgId.moveToNext());
        }
        btgId.close();

        db.close();
        return sonIdler;
    }

    //Üye puan ve bölüm çek
    public ArrayList<Integer> UyeBilgiCek() {
        // The list is flat, holding the score and then the section for each member row. With one
        // member it is [UyePuan, UyeBolum]. With no members it is empty.
        ArrayList<Integer> uyeBilgi = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        //Üye Puanı ve Bölümü
        Cursor uyeCursor = db.rawQuery("SELECT UyePuan, UyeBolum FROM Uyeler", null);
        if (uyeCursor.moveToFirst()) {
            do {
                uyeBilgi.add(Integer.parseInt(uyeCursor.getString(0)));
                uyeBilgi.add(Integer.parseInt(uyeCursor.getString(1)));
            } while (uyeCursor.moveToNext());
        }
        uyeCursor.close();
        db.close();
        return uyeBilgi;
    }

    //Puan güncelleme
    public int UyeGuncelle(int bolumSonuc, int bolumId) {
        try {
            int eskiBolumPuani = 0;

            SQLiteDatabase sdb = this.getReadableDatabase();
            // This reads the score previously stored for this section. If the section does not
            // exist, it stays 0.
            Cursor bolumPuaniCursor = sdb.rawQuery("SELECT BolumUyePuani FROM Bolumler WHERE BolumId = " + bolumId, null);
            if (bolumPuaniCursor.moveToFirst()) {
                do {
                    eskiBolumPuani = Integer.parseInt(bolumPuaniCursor.getString(0));
                } while (bolumPuaniCursor.moveToNext());
            }
            bolumPuaniCursor.close();
            // The read handle is closed before a writable handle is opened.
            sdb.close();

            SQLiteDatabase db = this.getWritableDatabase();

            // The section's old score is replaced, not added again, so replaying a section changes
            // the total only by the difference. For example, with uyePuan = 50, an old score of 20
            // and a new result of 30, the new score is 50 + 30 - 20 = 60.
            int yeniPuan = SplashScreen.uyePuan + bolumSonuc - eskiBolumPuani;

            ContentValues puanlar = new ContentValues();
            puanlar.put("UyePuan", yeniPuan);

            // The member advances only when finishing their current section. Replaying an earlier
            // section leaves UyeBolum and the in-memory section unchanged.
            if (SplashScreen.uyeBolum == bolumId) {
                puanlar.put("UyeBolum", bolumId + 1);

                SplashScreen.uyeBolum = SplashScreen.uyeBolum + 1;
            }
            // An empty where clause updates every row in Uyeler, so every member row gets the same
            // score and section.
            db.update("Uyeler", puanlar, "", null);

            ContentValues veriler = new ContentValues();
            veriler.put("BolumUyePuani", bolumSonuc);
            // The section's stored score becomes this result, which serves as the old score the
            // next time the section is played.
            db.update("Bolumler", veriler, "BolumId = " + bolumId, null);

            db.close();

            // The in-memory score is updated only after both writes succeed. Any exception before
            // this line leaves SplashScreen.uyePuan unchanged.
            SplashScreen.uyePuan = SplashScreen.uyePuan + bolumSonuc - eskiBolumPuani;
        } catch (Exception ex) {
            // Exceptions are only logged. The method still returns bolumSonuc as if the update had
            // succeeded.
            Log.d("Database errr", ex.toString());
        }
        return bolumSonuc;
    }

    //Soru Durumu Güncelle
    public void SoruGuncelle(int soruId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues veriler = new ContentValues();
            // Marking the question as shown (1) keeps it out of SorulariCek until its level is
            // reset. Any exception is swallowed silently.
            veriler.put("SoruDurum", 1);

            db.update("Sorular", veriler, "SoruId = " + soruId, null);
            db.close();
        } catch (Exception ex) {
        }
    }

    //BTG Durumu Güncelle
    public void BtgGuncelle(int btgId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues veriler = new ContentValues();
            // Marking the item as shown (1) keeps it out of BtgCek until every item has been shown
            // and the flags are reset.
            veriler.put("BtgDurum", 1);

            db.update("BolumTahminGorsel", veriler, "BtgId = " + btgId, null);
            db.close();
        } catch (Exception ex) {
        }
    }

    //Bolum Güncelleme
    public void BolumGuncelleme(int bolumId, int bolumSoruSeviye1, int bolumSoruSeviye2, int bolumSoruSeviye3, int bolumSoruSeviye4, int bolumSoruSeviye5) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Only the five level counts are replaced. BolumUyePuani keeps its stored value.
            ContentValues veriler = new ContentValues();
            veriler.put("BolumSoruSeviye1", bolumSoruSeviye1);
            veriler.put("BolumSoruSeviye2", bolumSoruSeviye2);
            veriler.put("BolumSoruSeviye3", bolumSoruSeviye3);
            veriler.put("BolumSoruSeviye4", bolumSoruSeviye4);
            veriler.put("BolumSoruSeviye5", bolumSoruSeviye5);

            db.update("Bolumler", veriler, "BolumId = " + bolumId, null);
            db.close();
        } catch (Exception ex) {
        }
    }

    //Bolum Silme
    public void BolumSilme(int bolumId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // The row is deleted by id. An id with no matching row changes nothing and raises no
            // error.
            db.delete("Bolumler", "BolumId = " + bolumId, null);

            db.close();
        } catch (Exception ex) {
        }
    }

    //Soru Güncelleme
    public void SoruGuncelleme(int soruId, String soruIcerik, String soruYanit1, String soruYanit2, String soruYanit3, String soruYanit4, int soruDogruYanit, int soruSeviye) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Content, answers, correct answer and level are replaced, but SoruDurum is left as it
            // was. A question already marked as shown stays shown.
            ContentValues veriler = new ContentValues();
            veriler.put("SoruIcerik", soruIcerik);
            veriler.put("SoruYanit1", soruYanit1);
            veriler.put("SoruYanit2", soruYanit2);
            veriler.put("SoruYanit3", soruYanit3);
            veriler.put("SoruYanit4", soruYanit4);
            veriler.put("SoruDogruYanit", soruDogruYanit);
            veriler.put("SoruSeviye", soruSeviye);

            db.update("Sorular", veriler, "SoruId = " + soruId, null);
            db.close();
        } catch (Exception ex) {
        }
    }

    //Soru Silme
    public void SoruSilme(int soruId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            db.delete("Sorular", "SoruId = " + soruId, null);

            db.close();
        } catch (Exception ex) {
        }
    }

    //BTG Güncelleme
    public void BtgGuncelleme(int btgId, String btgTahmin, int btgGorsel) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // The text and image value are replaced, while BtgDurum keeps its current availability
            // flag.
            ContentValues veriler = new ContentValues();
            veriler.put("BtgTahmin", btgTahmin);

            veriler.put("BtgGorsel", btgGorsel);

            db.update("BolumTahminGorsel", veriler, "BtgId = " + btgId, null);
            db.close();
        } catch (Exception ex) {
        }
    }

    //BTG Silme
    public void BtgSilme(int btgId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            db.delete("BolumTahminGorsel", "BtgId = " + btgId, null);

            db.close();
        } catch (Exception ex) {
            Log.e("BtgSilme", ex.toString());
        }
    }

    //Senkronize Güncelleme
    public void SenkrTarihGuncelleme(String senkrTarihSaat) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues veriler = new ContentValues();
            veriler.put("SenkrTarihSaat", senkrTarihSaat);

            // A null where clause updates SenkrTarihSaat on every member row.
            db.update("Uyeler", veriler, null, null);
            db.close();
        } catch (Exception ex) {
        }
    }

    public String SenkrTarihSaat() {
        String tarihSaat = "";
        SQLiteDatabase db = this.getReadableDatabase();

        //Senkron Güncelleme Tarihi
        Cursor tarihSaatCursor = db.rawQuery("SELECT SenkrTarihSaat FROM Uyeler", null);
        if (tarihSaatCursor.moveToFirst()) {
            do {
                tarihSaat = tarihSaatCursor.getString(0);
            } while (tarihSaatCursor.moveToNext());
        }
        tarihSaatCursor.close();

        db.close();
        // Returns the initial empty string when Uyeler has no rows. It returns null when the
        // stored column value is NULL.
        return tarihSaat;
    }
}
