/*
 * Modal warning dialog tied to an Anasayfa; it shows a text and a close button in the app's
 * typeface and cannot be left by tapping outside or pressing back.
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

public class DialogBellek extends Dialog {

    private TextView txtUyari;
    private Button btnKapat;

    private Anasayfa anasayfa;

    public DialogBellek(@NonNull Context context, Anasayfa anasayfa) {
        super(context);
        this.anasayfa = anasayfa;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogbellek);
        setCanceledOnTouchOutside(false);

        txtUyari = findViewById(R.id.txtUyari);
        btnKapat = findViewById(R.id.btnKapat);

        // SplashScreen.face is read when the dialog is created, so it must already be set by then.
        txtUyari.setTypeface(SplashScreen.face);
        btnKapat.setTypeface(SplashScreen.face);

        btnKapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing passes the back action to Anasayfa first and then dismisses, so the only
                // way out also runs the activity's own back handling.
                anasayfa.onBackPressed();
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back key is ignored while the dialog is shown
    }

}
