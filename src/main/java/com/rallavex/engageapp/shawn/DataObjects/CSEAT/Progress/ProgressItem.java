/*
 * Parses one student's mark cell from loosely typed values into a grade percentage, points and
 * display strings, using -1 for a value that was absent.
 */
package com.rallavex.engageapp.shawn.DataObjects.CSEAT.Progress;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ProgressItem {
    public int attempts;
    public double mark;
    public double total_marks;
    public double total_points;
    public int passed = -1;
    public int grade = -1;

    public double points;
    
    public String pts_string;
    public String mark_string;

    public ProgressItem(Object mark, Object total_marks, Object total_points, Object attempts, Object passed, Object points) {
        this.mark = (mark == null) ? -1.0 : Double.parseDouble(mark.toString());
        this.total_marks = (total_marks == null) ? -1.0 : Double.parseDouble(total_marks.toString());
        this.total_points = (total_points == null) ? -1.0 : Double.parseDouble(total_points.toString());
        // Any argument may be null, giving -1, or anything whose text parses as a number; attempts
        // and passed are truncated, so "2.0" becomes 2.
        this.attempts = (attempts == null) ? -1: Double.valueOf(Double.parseDouble(attempts.toString())).intValue();
        this.passed = (passed == null) ? -1 : Double.valueOf(Double.parseDouble(((Object)passed).toString())).intValue();

        if (this.mark != -1.0) {
            // Example: mark 8, total_marks 10, total_points 5 give grade 80, points 4.0,
            // pts_string "4.0" and mark_string "8/10"; "###.##" prints at most two decimals and
            // drops trailing zeros.
            grade = (int) Math.round(this.mark / this.total_marks * 100.0);
            this.points = (this.mark / this.total_marks) * this.total_points;
            pts_string = String.format("%.1f", this.points);

            NumberFormat formatter = new DecimalFormat("###.##");
            mark_string = formatter.format(this.mark) + "/" + formatter.format(this.total_marks);
        } else if (this.total_points != -1.0) {
            // No mark: grade comes from the awarded points
            NumberFormat formatter = new DecimalFormat("###.##");
            // Example: points 3 over total_points 4 gives grade 75 and pts_string "3". With mark
            // and total_points both absent, grade stays -1 and both strings stay null.
            grade = (int) Math.round(Double.parseDouble(points.toString()) / this.total_points * 100.0);
            pts_string = String.format(formatter.format(points));
        }

    }
}
