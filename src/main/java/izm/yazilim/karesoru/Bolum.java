/*
 * Runs one level of a guessing game: an image (imgTahmin) sits with twelve clickable square views,
 * the squares that got a question open a question dialog, and the player types the answer letter
 * by letter into up to ten single-character boxes. onCreate calls Ayarlar to bind views, then
 * BolumBilgisi to pick the guess item and its image, then SorulariCek to load the level's
 * questions onto random squares. The order matters because each later step reads views or bolumId
 * that an earlier one set. The score bolumUyePuani starts at 700, Guncelleme lowers it, and a
 * correct guess passes it to the database and a result dialog. All boxes share focusedEditText,
 * which the focus listeners write and onTextChanged and onKey read to move focus.
 */
package izm.yazilim.karesoru;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import izm.yazilim.karesoru.Classes.ClassBtg;
import izm.yazilim.karesoru.Classes.ClassSorular;
import izm.yazilim.karesoru.Dialogs.DialogSoru;
import izm.yazilim.karesoru.Dialogs.DialogTahminSonucu;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class Bolum extends AppCompatActivity implements TextWatcher, View.OnKeyListener {

    private TextView txtPuan;
    private ImageView imgPaylas;
    private RelativeLayout rLMain;
    private ImageView imgAyar;
    private TextView txtBilgi;
    private EditText editTahmin0;
    private EditText editTahmin1;
    private EditText editTahmin2;
    private EditText editTahmin3;
    private EditText editTahmin4;
    private EditText editTahmin5;
    private EditText editTahmin6;
    private EditText editTahmin7;
    private EditText editTahmin8;
    private EditText editTahmin9;

    private Button btnTahmin;
    private ImageView imgSoru1;
    private ImageView imgSoru2;
    private ImageView imgSoru3;
    private ImageView imgSoru4;
    private ImageView imgSoru5;
    private ImageView imgSoru6;
    private ImageView imgSoru7;
    private ImageView imgSoru8;
    private ImageView imgSoru9;
    private ImageView imgSoru10;
    private ImageView imgSoru11;
    private ImageView imgSoru12;

    /**
     * Filled by Database.BtgCek; only the first element is read, for the answer text, the image
     * name and the item id.
     */
    private ArrayList<ClassBtg> btg;
    private ImageView imgTahmin;

    private ArrayList<ClassSorular> sorular;
    private ImageView[] imgSoru;
    private EditText[] editTahmin;
    /**
     * Level number from the "bolumId" intent extra, 0 when the extra is absent; it selects the
     * questions and is sent with the score.
     */
    private int bolumId;
    /**
     * Level score: set to 700 by SorulariCek, lowered by Guncelleme, then replaced by the value
     * UyeGuncelle returns after a correct guess.
     */
    private int bolumUyePuani;
    /**
     * Index of the answer box that last gained focus; the text watcher and key listener use it
     * because one listener serves all ten boxes.
     */
    int focusedEditText = 0;
    /**
     * Length of the current answer, which is both the number of visible boxes and the number the
     * guess button reads.
     */
    int harfSayisi;
    /**
     * Position i holds the square index given to question i in sorular, so looking up a square's
     * index gives its question's position.
     */
    private ArrayList<Integer> kullanilanSorular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bolum);

        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            setTaskDescription(new ActivityManager.TaskDescription(String.valueOf(getTitle()), icon, -1));
        }

        // Ayarlar must run first: BolumBilgisi writes to the box and image views it binds, and
        // SorulariCek reads bolumId it sets.
        Ayarlar();
        BolumBilgisi();
        SorulariCek();

        // Shares a plain-text recommendation with the app name and store links through the system
        // chooser.
        imgPaylas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String icerik = getApplicationContext().getResources().getString(R.string.app_name) + " oyununu oynamanı öneririm\n\n" +
                        "Google Play Store\n\n" +
                        "https://play.google.com/store/apps/details?id=izm.yazilim.karesoru\n\n" +
                        "App Store\n\n" +
                        "https://itunes.apple.com/us/app/kare-soru-e%C4%9Fitim-kurumlar%C4%B1/id1387103820?mt=8";

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getPackageName());
                shareIntent.putExtra(Intent.EXTRA_TEXT, icerik);

                startActivity(Intent.createChooser(shareIntent, "Şununla Paylaş"));
            }
        });

        imgAyar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound toggle and its icon change are left to SplashScreen.
                SplashScreen.SesAyari(imgAyar);
            }
        });

        btnTahmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the first harfSayisi boxes, each lowercased with the device's default
                // locale, so letters typed in capitals still match a lowercase answer.
                String tahmin = "";
                for (int i = 0; i < harfSayisi; i++) {
                    tahmin = tahmin + editTahmin[i].getText().toString().toLowerCase();
                }
                if (tahmin.equals(btg.get(0).getBtgTahmin())) {
                    for (int i = 0; i < imgSoru.length; i++) {
                        imgSoru[i].setVisibility(View.INVISIBLE);
                    }
                    for (int i = 0; i < harfSayisi; i++) {
                        editTahmin[i].setText("");
                    }
                    Database db = new Database(getApplicationContext());
                    // UyeGuncelle receives this level's score and level id, and its return value
                    // becomes the score shown in the result dialog.
                    bolumUyePuani = db.UyeGuncelle(bolumUyePuani, bolumId);


                    db.BtgGuncelle(btg.get(0).getBtgId());
                    // The dialog opens about 500 ms after the correct guess on a background
                    // thread; the finally block posts it to the UI thread even if the sleep is
                    // interrupted.
                    new Thread() {
                        public void run() {
                            try {
                                sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                runOnUiThread(new Runnable() {
                                    public void run() {

                                        // Result code 1 marks a correct guess; bolumId + 1 is
                                        // passed along with the score.
                                        DialogTahminSonucu dialogTahminSonucu = new DialogTahminSonucu(Bolum.this, 1, bolumUyePuani, bolumId + 1);
                                        dialogTahminSonucu.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                        dialogTahminSonucu.show();
                                    }
                                });
                            }
                        }
                    }.start();
                } else {
                    // Clearing each box fires onTextChanged, and the counter is lowered once per
                    // box down to 0, so after the loop the focus index points at the first box
                    // again.
                    for (int i = 0; i < harfSayisi; i++) {
                        editTahmin[i].setText("");
                        if (focusedEditText > 0) {
                            focusedEditText--;
                        }
                    }
                    editTahmin[0].requestFocus();

                    // Result code 0 with zero score and level marks a wrong guess.
                    DialogTahminSonucu dialogTahminSonucu = new DialogTahminSonucu(Bolum.this, 0, 0, 0);
                    dialogTahminSonucu.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialogTahminSonucu.show();
                }
            }
        });

        // Each box records its own index when it gains focus; the ten listeners differ only in
        // that index.
        editTahmin[0].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedEditText = 0;
                }
            }
        });

        editTahmin[1].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedEditText = 1;
                }
            }
        });

        editTahmin[2].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedEditText = 2;
                }
            }
        });

        editTahmin[3].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedEditText = 3;
                }
            }
        });

        editTahmin[4].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedEditText = 4;
                }
            }
        });

        editTahmin[5].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedEditText = 5;
                }
            }
        });

        editTahmin[6].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedEditText = 6;
                }
            }
        });

        editTahmin[7].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedEditText = 7;
                }
            }
        });

        editTahmin[8].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedEditText = 8;
                }
            }
        });

        editTahmin[9].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedEditText = 9;
                }
            }
        });

        rLMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the soft keyboard using the window token of
                // whichever view has focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Bolum.this.getCurrentFocus().getWindowToken(), 0);
            }
        });

    }

    /**
     * Loads the guess item, sizes the answer boxes to it and shows its image, trying further items
     * while the image can't be decoded.
     */
    private void BolumBilgisi() {
        Bitmap bitmap = null;
        // Guess items whose image was tried
        HashSet<Integer> denenenler = new HashSet<>();
        // Keep fetching until a guess image could be decoded or every item has been tried
        do {
            // An item whose image does not decode is marked shown, so the next pass draws another
            // one. Once BtgCek offers a tried item again, the level opens without an image.
            Database database = new Database(getApplicationContext());
            btg = database.BtgCek();
            // Every pass resets the answer length from the item just fetched, so the boxes and the
            // guess button follow the item finally kept.
            harfSayisi = btg.get(0).getBtgTahmin().length();
            // Hides boxes from 9 down to the answer length and shows the rest, which an earlier pass
            // may have hidden. A five-letter answer hides boxes 5 to 9 and leaves 0 to 4.
            for (int i = editTahmin.length - 1; i >= 0; i--) {
                editTahmin[i].setVisibility(i >= harfSayisi ? View.GONE : View.VISIBLE);
            }
            // The image is looked up in a Files folder under the app's directory on external
            // storage.
            String path = Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Files";
            File sdir = new File(path);
            if (!sdir.exists()) {
                // Only when that folder is missing and can't be created is the image read from
                // app_KareSoru under the app's data directory, found by deleting "files" from the
                // internal files path.
                if (!sdir.mkdirs()) {
                    try {
                        String path2 = getApplicationContext().getFilesDir().getPath().replace("files", "");
                        File f = new File(path2 + "/app_KareSoru", btg.get(0).getBtgGorsel() + ".jpg");
                        FileInputStream akis = new FileInputStream(f);
                        bitmap = BitmapFactory.decodeStream(akis);
                        akis.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The folder was just created here, so decodeFile gives null when the image is
                    // not there yet, which sends the loop to another item.
                    bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Files" + "/" + btg.get(0).getBtgGorsel() + ".jpg");
                }
            } else {
                bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Files" + "/" + btg.get(0).getBtgGorsel() + ".jpg");
            }
            imgTahmin.setImageBitmap(bitmap);
            if (bitmap == null) {
                // The same database call the guess button makes after a correct answer.
                database.BtgGuncelle(btg.get(0).getBtgId());
            }
        } while (bitmap == null && denenenler.add(btg.get(0).getBtgId()));
    }

    /**
     * Loads the level's questions and places each one on a distinct random square.
     */
    private void SorulariCek() {
        Database database = new Database(getApplicationContext());
        sorular = database.SorulariCek(bolumId);
        kullanilanSorular=new ArrayList<>();
        Random rand = new Random();
        // Assign each question a distinct random square
        for (int i = 0; i < sorular.size(); i++) {
            // Draws again until it hits a square not yet taken; this needs at most imgSoru.length
            // questions, or the inner loop finds no free square and never ends.
            int kareSecim = rand.nextInt(imgSoru.length);
            while(kullanilanSorular.contains(kareSecim)){
                kareSecim = rand.nextInt(imgSoru.length);
            }
            kullanilanSorular.add(kareSecim);
        }
        // Every level starts from 700; opening a square costs 5 and a locked one 50, so two opened
        // and one locked square leave 640.
        bolumUyePuani = 700;
    }

    /**
     * Bound from the layout to the twelve squares; maps the clicked view to its square index 0 to
     * 11 and opens that square's question.
     */
    public void SoruClick(View view) {
        int secim = -1;
        switch (view.getId()) {
            case R.id.imgSoru1:
                secim = 0;
                break;
            case R.id.imgSoru2:
                secim = 1;
                break;
            case R.id.imgSoru3:
                secim = 2;
                break;
            case R.id.imgSoru4:
                secim = 3;
                break;
            case R.id.imgSoru5:
                secim = 4;
                break;
            case R.id.imgSoru6:
                secim = 5;
                break;
            case R.id.imgSoru7:
                secim = 6;
                break;
            case R.id.imgSoru8:
                secim = 7;
                break;
            case R.id.imgSoru9:
                secim = 8;
                break;
            case R.id.imgSoru10:
                secim = 9;
                break;
            case R.id.imgSoru11:
                secim = 10;
                break;
            case R.id.imgSoru12:
                secim = 11;
                break;
            default:
                break;
        }
        try {
            Database database = new Database(getApplicationContext());
            // The square index is looked up in kullanilanSorular, and its position there is the
            // question's position in sorular. A square that got no question, or an unknown id
            // that leaves secim at -1, gives -1 here, throws and is shown as a toast.
            database.SoruGuncelle(sorular.get(kullanilanSorular.indexOf(secim)).getSoruId());
            // The dialog gets the question, the square index and this activity.
            DialogSoru dialogSoru = new DialogSoru(this, sorular.get(kullanilanSorular.indexOf(secim)), secim, this);
            dialogSoru.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialogSoru.show();
        } catch (Exception e) {
            String hata = e.toString();
            Toast.makeText(getApplicationContext(), hata, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the result for one square: when kareAcik is false the square is disabled and shows
     * its locked image at a 50-point cost, otherwise it is made invisible at a 5-point cost.
     */
    public void Guncelleme(boolean kareAcik, int secilenKare) {
        if (!kareAcik) {
            imgSoru[secilenKare].setEnabled(false);
            // Locked images come from SplashScreen.kilitliKareler, indexed by the same square
            // number.
            imgSoru[secilenKare].setImageResource(SplashScreen.kilitliKareler[secilenKare]);
            bolumUyePuani = bolumUyePuani - 50;
        } else {
            // INVISIBLE keeps the square's space in the layout while hiding it.
            imgSoru[secilenKare].setVisibility(View.INVISIBLE);
            bolumUyePuani = bolumUyePuani - 5;
        }
    }

    /**
     * Binds all views, builds the square and box arrays, hooks the box listeners and reads the
     * level id.
     */
    private void Ayarlar() {
        imgSoru1 = findViewById(R.id.imgSoru1);
        imgSoru2 = findViewById(R.id.imgSoru2);
        imgSoru3 = findViewById(R.id.imgSoru3);
        imgSoru4 = findViewById(R.id.imgSoru4);
        imgSoru5 = findViewById(R.id.imgSoru5);
        imgSoru6 = findViewById(R.id.imgSoru6);
        imgSoru7 = findViewById(R.id.imgSoru7);
        imgSoru8 = findViewById(R.id.imgSoru8);
        imgSoru9 = findViewById(R.id.imgSoru9);
        imgSoru10 = findViewById(R.id.imgSoru10);
        imgSoru11 = findViewById(R.id.imgSoru11);
        imgSoru12 = findViewById(R.id.imgSoru12);
        editTahmin0 = findViewById(R.id.editTahmin0);
        editTahmin1 = findViewById(R.id.editTahmin1);
        editTahmin2 = findViewById(R.id.editTahmin2);
        editTahmin3 = findViewById(R.id.editTahmin3);
        editTahmin4 = findViewById(R.id.editTahmin4);
        editTahmin5 = findViewById(R.id.editTahmin5);
        editTahmin6 = findViewById(R.id.editTahmin6);
        editTahmin7 = findViewById(R.id.editTahmin7);
        editTahmin8 = findViewById(R.id.editTahmin8);
        editTahmin9 = findViewById(R.id.editTahmin9);
        btnTahmin = findViewById(R.id.btnTahmin);
        imgPaylas = findViewById(R.id.imgPaylas);
        imgAyar = findViewById(R.id.imgAyar);
        imgTahmin = findViewById(R.id.imgTahmin);
        txtPuan = findViewById(R.id.txtPuan);
        txtBilgi = findViewById(R.id.txtBilgi);
        rLMain = findViewById(R.id.rLMain);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // Array order must match SoruClick: imgSoru1 is index 0, up to imgSoru12 at index 11.
        imgSoru = new ImageView[12];

        editTahmin = new EditText[10];
        imgSoru[0] = imgSoru1;
        imgSoru[1] = imgSoru2;
        imgSoru[2] = imgSoru3;
        imgSoru[3] = imgSoru4;
        imgSoru[4] = imgSoru5;
        imgSoru[5] = imgSoru6;
        imgSoru[6] = imgSoru7;
        imgSoru[7] = imgSoru8;
        imgSoru[8] = imgSoru9;
        imgSoru[9] = imgSoru10;
        imgSoru[10] = imgSoru11;
        imgSoru[11] = imgSoru12;

        editTahmin[0] = editTahmin0;
        editTahmin[1] = editTahmin1;
        editTahmin[2] = editTahmin2;
        editTahmin[3] = editTahmin3;
        editTahmin[4] = editTahmin4;
        editTahmin[5] = editTahmin5;
        editTahmin[6] = editTahmin6;
        editTahmin[7] = editTahmin7;
        editTahmin[8] = editTahmin8;
        editTahmin[9] = editTahmin9;
        // This activity becomes the text watcher and key listener of every box, so focus movement
        // is handled in onTextChanged and onKey.
        for (int i = 0; i < editTahmin.length; i++) {
            editTahmin[i].setTypeface(SplashScreen.face);
            editTahmin[i].addTextChangedListener(this);
            editTahmin[i].setOnKeyListener(this);
        }


        btnTahmin.setTypeface(SplashScreen.face);

        txtPuan.setTypeface(SplashScreen.face);

        txtBilgi.setTypeface(SplashScreen.face);
        // Shows the stored player total from SplashScreen, not this level's score.
        txtPuan.setText(String.valueOf(SplashScreen.uyePuan));
        bolumId = getIntent().getIntExtra("bolumId", 0);

        // Sound setting 0 shows the muted icon, any other value the unmuted one.
        if (SplashScreen.sesAyari == 0) {
            imgAyar.setImageResource(R.drawable.seskapali);
        } else {
            imgAyar.setImageResource(R.drawable.sesacik);
        }


    }

    /**
     * super is not called, so back does not finish the activity by itself; it opens the level list
     * with CLEAR_TOP, which removes activities above an existing Bolumler in the task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Bolumler.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The parameters are not used: the box is taken from focusedEditText, so the edit is assumed
     * to be in the focused box.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Move focus forward after a letter is typed, back after it is cleared
        if (editTahmin[focusedEditText].getText().toString().length() == 1) {
            // A filled box moves focus to the next one, stopping at index 9.
            if (focusedEditText + 1 < editTahmin.length) {
                if (editTahmin[focusedEditText + 1] != null) {
                    editTahmin[focusedEditText + 1].requestFocus();
                }
            }
        } else if (editTahmin[focusedEditText].getText().toString().length() == 0) {
            // An emptied box moves focus back, except for the first one.
            if (focusedEditText != 0) {
                if (editTahmin[focusedEditText - 1] != null) {
                    editTahmin[focusedEditText - 1].requestFocus();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * On delete key-down, focus moves to the previous box.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (focusedEditText > 0) {
                    editTahmin[focusedEditText - 1].requestFocus();
                }
            }
        }
        // Returning false leaves the event unconsumed, so the box still gets its default key
        // handling.
        return false;
    }
}
