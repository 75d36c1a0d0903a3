/*
 * Holds one taught topic's id and name, as parsed from a ClassAttendance topic list.
 */
package com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data;

public class ClassTopicItemReceived {
    public int topicId;
    public String topicName;

    public ClassTopicItemReceived(int topicId, String topicName)
    {
        this.topicId = topicId;
        this.topicName = topicName;
    }
}
