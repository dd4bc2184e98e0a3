/*
 * Dialog with a text and one button that opens the Bolumler activity. Unlike the other dialogs
 * here, it neither overrides onBackPressed nor calls setCanceledOnTouchOutside, so the back key
 * closes it without navigating.
 */
package izm.yazilim.karesoru.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import izm.yazilim.karesoru.Bolumler;
import izm.yazilim.karesoru.R;
import izm.yazilim.karesoru.SplashScreen;

public class DialogSonBolum extends Dialog {

    private TextView txtUyari;
    private Button btnBolumlereGit;

    public DialogSonBolum(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogsonbolum);

        txtUyari = findViewById(R.id.txtUyari);
        btnBolumlereGit = findViewById(R.id.btnBolumlereGit);

        txtUyari.setTypeface(SplashScreen.face);
        btnBolumlereGit.setTypeface(SplashScreen.face);

        btnBolumlereGit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and the activity is then started from its
                // context; Bolumler is launched with no extra data or flags.
                dismiss();
                Intent intent = new Intent(getContext(), Bolumler.class);
                getContext().startActivity(intent);
            }
        });
    }

}
