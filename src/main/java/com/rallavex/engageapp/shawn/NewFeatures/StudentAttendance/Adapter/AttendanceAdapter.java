/*
 * Binds one row per class record in the attendance list. Each row shows the class date and time,
 * the user's own attendance letter, the class sign-in state, and either the rating the user gave
 * or a prompt to rate. onBindViewHolder takes the last rating entry of the record and reads parent
 * or user fields from it depending on isParent. It then decides whether the class has not started
 * yet and passes these values to setUserAttendance, setClassStatus and setRatingStatus, which
 * style the badges. Taps on the rating area and on the video area both go to the shared listener
 * with the row position, so the listener must tell them apart by the clicked view.
 */
package com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.ClassAttendance;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.UserAttendanceRating;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.TimeConverter;
import com.rallavex.engageapp.shawn.Utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {

    /**
     * Rows in display order; the constructor stores the caller's list by reference, so the caller
     * must notify the adapter after changing it.
     */
    private final ArrayList<ClassAttendance> attendanceList;
    /**
     * Selects which rating fields are read: the p-prefixed ones when true, the u-prefixed ones
     * otherwise.
     */
    boolean isParent;
    public Context context;
    RecyclerItemClickListener.OnItemClickListener listener;
    /**
     * Attendance ids whose rows show the play video area; may be null, and only a non-empty list
     * changes that area's visibility.
     */
    public ArrayList<Integer> liveAttendanceIds;


    /**
     * Stores each argument as given; the listener may be null, since both click handlers test it
     * before calling.
     */
    public AttendanceAdapter(Context context, ArrayList<ClassAttendance> classesList,
                             RecyclerItemClickListener.OnItemClickListener listener,
                             ArrayList<Integer> liveAttendanceIds,  boolean isParent) {
        this.attendanceList = classesList;
        this.isParent = isParent;
        this.context = context;
        this.listener = listener;
        this.liveAttendanceIds = liveAttendanceIds;
    }

    @Override
    public AttendanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_attendance_record, parent, false);
        return new AttendanceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        final ClassAttendance classAttendance = attendanceList.get(position);
        // Stays null when the record has no ratings, so every value derived from it below falls
        // back to zero.
        UserAttendanceRating userAttendanceRating = null;

        if (!classAttendance.userAttendanceRatings.isEmpty()) {
            for (UserAttendanceRating rating : classAttendance.userAttendanceRatings) { // the last rating of the list is used
                userAttendanceRating = rating;
            }
        }

        // Zero means no rating was given; it selects the rate prompt below and hides the arrival
        // label.
        int uRatingTeacherArrival = 0;
        int uRatingTeacher = 0;

        if (userAttendanceRating != null) {
            if (isParent) {
                uRatingTeacherArrival = userAttendanceRating.pRatingTeacherArrival;
                uRatingTeacher = userAttendanceRating.pRatingTeacher;
            } else {
                uRatingTeacherArrival = userAttendanceRating.uRatingTeacherArrival;
                uRatingTeacher = userAttendanceRating.uRatingTeacher;
            }
        }

        // Row numbers are 1-based: position 0 shows 1.
        viewHolder.tvNo.setText(position + 1 + "");
        viewHolder.tvDate.setText(TimeConverter.sDsMD((int) (classAttendance.classDate)));
        viewHolder.tvStartTime.setText(TimeConverter.shortTime(classAttendance.teacher_start_time) + " - " + TimeConverter.shortTime(classAttendance.teacher_end_time));

        int tSignInStatus = classAttendance.signinStatus;
        // Defaults to 0 when no rating exists; only 1 or 2 turn the rate prompt red below.
        int uSignedStatus = 0;
        if (userAttendanceRating != null) {
            uSignedStatus = userAttendanceRating.userStatus;
        } else {
            uSignedStatus = 0;
        }
        boolean isFutureClass = false;
        long cTimeinSeconds = Math.round(System.currentTimeMillis() / 1000);
        // The current time is in epoch seconds, and teacher_start_time is multiplied by 60 before
        // it is added to the class date, so the start time is read as minutes: for example, 570
        // adds 34200 seconds. A class whose start is now or later counts as future.
        if (cTimeinSeconds <= classAttendance.teacher_class_date + (classAttendance.teacher_start_time * 60L)) {
            isFutureClass = true;
        }
        // Holds the same value as uSignedStatus and is passed to setUserAttendance as its status
        // argument.
        int classStatus = 0;
        if (userAttendanceRating != null) {
            classStatus = userAttendanceRating.userStatus;
        }
        // The three badges are styled from the values gathered above; the attendance and class
        // badges both depend on isFutureClass.
        setUserAttendance(viewHolder.tvUserAttendance,classStatus,classAttendance.signinStatus, isFutureClass);
        setClassStatus(viewHolder.tvStatus,classAttendance.signinStatus, isFutureClass);
        setRatingStatus(viewHolder.tvRankArrival, uRatingTeacherArrival, classAttendance.teacher_class_date, classAttendance.teacher_start_time);

        // No teacher rating yet, so the rate prompt replaces the number. The prompt is dark red
        // only when the class was signed (1, 4 or 5) and the user was present or late, meaning a
        // rating is due; otherwise it is grey.
        if (uRatingTeacher == 0) {
            if (tSignInStatus == 1 || tSignInStatus == 5 || tSignInStatus == 4) {
                if (uSignedStatus == 1 || uSignedStatus == 2) { // present or late
                    viewHolder.rvItem.setAlpha(1);
                    viewHolder.tvPleaseRate.setVisibility(View.VISIBLE);
                    viewHolder.tvPleaseRate.setTextColor(context.getResources().getColor(R.color.chart_darkRed));
                    viewHolder.tvRating.setVisibility(View.GONE);
                    viewHolder.rvItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    viewHolder.rvItem.setAlpha(1);
                    viewHolder.tvPleaseRate.setVisibility(View.VISIBLE);
                    viewHolder.tvPleaseRate.setTextColor(context.getResources().getColor(R.color.chart_darkGrey));
                    viewHolder.tvRating.setVisibility(View.GONE);
                    viewHolder.rvItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            } else {
                viewHolder.rvItem.setAlpha(1);
                viewHolder.tvPleaseRate.setVisibility(View.VISIBLE);
                viewHolder.tvPleaseRate.setTextColor(context.getResources().getColor(R.color.chart_darkGrey));
                viewHolder.tvRating.setVisibility(View.GONE);
                viewHolder.tvRating.setTextColor(context.getResources().getColor(R.color.chart_darkGrey));
                viewHolder.rvItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        } else { // rating decided
            // A rating that has been given shows its number on a faint green row at 0.7 alpha.
            viewHolder.rvItem.setAlpha((float) 0.7);
            viewHolder.tvRating.setText(uRatingTeacher + "");
            viewHolder.tvPleaseRate.setVisibility(View.GONE);
            viewHolder.tvRating.setVisibility(View.VISIBLE);
            viewHolder.rvItem.setBackgroundColor(Color.parseColor("#F5FFF5"));
        }

        // Runs after the rating block so a cancelled class always ends at 0.5 alpha, whatever
        // alpha that block set.
        if (classAttendance.signinStatus == 3) { //cancelled
            viewHolder.rvItem.setAlpha((float) 0.5);
        }

        if (liveAttendanceIds != null && !liveAttendanceIds.isEmpty()) {
            if(liveAttendanceIds.contains(classAttendance.attendanceId)) {
                viewHolder.llPlayVideo.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llPlayVideo.setVisibility(View.GONE);
            }
        }

        // Both click areas report the same adapter position, captured at bind time; the listener
        // distinguishes them by the view passed in.
        viewHolder.llRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        viewHolder.llPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    /**
     * Holds the row's child views, found once per inflated row so that binding does not search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNo, tvDate, tvStartTime, tvStatus, tvRating, tvPleaseRate, tvUserAttendance;
        TextView tvRankArrival;
        View rvItem;
        View llDateTime;
        LinearLayout llRating, llPlayVideo;

        public ViewHolder(View view) {
            super(view);
            tvNo = (TextView) view.findViewById(R.id.tvCancel);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            tvRating = (TextView) view.findViewById(R.id.tvRating);
            tvPleaseRate = (TextView) view.findViewById(R.id.tvPleaseRate);
            rvItem = (View) view.findViewById(R.id.rvItem);
            tvRankArrival = view.findViewById(R.id.tvRankArrival);
            llDateTime = view.findViewById(R.id.llDateTime);
            tvUserAttendance = view.findViewById(R.id.tvUserAttendance);
            llRating = view.findViewById(R.id.llRating);
            llPlayVideo = view.findViewById(R.id.llPlayVideo);
        }
    }


    public void setUserAttendance(TextView title,int status,int classStatus, boolean isFutureClass) {
        int skyColor;
        // The badge background must be a GradientDrawable in the layout, or the cast throws; its
        // fill and stroke are recolored on every bind.
        GradientDrawable drawable = (GradientDrawable) title.getBackground();
        // For a past class, signed states 1, 4 and 5 show X for status -1, while unsigned states
        // 0, 2, 3, 6 and 7 show a dash. A, E, P and L read the same in both groups.
        if(!isFutureClass) { //Class Happened
            if (classStatus == 1 || classStatus == 4 || classStatus == 5) {
                if (status == -1) {
                    title.setText("X");
                    skyColor = R.color.chart_darkRed;
                } else if (status == 0) {
                    title.setText("A");
                    skyColor = R.color.chart_darkRed;
                } else if (status == 3) {  //excused
                    title.setText("E");
                    skyColor = R.color.chart_blue;
                } else if (status == 1) {  //present
                    title.setText("P");
                    skyColor = R.color.chart_green;
                } else if (status == 2) {  //late
                    title.setText("L");
                    skyColor = R.color.chart_orange;
                } else {
                    skyColor = R.color.grey;
                }
            } else if (classStatus == 0 || classStatus == 3 || classStatus == 7 || classStatus == 2 || classStatus == 6) {
                if (status == -1) {
                    title.setText("-");
                    skyColor = R.color.chart_grey;
                } else if (status == 0) {
                    title.setText("A");
                    skyColor = R.color.chart_darkRed;
                } else if (status == 3) {  //excused
                    title.setText("E");
                    skyColor = R.color.chart_blue;
                } else if (status == 1) {  //present
                    title.setText("P");
                    skyColor = R.color.chart_green;
                } else if (status == 2) {  //late
                    title.setText("L");
                    skyColor = R.color.chart_orange;
                } else {
                    title.setText("-");
                    skyColor = R.color.chart_grey;
                }
            } else { //default
                skyColor = R.color.grey;
            }
        } else {
            // Any class that has not started yet shows a grey X, whatever the user's status.
            title.setText("X");
            skyColor = R.color.chart_grey;
        }
        // The color resource id is resolved to an ARGB color through the adapter's context.
        int backColor = ContextCompat.getColor(context, skyColor);

        // The fill is the chosen color lightened by a translucent white overlay, with a 1-pixel
        // stroke in the plain color; the text is always white.
        drawable.setColor(ColorUtils.compositeColors(Color.parseColor("#20ffffff"), backColor));
        drawable.setStroke((int) (1), backColor);
        title.setTextColor(Color.WHITE);
    }

    /**
     * Maps the teacher sign-in state to a label and color. Future classes override every state; 1,
     * 4 and 5 all read Signed; 3 and 7 both read Cancelled, but in orange and dark red
     * respectively; unrecognized values give Class Unknown.
     */
    public void setClassStatus(TextView title,int classStatus, boolean isFutureClass) {
        int skyColor;
        String status = "Cancelled";
        if(isFutureClass) {
            status = "Future Class";
            skyColor = R.color.chart_darkGrey;
        } else {
            if (classStatus == 0) {
                status = "Not Marked";
                skyColor = R.color.chart_darkRed;
            } else if (classStatus == 1) {
                status = "Signed";
                skyColor = R.color.chart_blue;
            } else if (classStatus == 2) {
                status = "Postponed";
                skyColor = R.color.chart_orange;
            } else if (classStatus == 3) {
                status = "Cancelled";
                skyColor = R.color.chart_orange;
            } else if (classStatus == 4 || classStatus == 5) {
                status = "Signed";
                skyColor = R.color.chart_blue;
            } else if (classStatus == 6) {
                status = "Excused";
                skyColor = R.color.chart_green;
            } else if (classStatus == 7) {
                status = "Cancelled";
                skyColor = R.color.chart_darkRed;
            } else {
                status = "Class Unknown";
                skyColor = R.color.chart_grey;
            }
        }

        int backColor = ContextCompat.getColor(context, skyColor);
        // Only the stroke and the text take the color; the background fill keeps whatever the
        // layout defines.
        GradientDrawable drawable = (GradientDrawable) title.getBackground();
        drawable.setStroke((int) (1), backColor);
        title.setTextColor(backColor);
        title.setText(status);
    }

    /**
     * Rating 0 clears and hides the label. Ratings 1 to 4 map to On Time, Late, Absent and Excused
     * with matching colors, and any other value maps to Unknown. Every nonzero case sets the text
     * and color and sets visibility to GONE.
     */
    public void setRatingStatus(TextView title,int rating,long classDate,int startTime) {

        if (rating == 0) {
            title.setVisibility(View.GONE);
            title.setText("");
        } else {
            String status = "Unknown";
            int skyColor;
            if (rating == 1) {
                status = "On Time";
                skyColor = R.color.chart_blue;
            } else if (rating == 2) {
                status = "Late";
                skyColor = R.color.chart_darkRed;
            } else if (rating == 3) {
                status = "Absent";
                skyColor = R.color.chart_darkRed;
            } else if (rating == 4) {
                status = "Excused";
                skyColor = R.color.chart_green;
            } else {
                status = "Unknown";
                skyColor = R.color.chart_grey;
            }

            int backColor = ContextCompat.getColor(context, skyColor);

            title.setVisibility(View.GONE);
            title.setTextColor(backColor);

            title.setText(status);
        }

    }

}
