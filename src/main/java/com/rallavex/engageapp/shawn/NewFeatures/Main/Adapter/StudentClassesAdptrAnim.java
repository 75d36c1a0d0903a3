/*
 * Drives the progress display of StudentClassesAdptr rows. A row whose position is beyond the
 * highest position seen so far counts up from 0 after a delay, and any other row gets its value
 * set at once. The last-seen position is shared across all rows of one adapter.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;
import com.rallavex.engageapp.util.AnimationUtil;

class StudentClassesAdptrAnim extends AnimationUtil   {
	RecyclerView mRecyclerView;
	
	/**
	 * Starts at -1 so that row 0 counts as new. For example, binding rows 0 to 5 animates each of
	 * them, and scrolling back to row 3 then sets its value directly.
	 */
	private int mLastPosition = -1;
	private static final int INIT_DELAY = 100;

	/**
	 * Set only in the constructor, so every animation waits INIT_DELAY milliseconds.
	 */
	private int mStartDelay;
	public int progress;
	public StudentClassesAdptrAnim(RecyclerView recyclerView) {
		this.mRecyclerView = recyclerView;

		mStartDelay = INIT_DELAY;
	}

	/**
	 * No per-holder setup is needed when a row is created.
	 */
	public void onCreateViewHolder(StudentClassesAdptr.ViewHolder holder) {

	}

	// Animates rows appearing for the first time; others get the progress set directly
	public void onBindViewHolder(StudentClassesAdptr.ViewHolder holder, int position, int progress) 
	{
		
		
		
		if (position > mLastPosition) {
			setAnimation(holder, mStartDelay, progress);
			mLastPosition = position;
		}
		else
		{
			holder.pbProgressBar.setProgress(progress);
			holder.tvPercentage.setText(progress+"%");
			
		}

	}

	private void setAnimation(final StudentClassesAdptr.ViewHolder holder, int startDelay, final int progress) 
	{
		Runnable animation = new Runnable() {
			
			@Override
			public void run() 
			{
				StaticHelperFunctions.animateProgressBar(holder.pbProgressBar, 0, progress);
				StaticHelperFunctions.animateTextView(holder.tvPercentage, 0, progress);
			}
		};
		// Posting on the RecyclerView runs the count-up on the UI thread after startDelay ms. Both
		// the bar and the text go from 0 to progress.
		mRecyclerView.postDelayed(animation, startDelay);

	}

}
