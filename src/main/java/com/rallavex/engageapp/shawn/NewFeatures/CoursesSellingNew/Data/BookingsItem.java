/*
 * Holds one booking record; with no annotations, Gson's default naming fills each field from the
 * same-named JSON key, absent primitives stay zero and the boxed final_amount stays null.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data;

public class BookingsItem {
    public int payment_id,institution_id,package_id,student_bundle_status,payment_gateway,payment_scheme,is_free_enrolment;
    public String student_name,student_email,student_contact_number;
    public double amount,usd_amount,discount;
    public Double final_amount;
    public String institution_name,package_name,date_of_enrolment,date_of_commencement,payment_status;

}
