/*
 * Binds a mixed list of lesson entries to RecyclerView rows, using one of two row layouts
 * depending on each entry's lessonType. getItemViewType reports that lessonType, and
 * onCreateViewHolder inflates the matching material or test layout. onBindViewHolder then casts
 * both the entry and the holder to the matching pair and fills in numbering, status icons, dimming
 * and a lock icon. payment_id and enrolledAsFreePreview are fixed at construction and apply to
 * every row, while itemStateArray keeps a viewed flag for each position across binds.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Adapter;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.LessonItem;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.MaterialsItem;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.TestItem;
import com.rallavex.engageapp.util.Constants;

import java.util.ArrayList;

public class LessonPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as the caller's list, so every position passed to the bind and type methods indexes
     * straight into it.
     */
    private final ArrayList<LessonItem> lessonItems;
    Context context;
    /**
     * Zero and nonzero are the only distinction the lock logic makes on this value.
     */
    int payment_id;
    /**
     * Only consulted together with an entry's free_preview_allowed flag when deciding whether to
     * hide the lock.
     */
    boolean enrolledAsFreePreview;
    /**
     * Keyed by adapter position; each material bind overwrites its entry from userViews before
     * reading it back.
     */
    private SparseBooleanArray itemStateArray = new SparseBooleanArray();

    public LessonPlanAdapter(ArrayList<LessonItem> items, int payment_id, boolean enrolledAsFreePreview, Context context) {
        lessonItems = items;
        this.context = context;
        this.payment_id = payment_id;
        this.enrolledAsFreePreview = enrolledAsFreePreview;

    }

    /**
     * Only TYPE_MATERIALS and TYPE_TEST produce a holder; for any other value holder stays null,
     * so every lessonType in the list must be one of these two constants.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType ==Constants.TYPE_MATERIALS){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_material_item, parent, false);
            holder = new ViewHolderMaterialType(view);
        }
        else if (viewType == Constants.TYPE_TEST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_test_item, parent, false);
            holder = new ViewHolderTestType(view);
        }
        return holder;

    }
    /**
     * The holder's view type picks the branch, and that view type came from
     * lessonItems.get(position).lessonType, which is what makes the casts below line up.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int viewType=holder.getItemViewType();

        if (viewType ==Constants.TYPE_MATERIALS){
            // An entry whose lessonType is TYPE_MATERIALS must actually be a MaterialsItem, or
            // this cast throws ClassCastException.
            final MaterialsItem msgItem = (MaterialsItem) lessonItems.get(position);
            final ViewHolderMaterialType viewHolderMaterialType = (ViewHolderMaterialType) holder;

            // The addition runs before the string concatenation, so position 0 shows "1" rather
            // than "01".
            viewHolderMaterialType.tvNumber.setText(position+1+"");
            viewHolderMaterialType.tvMaterialName.setText(msgItem.name);
            // Both branches set visibility explicitly because holders are reused for other rows
            // and would otherwise keep the previous row's state.
            if(msgItem.is_prerequisite == 1){
                viewHolderMaterialType.tvPrerequisite.setVisibility(View.VISIBLE);
            }
            else {
                viewHolderMaterialType.tvPrerequisite.setVisibility(View.GONE);
            }
            // A row counts as viewed when userViews is above zero, for example 3 views shows "3"
            // with a green eye, while 0 shows "-" with a light grey eye.
            if (msgItem.userViews > 0)
                itemStateArray.put(position, true);
            else
                itemStateArray.put(position, false);
            if(!itemStateArray.get(position,false)){
                viewHolderMaterialType.tvNumView.setText("-");
                viewHolderMaterialType.ivViewed.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSElightGrey),
                        context.getResources().getColor(R.color.CSElightGrey)));
            }
            else {
                viewHolderMaterialType.ivViewed.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSEgreen),
                        context.getResources().getColor(R.color.CSEgreen)));
                viewHolderMaterialType.tvNumView.setText(msgItem.userViews+"");
            }
            // Entries with availability 0 are drawn at half opacity; any other value restores full
            // opacity on a reused row.
            if (msgItem.availability == 0){
                viewHolderMaterialType.llMaterialItem.setAlpha(0.5f);
            }
            else {
                viewHolderMaterialType.llMaterialItem.setAlpha(1.0f);
            }

            // The material icon is picked by comparing materialType with exact MIME strings, so
            // "video/mp4" gets the video icon and "audio/mpeg" gets the audio icon.
            if (msgItem.materialType.equals("video/mp4")){
                viewHolderMaterialType.ivMaterialtype.setImageDrawable(context.getResources().getDrawable(R.drawable.video));
                viewHolderMaterialType.ivMaterialtype.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.mainColor),
                        context.getResources().getColor(R.color.mainColor)));
            }
            else if (msgItem.materialType.equals("audio/mpeg")){
                viewHolderMaterialType.ivMaterialtype.setImageDrawable(context.getResources().getDrawable(R.drawable.audio));
                viewHolderMaterialType.ivMaterialtype.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.mainColor),
                        context.getResources().getColor(R.color.mainColor)));
            }
            else if (Constants.getImageFormat().contains(msgItem.materialType)){
                viewHolderMaterialType.ivMaterialtype.setImageDrawable(context.getResources().getDrawable(R.drawable.image));
                viewHolderMaterialType.ivMaterialtype.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.mainColor),
                        context.getResources().getColor(R.color.mainColor)));
            }
            else if (msgItem.materialType.equals("youtube")){
                viewHolderMaterialType.ivMaterialtype.setImageDrawable(context.getResources().getDrawable(R.drawable.youtube_icon));
            }
            else {
                viewHolderMaterialType.ivMaterialtype.setImageDrawable(context.getResources().getDrawable(R.drawable.document));
                viewHolderMaterialType.ivMaterialtype.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.mainColor),
                        context.getResources().getColor(R.color.mainColor)));
            }

            // Taken together, the lock is hidden when payment_id is 0 or free_preview_allowed is
            // 1, and shown only when payment_id is nonzero and free_preview_allowed is not 1. For
            // example, payment_id 7 with the flag 0 shows the lock, while payment_id 0 hides it
            // whatever the flag is.
            if((payment_id != 0 && msgItem.free_preview_allowed == 1) || (payment_id == 0)){
                if (enrolledAsFreePreview && msgItem.free_preview_allowed == 1){
                    viewHolderMaterialType.ivLock.setVisibility(View.GONE);
                }
                else if (payment_id != 0 && msgItem.free_preview_allowed == 1) {
                    viewHolderMaterialType.ivLock.setVisibility(View.GONE);
                }
                else if (payment_id != 0) {
                    viewHolderMaterialType.ivLock.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolderMaterialType.ivLock.setVisibility(View.GONE);
                }
            }
            else {
                viewHolderMaterialType.ivLock.setVisibility(View.VISIBLE);
            }


        }
        else if (viewType == Constants.TYPE_TEST) {
            // The same pairing rule applies here: a TYPE_TEST entry must be a TestItem.
            final TestItem msgItem = (TestItem) lessonItems.get(position);
            final ViewHolderTestType viewHolderTestType = (ViewHolderTestType) holder;

            viewHolderTestType.tvNumber.setText(position+1+"");
            viewHolderTestType.tvExerName.setText(msgItem.name);
            if(msgItem.is_prerequisite == 1){
                viewHolderTestType.tvPrerequisite.setVisibility(View.VISIBLE);
            }
            else {
                viewHolderTestType.tvPrerequisite.setVisibility(View.GONE);
            }
            // Any passed or perfect value of at least 1 tints the icon (green or gold); this tint
            // can still be reset to grey by the resultsDeclared check further down.
            if (msgItem.passed >= 1){
                viewHolderTestType.ivPassed.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSEgreen),
                        context.getResources().getColor(R.color.CSEgreen)));
            }
            else {
                viewHolderTestType.ivPassed.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSElightGrey),
                        context.getResources().getColor(R.color.CSElightGrey)));
            }
            if (msgItem.perfect >= 1){
                viewHolderTestType.ivPerfect.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSEgold),
                        context.getResources().getColor(R.color.CSEgold)));
            }
            else {
                viewHolderTestType.ivPerfect.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSElightGrey),
                        context.getResources().getColor(R.color.CSElightGrey)));
            }
            // The milestone icon is grey on every test row, regardless of the entry's data.
            viewHolderTestType.ivMilestone.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSElightGrey),
                    context.getResources().getColor(R.color.CSElightGrey)));

            if (msgItem.availability == 0){
                viewHolderTestType.llTestItem.setAlpha(0.5f);
            }
            else {
                viewHolderTestType.llTestItem.setAlpha(1.0f);
            }
            // With no attempts both counters show "-" in grey. Otherwise the attempt count and
            // best grade are shown, for example timesTaken 2 and bestGrade 85 display "2" and
            // "85%".
            if (msgItem.timesTaken == 0){
                viewHolderTestType.tvExerAttempts.setText("-");
                viewHolderTestType.tvBestGrade.setText("-");
                viewHolderTestType.tvExerAttempts.setTextColor(context.getResources().getColor(R.color.CSEgrey));
                viewHolderTestType.tvBestGrade.setTextColor(context.getResources().getColor(R.color.CSEgrey));
            }
            else {
                viewHolderTestType.tvExerAttempts.setText(msgItem.timesTaken+"");
                viewHolderTestType.tvBestGrade.setText(msgItem.bestGrade+"%");
                // A failed test colors only the grade red. A passed one turns the name and
                // attempts black and the grade green, and a perfect result additionally greys the
                // name and attempts.
                if (msgItem.passed == 0){
                    viewHolderTestType.tvBestGrade.setTextColor(context.getResources().getColor(R.color.CSEred));
                }
                else {
                    viewHolderTestType.tvExerName.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolderTestType.tvExerAttempts.setTextColor(context.getResources().getColor(R.color.black));
                    if (msgItem.perfect == 0){
                        viewHolderTestType.tvBestGrade.setTextColor(context.getResources().getColor(R.color.CSEgreen));
                    }
                    else {
                        viewHolderTestType.tvBestGrade.setTextColor(context.getResources().getColor(R.color.CSEgreen));
                        viewHolderTestType.tvExerName.setTextColor(context.getResources().getColor(R.color.CSEgrey));
                        viewHolderTestType.tvExerAttempts.setTextColor(context.getResources().getColor(R.color.CSEgrey));
                    }
                }
            }
            // Runs after the pass and grade styling on purpose: when results are not declared it
            // overrides both icons and the grade text back to grey and "-", while keeping the
            // attempt count.
            if (msgItem.resultsDeclared == 0){
                viewHolderTestType.ivPassed.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSElightGrey),
                        context.getResources().getColor(R.color.CSElightGrey)));
                viewHolderTestType.ivPerfect.setColorFilter(new LightingColorFilter(context.getResources().getColor(R.color.CSElightGrey),
                        context.getResources().getColor(R.color.CSElightGrey)));
                viewHolderTestType.tvBestGrade.setText("-");
                viewHolderTestType.tvBestGrade.setTextColor(context.getResources().getColor(R.color.CSEgrey));

            }

            // Lock rule identical to the material branch, using the test's free_preview_allowed
            // flag.
            if((payment_id != 0 && msgItem.free_preview_allowed == 1) || (payment_id == 0)){
                if (enrolledAsFreePreview && msgItem.free_preview_allowed == 1){
                    viewHolderTestType.ivLock.setVisibility(View.GONE);
                }
                else if (payment_id != 0 && msgItem.free_preview_allowed == 1) {
                    viewHolderTestType.ivLock.setVisibility(View.GONE);
                }
                else if (payment_id != 0) {
                    viewHolderTestType.ivLock.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolderTestType.ivLock.setVisibility(View.GONE);
                }
            }
            else {
                viewHolderTestType.ivLock.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public int getItemCount() {
        return lessonItems.size();
    }

    /**
     * The returned lessonType value drives both onCreateViewHolder and the branch chosen in
     * onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        return lessonItems.get(position).lessonType;
    }


    /**
     * Looks up the material row's views once per inflated layout so binding does not repeat
     * findViewById.
     */
    public static class ViewHolderMaterialType extends RecyclerView.ViewHolder {
        public TextView tvMaterialName, tvNumber,tvNumView, tvPrerequisite;
        public ImageView ivViewed, ivMaterialtype, ivLock;
        public LinearLayout llMaterialItem;

        public ViewHolderMaterialType(View view) {
            super(view);
            tvMaterialName = view.findViewById(R.id.tvMaterialName);
            tvNumber = view.findViewById(R.id.tvNum);
            ivViewed = view.findViewById(R.id.ivViewed);
            tvNumView = view.findViewById(R.id.tvNumView);
            llMaterialItem = view.findViewById(R.id.llMaterialItem);
            ivMaterialtype = view.findViewById(R.id.ivMaterialtype);
            ivLock = view.findViewById(R.id.ivLock);
            tvPrerequisite = view.findViewById(R.id.tvPrerequisite);

        }
    }

    /**
     * Test row views; tvNumber reads R.id.tvNum from rv_test_item.
     */
    public static class ViewHolderTestType extends RecyclerView.ViewHolder {
        public TextView tvPrerequisite, tvExerAttempts,tvBestGrade, tvExerName, tvNumber;
        public ImageView ivPassed, ivPerfect, ivMilestone, ivLock;
        public LinearLayout llTestItem;

        public ViewHolderTestType(View view) {
            super(view);
            tvExerAttempts = view.findViewById(R.id.tvExerAttempts);
            tvBestGrade = view.findViewById(R.id.tvBestGrade);
            tvExerName = view.findViewById(R.id.tvExerName);
            tvNumber = view.findViewById(R.id.tvNum);
            ivPassed = view.findViewById(R.id.ivPassed);
            ivPerfect = view.findViewById(R.id.ivPerfect);
            ivMilestone = view.findViewById(R.id.ivMilestone);
            llTestItem = view.findViewById(R.id.llTestItem);
            ivLock = view.findViewById(R.id.ivLock);
            tvPrerequisite = view.findViewById(R.id.tvPrerequisite);
        }
    }

}
