/*
 * Modal dialog with one button that sends the user to the app's system details screen, through
 * either SplashScreen or Anasayfa depending on which constructor built it. Outside touches and the
 * back key are both ignored, so the button is the only way to close it.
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

public class DialogDepolama extends Dialog {

    private TextView txtUyari;
    private Button btnTekrarDene;

    private Anasayfa anasayfa;
    private SplashScreen splashScreen;

    /**
     * Each constructor sets only its own activity field and leaves the other null; the click
     * handler relies on this to choose which activity opens the details screen.
     */
    public DialogDepolama(@NonNull Context context, SplashScreen splashScreen) {
        super(context);
        this.splashScreen = splashScreen;
    }

    public DialogDepolama(@NonNull Context context, Anasayfa anasayfa) {
        super(context);
        this.anasayfa = anasayfa;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogdepolama);
        setCanceledOnTouchOutside(false);

        txtUyari = findViewById(R.id.txtUyari);
        btnTekrarDene = findViewById(R.id.btnTekrarDene);

        txtUyari.setTypeface(SplashScreen.face);
        btnTekrarDene.setTypeface(SplashScreen.face);

        btnTekrarDene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null splashScreen wins; otherwise the Anasayfa variant is called with the
                // stored anasayfa. The dialog closes after either call.
                if(splashScreen!=null)
                    SplashScreen.startInstalledAppDetailsActivity(splashScreen);
                else
                    Anasayfa.startInstalledAppDetailsActivity(anasayfa);
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back key is ignored while the dialog is shown
    }

}
