package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.StudentStatsItem;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.TestRankPkt;

import java.util.ArrayList;

/**
 * Lists class members by rank. Exactly one of the two lists drives the rows: student stats when
 * non-null, otherwise test rank items.
 */
public class StudentRankAdapter extends RecyclerView.Adapter<StudentRankAdapter.ViewHolder> {
    // if students is null it means it is test rank
    private final ArrayList<StudentStatsItem> studentStats;
    ArrayList<TestRankPkt.TestRankItem> rankList;
    Context context;
    int userId;

    public StudentRankAdapter(ArrayList<StudentStatsItem> profiles,ArrayList<TestRankPkt.TestRankItem> rankList, Context context, int userId) {
        studentStats = profiles;
        this.context = context;
        this.userId = userId;
        this.rankList = rankList;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.rv_rank, parent, false);
        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The two branches differ only in data source and in the last column; keep the tie
        // labelling identical in both.
        if(studentStats != null) {
            StudentStatsItem student = studentStats.get(position);
            // A row is shown as tied ("T" prefix) when its rank equals the next row's rank or the
            // previous row's rank. Example: ranks 1,2,2,3 display as 1, T2, T2, 3.
            if (position + 1 < studentStats.size()) {
                if (student.rank == studentStats.get(position + 1).rank) {
                    viewHolder.tvNum.setText("T"+student.rank);
                } else if (position > 0 && student.rank == studentStats.get(position - 1).rank) {
                    viewHolder.tvNum.setText("T"+student.rank);
                } else {
                    viewHolder.tvNum.setText("" + student.rank);
                }
            } else {
                // The last row has no next row, so only the previous row can mark it as tied.
                if (position > 0 && studentStats.get(position - 1).rank == student.rank){
                    viewHolder.tvNum.setText("T"+student.rank);
                }
                else {
                    viewHolder.tvNum.setText("" + student.rank);
                }
            }

            // The current user's row is highlighted; other rows get the holder's default colours
            // back, since holders are recycled.
            if (student.id == userId){
                viewHolder.llItem.setBackground(context.getResources().getDrawable(R.drawable.rounded_border_maincolor));
                viewHolder.tvNum.setTextColor(Color.WHITE);
                viewHolder.tvName.setTextColor(Color.WHITE);
                viewHolder.tvAttempts.setTextColor(Color.WHITE);
            } else {
                viewHolder.showDefaultColours();
            }

            viewHolder.tvName.setText(student.name);
            viewHolder.tvAttempts.setText(student.userAttempts + "");
        }
        else{
            // Test rank mode: rankList must be non-null here, or this throws.
            TestRankPkt.TestRankItem student = rankList.get(position);
            if (position + 1 < rankList.size()) {
                if (student.rank == rankList.get(position + 1).rank) {
                    viewHolder.tvNum.setText("T"+student.rank);
                } else if (position > 0 && student.rank == rankList.get(position - 1).rank) {
                    viewHolder.tvNum.setText("T"+student.rank);
                } else {
                    viewHolder.tvNum.setText("" + student.rank);
                }
            } else {
                if (position > 0 && rankList.get(position - 1).rank == student.rank)
                    viewHolder.tvNum.setText("T" + student.rank);
                else
                    viewHolder.tvNum.setText("" + student.rank);
            }

            if (student.user_id == userId){
                viewHolder.llItem.setBackground(context.getResources().getDrawable(R.drawable.rounded_border_maincolor));
                viewHolder.tvNum.setTextColor(Color.WHITE);
                viewHolder.tvName.setTextColor(Color.WHITE);
                viewHolder.tvAttempts.setTextColor(Color.WHITE);
            } else {
                viewHolder.showDefaultColours();
            }

            viewHolder.tvName.setText(student.name);
            String best_mark,total_mark;
            // A null mark is shown as "-", so an ungraded score reads "-/-".
            if(student.best_mark == null)
                best_mark = "-";
            else
                best_mark = student.best_mark;

            if(student.total_mark == null)
                total_mark = "-";
            else
                total_mark = student.total_mark;
            viewHolder.tvAttempts.setText(best_mark + "/" + total_mark);

            // Parsing throws NumberFormatException for any mark that is not numeric, and the
            // results are not used after this.
            Double bestMark, totalMark;
            if(best_mark.equals("-"))
                bestMark = 0.0;
            else
                bestMark = Double.parseDouble(best_mark);
            if(total_mark.equals("-"))
                totalMark = 0.0;
            else
                totalMark = Double.parseDouble(total_mark);
        }
    }
    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // Follows the same rule as onBindViewHolder: stats if present, otherwise rankList.
        if(studentStats != null)
        return studentStats.size();
        else
            return rankList.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row

        public TextView tvNum;
        public TextView tvName;
        public TextView tvAttempts;
        public TextView tvProgress;
        public LinearLayout llItem;
        public Drawable defaultBackground;
        public ColorStateList defaultNumColors, defaultNameColors, defaultAttemptsColors;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            tvNum = itemView.findViewById(R.id.tvNum);
            tvName = itemView.findViewById(R.id.tvName);
            tvAttempts = itemView.findViewById(R.id.tvAttempts);
            llItem = itemView.findViewById(R.id. llItem);
            defaultBackground = llItem.getBackground();
            defaultNumColors = tvNum.getTextColors();
            defaultNameColors = tvName.getTextColors();
            defaultAttemptsColors = tvAttempts.getTextColors();
        }

        /** The row's own background and text colours, as the layout gives them. */
        public void showDefaultColours() {
            llItem.setBackground(defaultBackground);
            tvNum.setTextColor(defaultNumColors);
            tvName.setTextColor(defaultNameColors);
            tvAttempts.setTextColor(defaultAttemptsColors);
        }
    }
}
