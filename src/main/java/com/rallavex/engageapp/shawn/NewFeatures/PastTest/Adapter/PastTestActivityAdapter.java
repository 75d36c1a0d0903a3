/*
 * Binds a list of past test attempts into RecyclerView rows inflated from rv_class_stats, one row
 * per PastTestItem in the list given to the constructor. The constructor resolves the colours once
 * from the owning TestDetailsAct, and onBindViewHolder uses them to tint the passed and perfect
 * badges. A single results_declared value, fixed for the adapter's life, decides whether every row
 * shows its badges and grade or is dimmed with them hidden.
 */
package com.rallavex.engageapp.shawn.NewFeatures.PastTest.Adapter;

import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.DataObjects.CSEAT.PastTestItem;
import com.rallavex.engageapp.shawn.NewFeatures.PastTest.TestDetailsAct;
import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

import java.util.ArrayList;

public class PastTestActivityAdapter extends RecyclerView.Adapter<PastTestActivityAdapter.ViewHolder> {

	/**
	 * Held by reference, not copied, so getItemCount and onBindViewHolder read whatever the list
	 * holds when the RecyclerView asks, and changes show only after a notify call.
	 */
	private final ArrayList<PastTestItem> pastTests;

	TestDetailsAct parent;
	int green,gold,red,grey,black,lightGrey;

	/**
	 * Zero means results are not out yet and any other value shows them; it applies to all rows
	 * alike.
	 */
	private int results_declared;

	public PastTestActivityAdapter(ArrayList<PastTestItem> pastTests, int results_declared, TestDetailsAct parent) {
		this.pastTests = pastTests;
		this.results_declared=results_declared;
		this.parent = parent;

		// Colours are resolved once here against the activity context, so each bind only builds a
		// filter from ints.
		green = ContextCompat.getColor(parent, R.color.CSEgreen);
		gold = ContextCompat.getColor(parent, R.color.CSEgold);
		red = ContextCompat.getColor(parent, R.color.CSEred);
		grey = ContextCompat.getColor(parent, R.color.CSEgrey);
		gold = ContextCompat.getColor(parent, R.color.CSEgold);
		lightGrey = ContextCompat.getColor(parent, R.color.CSElightGrey);
		black = ContextCompat.getColor(parent, R.color.black);

	}

	/**
	 * Caches the row's views by id so binding does not search the layout again for each row.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder{
		public TextView tvChapterName,tvExerciseAttempt,tvMaterial,tvProgress,tvNum,tvNumber;
		public ProgressBar progressBar;
		public ImageView ivTop,ivBottom;
		public TextView tvDateTime,tvDuration,tvBestGrade;
		public ImageView ivPassed,ivPerfect;

		public ViewHolder(@NonNull View view) {
			super(view);
			tvChapterName = view.findViewById(R.id.tvChapterName);
			tvExerciseAttempt = view.findViewById(R.id.tvExerciseAttempt);
			tvMaterial = view.findViewById(R.id.tvMaterial);
			tvProgress = view.findViewById(R.id.tvAvgProgress);
			progressBar = view.findViewById(R.id.progressBar);
			tvNum = view.findViewById(R.id.tvNum);
			tvNumber = view.findViewById(R.id.tvNum);
			tvDateTime = view.findViewById(R.id.tvDateTime);
			tvDuration = view.findViewById(R.id.tvDuration);
			tvBestGrade = view.findViewById(R.id.tvBestGrade);
			ivPassed = view.findViewById(R.id.ivPassed);
			ivPerfect = view.findViewById(R.id.ivPerfect);
		}
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_class_stats,viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

		PastTestItem ori = pastTests.get(position);

		// Rows are numbered from one, so position 0 shows "1".
		holder.tvNumber.setText("" + (position + 1));

		// A LightingColorFilter with the same colour as multiply and add lifts each channel to at
		// least that colour's value, tinting the icon green when passed is 1 or more and light
		// grey otherwise; the perfect badge works the same way with gold.
		if (ori.passed >= 1) holder.ivPassed.setColorFilter(new LightingColorFilter(green, green));
		else holder.ivPassed.setColorFilter(new LightingColorFilter(lightGrey, lightGrey));

		if (ori.perfect >= 1) holder.ivPerfect.setColorFilter(new LightingColorFilter(gold, gold));
		else holder.ivPerfect.setColorFilter(new LightingColorFilter(lightGrey, lightGrey));

		holder.tvDateTime.setText(StaticHelperFunctions.getDateMonthString(ori.test_date,true,true,true)+ ", "+StaticHelperFunctions.amPmFormat(ori.test_date));

		holder.tvDuration.setText(StaticHelperFunctions.timeDurationFormat(ori.user_test_time));

		// The int cast drops any fraction, so a grade of 87.9 would show as "87%".
		holder.tvBestGrade.setText((int)ori.grade+"%");

		// With results not declared, the row is half transparent and the badges and grade are
		// removed from layout, leaving only number, date and duration.
		if(results_declared==0){
			holder.itemView.setAlpha(0.5f);
			holder.ivPassed.setVisibility(View.GONE);
			holder.ivPerfect.setVisibility(View.GONE);
			holder.tvBestGrade.setVisibility(View.GONE);
		}
		else{
			holder.ivPassed.setVisibility(View.VISIBLE);
			holder.ivPerfect.setVisibility(View.VISIBLE);
			holder.tvBestGrade.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public int getItemCount() {
		return pastTests.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position gives each row its own view type, and since holders are pooled by
		// type, a holder is only reused for the same position.
		return position;
	}

}
