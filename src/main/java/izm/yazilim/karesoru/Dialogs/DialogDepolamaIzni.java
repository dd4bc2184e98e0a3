/*
 * Modal two-button dialog whose behaviour depends on hangisi and on which activity built it. With
 * hangisi 0 the confirm button is labelled as a settings link and opens the app's system details
 * screen. With any other value it reports a result of 1 to DepolamaSonuc. The reject button
 * reports 0 in both modes. Only one activity field is set, by the constructor used, and outside
 * touches and the back key are ignored.
 */
package izm.yazilim.karesoru.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import izm.yazilim.karesoru.Anasayfa;
import izm.yazilim.karesoru.R;
import izm.yazilim.karesoru.SplashScreen;

public class DialogDepolamaIzni extends Dialog {

    private TextView txtUyari;
    private Button btnOnay, btnRet;

    private Anasayfa anasayfa;
    private SplashScreen splashScreen;

    /**
     * Zero selects the settings mode; every other value, such as 1 or 2, selects the plain consent
     * mode, both for the button label and for the click action.
     */
    private int hangisi;

    public DialogDepolamaIzni(@NonNull Context context, SplashScreen splashScreen, int hangisi) {
        super(context);
        this.splashScreen = splashScreen;
        this.hangisi = hangisi;
    }

    public DialogDepolamaIzni(@NonNull Context context, Anasayfa anasayfa, int hangisi) {
        super(context);
        this.anasayfa = anasayfa;
        this.hangisi = hangisi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogdepolamaizni);
        setCanceledOnTouchOutside(false);

        txtUyari = findViewById(R.id.txtUyari);
        btnOnay = findViewById(R.id.btnOnay);
        btnRet = findViewById(R.id.btnRet);

        txtUyari.setTypeface(SplashScreen.face);
        btnOnay.setTypeface(SplashScreen.face);
        btnRet.setTypeface(SplashScreen.face);

        if(hangisi == 0)
            btnOnay.setText(getContext().getResources().getString(R.string.btnAyarlaraGit));
        else
            btnOnay.setText(getContext().getResources().getString(R.string.btnIzinOnay));

        btnOnay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hangisi == 0)
                {
                    if(splashScreen!=null)
                        SplashScreen.startInstalledAppDetailsActivity(splashScreen);
                    else
                        Anasayfa.startInstalledAppDetailsActivity(anasayfa);
                }
                else
                {
                    // This branch tests anasayfa first while the others test splashScreen first;
                    // since only one of the two is non-null, either order reaches the same
                    // activity.
                    if(anasayfa!=null)
                        anasayfa.DepolamaSonuc(1);
                    else
                        splashScreen.DepolamaSonuc(1);
                }
                dismiss();
            }
        });

        btnRet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejection reports 0 whatever hangisi is, and the dialog is dismissed only after
                // the callback returns.
                if(splashScreen!=null)
                    splashScreen.DepolamaSonuc(0);
                else
                    anasayfa.DepolamaSonuc(0);
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back key is ignored while the dialog is shown
    }

}
