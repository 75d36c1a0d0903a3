/*
 * RecyclerView adapter that lists accounts. Each row shows one AccountListItem's name with its
 * user name, and every row except the last has a divider under it.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Login.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;

import java.util.ArrayList;

public class LoginActAdapter extends RecyclerView.Adapter<LoginActAdapter.ViewHolder>{

    /**
     * The caller's list, kept by reference; getItemCount and binding read it directly, so changes
     * to it must be followed by notifying the adapter.
     */
    private ArrayList<AccountListItem> accounts;
    private Context mContext;

    public LoginActAdapter(Context mContext, ArrayList<AccountListItem> accounts) {
        this.accounts = accounts;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rv_accounts_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Both divider states are set below because holders are recycled; a holder that last
        // showed the final row would otherwise keep its divider hidden.
        final AccountListItem item = accounts.get(i);

        // For name "n" and userName "u" the row reads "n (u)".
        viewHolder.tvName.setText(item.name + " (" + item.userName + ")");

        // Hide the divider on the last row only
        if(i == getItemCount()-1)
            viewHolder.view.setVisibility(View.GONE);
        else
            viewHolder.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        // Adds nothing beyond the default behaviour.
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        View view;

        /**
         * The text view and divider are looked up once per holder, so binding does no view
         * searches.
         */
        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            view = itemView.findViewById(R.id.view);
        }
    }
}
