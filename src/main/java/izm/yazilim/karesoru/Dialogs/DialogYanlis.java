/*
 * Shows a brief wrong-answer notice in the app font that closes itself about one second after it
 * is created, so callers only need to call show().
 */
package izm.yazilim.karesoru.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.TextView;

import izm.yazilim.karesoru.R;
import izm.yazilim.karesoru.SplashScreen;

public class DialogYanlis extends Dialog
{
    private TextView txtUyari;

    public DialogYanlis(@NonNull Context context)
    {
        super(context);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogyanlis);

        txtUyari = findViewById(R.id.txtUyari);
        txtUyari.setTypeface(SplashScreen.face);

        // Total and interval are both one second, so onTick has nothing to do and the only effect
        // is onFinish dismissing the dialog.
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished)
            {

            }

            public void onFinish()
            {
                cancel();
                dismiss();
            }
        }.start();
    }
}
