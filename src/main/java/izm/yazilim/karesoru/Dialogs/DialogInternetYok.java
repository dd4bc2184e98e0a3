/*
 * Modal no-connection dialog tied to an Anasayfa, showing a warning and a retry button in the
 * app's typeface. Outside touches and the back key do nothing, so retry is the only exit.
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

public class DialogInternetYok extends Dialog {

    private TextView txtUyari;
    private Button btnTekrarDene;

    private Anasayfa anasayfa;

    public DialogInternetYok(@NonNull Context context, Anasayfa anasayfa) {
        super(context);
        this.anasayfa = anasayfa;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialoginternetyok);
        setCanceledOnTouchOutside(false);

        txtUyari = findViewById(R.id.txtUyari);
        btnTekrarDene = findViewById(R.id.btnTekrarDene);

        txtUyari.setTypeface(SplashScreen.face);
        btnTekrarDene.setTypeface(SplashScreen.face);

        btnTekrarDene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns Anasayfa.Kontroller and then dismisses this dialog whatever those
                // checks find, so any further prompt has to come from Kontroller itself.
                anasayfa.Kontroller();
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back key is ignored while the dialog is shown
    }

}
