/*
 * Shows the level list as a three-column grid filled from the database, with the player's total
 * score and share and sound buttons. onCreate sets up a full-screen window without a title, then
 * calls Ayarlar, which loads the levels through Database.Bolumler into a BolumAdapter and binds
 * the header views. The listeners are attached only after Ayarlar because they use the views it
 * binds. Back opens the main screen with CLEAR_TOP instead of finishing.
 */
package izm.yazilim.karesoru;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import izm.yazilim.karesoru.Adapters.BolumAdapter;
import izm.yazilim.karesoru.Classes.ClassBolumler;

import java.util.ArrayList;

public class Bolumler extends AppCompatActivity {

    private ImageView imgPaylas;
    private ImageView imgAyar;
    private TextView txtPuan;

    private ArrayList<ClassBolumler> bolumlers;
    private BolumAdapter bolumAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bolumler);

        getSupportActionBar().hide();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        // The recents entry gets the title and logo only on API 21 and above, where
        // TaskDescription exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(String.valueOf(getTitle()), icon, -1));

        }

        Ayarlar();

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
                SplashScreen.SesAyari(imgAyar);
            }
        });
    }

    /**
     * Loads the level list into the grid, then binds the header views and shows the stored total
     * score and the sound icon.
     */
    private void Ayarlar() {
        recyclerView = findViewById(R.id.recycler_view);
        Database db = new Database(getApplicationContext());
        bolumlers = db.Bolumler();

        // setHasFixedSize lets the list skip re-measuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true);
        // Three columns; each level's cell comes from BolumAdapter.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        bolumAdapter = new BolumAdapter(getApplicationContext(), bolumlers);
        recyclerView.setAdapter(bolumAdapter);

        imgPaylas = findViewById(R.id.imgPaylas);
        imgAyar = findViewById(R.id.imgAyar);
        txtPuan = findViewById(R.id.txtPuan);

        txtPuan.setTypeface(SplashScreen.face);

        txtPuan.setText(String.valueOf(SplashScreen.uyePuan));

        // Sound setting 0 shows the muted icon, any other value the unmuted one.
        if (SplashScreen.sesAyari == 0) {
            imgAyar.setImageResource(R.drawable.seskapali);
        } else {
            imgAyar.setImageResource(R.drawable.sesacik);
        }
    }

    /**
     * super is not called; the main screen opens with CLEAR_TOP, removing activities above an
     * existing Anasayfa in the task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Bolumler.this, Anasayfa.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
