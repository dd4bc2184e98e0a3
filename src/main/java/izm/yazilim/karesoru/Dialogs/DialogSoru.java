/*
 * Shows one four-option question for a tapped square with a 30-second countdown, and reports the
 * outcome back to the Bolum screen. The dialog ends by one of two paths: an answer click or the
 * timer's onFinish. Each path calls bolum.Guncelleme with a pass or fail flag and the square
 * index, shows DialogYanlis on a wrong answer or timeout, and dismisses. Answer clicks cancel the
 * timer first so the timeout path cannot fire afterwards.
 */
package izm.yazilim.karesoru.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import izm.yazilim.karesoru.Bolum;
import izm.yazilim.karesoru.Classes.ClassSorular;
import izm.yazilim.karesoru.R;
import izm.yazilim.karesoru.SplashScreen;

public class DialogSoru extends Dialog
{
    private TextView txtSoru, txtSure;
    private Button btnA, btnB, btnC, btnD;
    private ClassSorular soru;
    /**
     * tiklananKare is handed back unchanged to Bolum.Guncelleme; sayac is the seconds value the
     * next tick will display.
     */
    private int tiklananKare, sayac = 30;
    private CountDownTimer timer;
    private Bolum bolum;

    public DialogSoru(@NonNull Context context, ClassSorular s, int tklnanKare, Bolum b)
    {
        super(context);
        soru = s;
        bolum = b;
        tiklananKare = tklnanKare;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogsoru);
        // Together with the empty onBackPressed below, this leaves an answer or the timeout as the
        // only ways to close the question.
        setCanceledOnTouchOutside(false);

        // Reset here so the display starts from 30 whenever the content is built, whatever the
        // field held before.
        sayac = 30;

        // 31 seconds with a one-second interval: the first onTick runs right after start() and
        // shows 30, and each later tick shows one less because sayac is decremented after it is
        // displayed.
        timer = new CountDownTimer(31000, 1000)
        {
            public void onTick(long millisUntilFinished)
            {
                // txtSure is looked up on each tick because onFinish uses it, and the lookups below
                // only cover the other views.
                txtSure = findViewById(R.id.txtSure);
                txtSure.setTypeface(SplashScreen.face);
                txtSure.setText(String.valueOf(sayac));
                sayac--;
            }

            public void onFinish()
            {
                // A timeout counts as a wrong answer: the square is reported as failed with the
                // same calls a wrong click makes.
                txtSure.setText("0");
                cancel();
                new DialogYanlis(getContext()).show();
                bolum.Guncelleme(false, tiklananKare);
                dismiss();
            }
        }.start();

        txtSoru = findViewById(R.id.txtSoru);
        btnA = findViewById(R.id.btnA);
        btnB = findViewById(R.id.btnB);
        btnC = findViewById(R.id.btnC);
        btnD = findViewById(R.id.btnD);

        txtSoru.setTypeface(SplashScreen.face);
        btnA.setTypeface(SplashScreen.face);
        btnB.setTypeface(SplashScreen.face);
        btnC.setTypeface(SplashScreen.face);
        btnD.setTypeface(SplashScreen.face);

        txtSoru.setText(soru.getSoruIcerik());
        btnA.setText(soru.getSoruYanit1());
        btnB.setText(soru.getSoruYanit2());
        btnC.setText(soru.getSoruYanit3());
        btnD.setText(soru.getSoruYanit4());

        btnA.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean durum = true;

                // Correct answer numbers 1 to 4 match buttons A to D in order; any other stored
                // value makes every button count as wrong.
                if (soru.getSoruDogruYanit() != 1)
                {
                    durum = false;
                    new DialogYanlis(getContext()).show();
                }

                // Cancelled before reporting so the countdown cannot later reach onFinish and
                // report this square a second time as failed.
                timer.cancel();
                bolum.Guncelleme(durum, tiklananKare);
                dismiss();
            }
        });

        btnB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean durum;

                if (soru.getSoruDogruYanit() == 2)
                    durum = true;
                else
                {
                    durum = false;
                    new DialogYanlis(getContext()).show();
                }

                timer.cancel();
                bolum.Guncelleme(durum, tiklananKare);
                dismiss();
            }
        });

        btnC.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean durum;

                if (soru.getSoruDogruYanit() == 3)
                    durum = true;
                else
                {
                    durum = false;
                    new DialogYanlis(getContext()).show();
                }

                timer.cancel();
                bolum.Guncelleme(durum, tiklananKare);
                dismiss();
            }
        });

        btnD.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean durum;

                if (soru.getSoruDogruYanit() == 4)
                    durum = true;
                else
                {
                    durum = false;
                    new DialogYanlis(getContext()).show();
                }

                timer.cancel();
                bolum.Guncelleme(durum, tiklananKare);
                dismiss();
            }
        });
    }

    /**
     * Left empty so the back key cannot close the question without a result being recorded.
     */
    @Override
    public void onBackPressed()
    {

    }
}
