/*
 * Turns a list of ClassBolumler into RecyclerView cells inflated from bolumitem, reading the
 * current level and the font from SplashScreen statics, so SplashScreen must have run in the
 * process first. Each bind compares the level id with SplashScreen.uyeBolum to choose the
 * background and to either clear the click listener or install one that starts Bolum with the id
 * as the "bolumId" extra. The list is kept by reference, and getItemCount reads its size on each
 * call.
 */
package izm.yazilim.karesoru.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import izm.yazilim.karesoru.Bolum;
import izm.yazilim.karesoru.Classes.ClassBolumler;
import izm.yazilim.karesoru.R;
import izm.yazilim.karesoru.SplashScreen;

import java.util.ArrayList;

/**
 * One cell per level with its number and stored score. Levels past the member's current level are
 * locked; an open one starts Bolum.
 */
public class BolumAdapter extends RecyclerView.Adapter<BolumAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ClassBolumler> bolumlers;

    public BolumAdapter(Context context, ArrayList<ClassBolumler> bolumlers) {
        this.mContext = context;
        this.bolumlers = bolumlers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.bolumitem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final because the click listener below captures it; Bolum receives this id, not the
        // adapter position.
        final int bolumId = bolumlers.get(position).getBolumId();
        holder.txtBolumNo.setText(String.valueOf(bolumId));
        holder.txtBolumPuan.setText(String.valueOf(bolumlers.get(position).getBolumUyePuani()));

        // With uyeBolum 2, levels 1 and 2 are open and level 3 is locked, which is the case
        // BolumlerTest checks.
        if (bolumId > SplashScreen.uyeBolum) {
            holder.itemView.setBackgroundResource(R.drawable.bolumkilitli);
            // Cleared because holders are recycled: a holder bound earlier to an open level would
            // otherwise keep its listener and start a locked level.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bolumacik);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is the application's, so the level opens in a new task.
                    Intent intent = new Intent(mContext, Bolum.class);
                    intent.putExtra("bolumId", bolumId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return bolumlers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtBolumNo, txtBolumPuan;

        ViewHolder(View itemView) {
            super(itemView);
            txtBolumNo = itemView.findViewById(R.id.txtBolumNo);
            txtBolumPuan = itemView.findViewById(R.id.txtBolumPuan);
            // The font is set once per holder here, not again on each bind.
            txtBolumNo.setTypeface(SplashScreen.face);
            txtBolumPuan.setTypeface(SplashScreen.face);
        }
    }
}
