/*
 * Shows the result of a guess: durum 0 means a wrong guess, and any other value means a correct
 * one worth sonucPuan points. The constructor only stores these values; onCreate builds the view,
 * plays a matching sound when SplashScreen.sesAyari is 1, and wires two buttons. Continue opens
 * the Bolum activity for bolumId or, past the last level, the final-level dialog; share offers a
 * plain-text recommendation through the system chooser.
 */
package izm.yazilim.karesoru.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import izm.yazilim.karesoru.Bolum;
import izm.yazilim.karesoru.R;
import izm.yazilim.karesoru.SplashScreen;

public class DialogTahminSonucu extends Dialog
{
    private Button btnDevamEt, btnPaylas;
    private TextView txtSonuc, txtPuan;
    private LinearLayout llPuan;
    /**
     * durum selects the branch in onCreate, sonucPuan is only displayed on success, and bolumId is
     * sent to Bolum as an extra.
     */
    private int durum, sonucPuan, bolumId;
    /**
     * Assigned only when sound is on; each player releases itself once playback completes, so no
     * further cleanup call is made here.
     */
    public MediaPlayer mediaPlayer;

    public DialogTahminSonucu(@NonNull Context context, int gelenDurum, int gelenSonucPuan, int bolumId)
    {
        super(context);
        durum = gelenDurum;
        sonucPuan = gelenSonucPuan;
        this.bolumId = bolumId;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogtahminsonucu);

        txtSonuc = findViewById(R.id.txtSonuc);
        txtPuan = findViewById(R.id.txtPuan);
        btnDevamEt = findViewById(R.id.btnDevamEt);
        btnPaylas = findViewById(R.id.btnPaylas);
        llPuan = findViewById(R.id.llPuan);

        // On a wrong guess the score row and both buttons are hidden, so continuing and sharing
        // are only offered after a correct guess.
        if (durum == 0)
        {
            if (SplashScreen.sesAyari == 1)
            {
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.yanlis);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            }

            llPuan.setVisibility(View.GONE);
            btnDevamEt.setVisibility(View.GONE);
            btnPaylas.setVisibility(View.GONE);
            txtSonuc.setText(getContext().getResources().getString(R.string.yanlisTahmin));
        }
        else
        {
            if (SplashScreen.sesAyari == 1)
            {
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.dogru);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            }

            txtSonuc.setText(getContext().getResources().getString(R.string.tebrikler));
            txtPuan.setText(String.valueOf(sonucPuan));

            // Fonts for the buttons and score are set only in this branch because the wrong-guess
            // branch hides those views.
            btnDevamEt.setTypeface(SplashScreen.face);
            btnPaylas.setTypeface(SplashScreen.face);
            txtPuan.setTypeface(SplashScreen.face);
        }

        txtSonuc.setTypeface(SplashScreen.face);

        btnDevamEt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // bolumId is already the next level's id and level ids run 1 to bolumSayisi, so
                // any id up to bolumSayisi opens Bolum; past it the final-level dialog is shown
                // instead.
                if (bolumId <= SplashScreen.bolumSayisi)
                {
                    Intent intent = new Intent(getContext(), Bolum.class);
                    intent.putExtra("bolumId", bolumId);
                    getContext().startActivity(intent);
                    // Dismissed after starting the activity so the result dialog does not stay
                    // over the newly opened level.
                    dismiss();
                }
                else
                {
                    // Dismissed before DialogSonBolum is shown so only the final-level dialog
                    // remains on screen.
                    dismiss();
                    new DialogSonBolum(getContext()).show();
                }
            }
        });

        btnPaylas.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                // The message wording is fixed here, with only the app name read from resources,
                // so changing the text means editing this string.
                String body = getContext().getResources().getString(R.string.app_name) + " oyununu oynamanı öneririm\n\nGoogle Play Store\n\nhttps://play.google.com/store/apps/details?id=izm.yazilim.karesoru\n\nApp Store\n\nhttps://itunes.apple.com/us/app/kare-soru-e%C4%9Fitim-kurumlar%C4%B1/id1387103820?mt=8";
                // The subject is the package name, not a display title.
                String sub = getContext().getPackageName();
                myIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
                myIntent.putExtra(Intent.EXTRA_TEXT, body);
                // createChooser makes the system show an app picker every time instead of going
                // straight to a default sharing app.
                getContext().startActivity(Intent.createChooser(myIntent, "Şununla Paylaş"));
            }
        });
    }
}
