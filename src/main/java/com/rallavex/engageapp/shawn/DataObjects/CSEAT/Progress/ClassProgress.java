/*
 * Turns one class-progress packet into grid form: a header row of column ids and names, a weight
 * row, title spans and one row of parsed marks per student.
 */
package com.rallavex.engageapp.shawn.DataObjects.CSEAT.Progress;

import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT.ClassProgressPacket;

import java.util.ArrayList;

public class ClassProgress {
    public ArrayList<ColHeader> colHeaderRow;
    public ArrayList<Double> weightRow;
    public ArrayList<Title_ColSpan> title_ColSpan;
    public ArrayList<StudentData> studentDataRows;

    /**
     * weightRow and title_ColSpan keep the packet's own lists, not copies.
     */
    public ClassProgress(ClassProgressPacket.ClassProgress_ classProg) {
        colHeaderRow = ColHeader.createHeaderRow(classProg.column_headers);
        weightRow = classProg.points;
        title_ColSpan = classProg.title_colspan;
        studentDataRows = StudentData.createStudentRows(classProg.users, classProg.user_marks);
    }
}
