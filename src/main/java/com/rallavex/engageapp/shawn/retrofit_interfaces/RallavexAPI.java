/*
 * Retrofit declaration of the app's server routes: each method maps one path to a Call whose reply
 * is converted into the declared packet type by the Retrofit instance's converter. Most writes
 * send their whole payload as one form field or multipart part named JSONString, which the caller
 * builds. Calls made for a signed-in user carry APIKEY and ORGID headers, while login, signup,
 * password, public catalogue and meta routes send none. Nothing goes out until the caller executes
 * or enqueues the returned Call, and each Call runs only once, so a retry needs a clone.
 */
package com.rallavex.engageapp.shawn.retrofit_interfaces;

import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Attendance.data.ClassAttendancePkt;
import com.rallavex.engageapp.shawn.NewFeatures.AdminFeatures.Lookup.Data.ClassUsersPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.LessonPlanPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.LiveClassPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.MasterClassPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.RankListPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.StudentMaterialPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.TestRankPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.VideoItemPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.PaytmTransactionResponsePkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.SupportPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSelling.Data.TransactionSuccessPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundlePkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.CoursesPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.CurriculumPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.FeesTemplatePkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.FreePreviewPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.InstitutionBookingPkt;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.InstitutionPkt;
import com.rallavex.engageapp.shawn.NewFeatures.LiveClass.Data.ZoomKeysPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.LoginPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Login.data.UserMetaPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MainPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MasterBatchPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.RecoverPasswordPkt;
import com.rallavex.engageapp.shawn.NewFeatures.ResetPassword.Data.VerifiedOtpResponsePkt;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.AdminProfileData;
import com.rallavex.engageapp.shawn.NewFeatures.Settings.Data.IdCardPkt;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.InstituteCoursesPkt;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.ResourcesPkt;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SelectExamPkt;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SignUpResponsePkt;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.SocialSignInResponsePkt;
import com.rallavex.engageapp.shawn.NewFeatures.SignUp.Data.StatesPkt;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data.ClassAttendListPkt;
import com.rallavex.engageapp.shawn.NewFeatures.StudentAttendance.data.StudentClassAttendPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Test.POJO.OnlineTestAttemptPkt;
import com.rallavex.engageapp.shawn.NewFeatures.Test.POJO.PaperPasedPastTestAttemptPkt;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data.ClassListCaptureImgPkt;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data.PictureUploadPkt;
import com.rallavex.engageapp.shawn.NewFeatures.UserMgmt.data.UsrImgStatsPkt;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.BasePacket;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT.ClassPacket;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT.ExercisePacket;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT.PastTestListPacket;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.CSEAT.SectionPacket;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.ExerciseAssignmentPacket;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.SplashPacket;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.UploadFilePacket;
import com.rallavex.engageapp.shawn.retrofit_model.ReceivePacket.VersionPkt;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RallavexAPI {
    @POST("login")
    @FormUrlEncoded
    Call<LoginPkt> login(@Field("JSONString") String jsonEncString);

    /**
     * Only APIKEY is sent, with no ORGID and no body. Retrofit drops a header whose value is null
     * rather than sending it empty.
     */
    @POST("user/logout")
    Call<BasePacket> logout(@Header("APIKEY") String api_key);

    @Multipart
    @POST("user/{user_id}/profilepicture")
    Call<PictureUploadPkt> uploadUserImage(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("user_id") int user_id, @Part MultipartBody.Part photo);

    /**
     * Public route with no headers; the int argument named class_id fills the
     * institution_bundle_id segment of the path.
     */
    @GET("public/tutor/courses/all/{institution_bundle_id}")
    Call<CoursesPkt> getCourseId(@Path("institution_bundle_id") int class_id);

    @POST("forgotpassword/otp")
    @FormUrlEncoded
    Call<RecoverPasswordPkt> getResetOtp(@Field("JSONString") String jsonEncString);

    /**
     * Same route as getStudentMaterials, but it sends no class_id query and parses the reply as
     * VideoItemPkt, so a change to this server path affects both methods.
     */
    @GET("student/materials/{id}")
    Call<VideoItemPkt> getFileDetails(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("id") int material_id);

    @GET("meta/states/new")
    Call<StatesPkt> getStatesOfIndia();

    @POST("resetpassword/otp")
    @FormUrlEncoded
    Call<VerifiedOtpResponsePkt> verifyResetOtp(@Field("JSONString") String jsonEncString);

    @FormUrlEncoded
    @POST("organization/user/{class_id}")
    Call<BasePacket> editUserProfileUpdate(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("class_id") int class_id, @Field("JSONString") String jsonEncString);

    @FormUrlEncoded
    @POST("user/changepassword")
    Call<BasePacket> passUpdateRequest(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Field("JSONString") String jsonEncString);

    @FormUrlEncoded
    @POST("enrollforfree")
    Call<FreePreviewPkt> enrollForFree(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Field("JSONString") String jsonEncString);

    /**
     * Shares its route with submitExercise, but sends form fields, including new_test, instead of
     * a multipart file. The path id comes first here, which Retrofit accepts because each argument
     * is bound by its annotation and not by its position.
     */
    @FormUrlEncoded
    @POST("exercises/{exercise_id}/attempt")
    Call<OnlineTestAttemptPkt> saveExercise(@Path("exercise_id") int exercise_id, @Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Field("JSONString") String jsonEncString, @Field("new_test") String new_test);

    @FormUrlEncoded
    @POST("quizzes/{quiz_id}/attempt")
    Call<OnlineTestAttemptPkt> saveQuiz(@Path("quiz_id") int quiz_id, @Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Field("JSONString") String jsonEncString, @Field("new_test") String new_test);

    /**
     * Here JSONString is a RequestBody part, so the caller must wrap the string with a media type;
     * the answer sheet arrives as a prebuilt MultipartBody.Part.
     */
    @Multipart
    @POST("exercises/{exercise_id}/attempt")
    Call<OnlineTestAttemptPkt> submitExercise(@Path("exercise_id") int exercise_id, @Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Part("JSONString") RequestBody jsonEncString, @Part MultipartBody.Part answersheet_files);

    /**
     * The reply is parsed into ErrorMsg, so the caller sees only its message and code.
     */
    @FormUrlEncoded
    @POST("user/otp")
    Call<ErrorMsg> isAlreadyRegistered(@Field("JSONString") String jsonEncString);

    @FormUrlEncoded
    @POST("socialsignin")
    Call<SocialSignInResponsePkt> socialSignin(@Field("JSONString") String jsonEncString);

    @FormUrlEncoded
    @POST("otp/verify")
    Call<ErrorMsg> socialOtpVerification(@Header("APIKEY") String apiKey, @Header("ORGID") int orgId, @Field("JSONString") String jsonEncString);

    /**
     * section_id fills the path, and classId goes out as the class_id query. Being an int, it is
     * always present: 0 is sent as class_id=0.
     */
    @GET("student/sections/{id}/resources")
    Call<LessonPlanPkt> getLessonPlan(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("id") int section_id, @Query("class_id") int classId);

    /**
     * getBooking is overloaded. Without an id it lists bookings as InstitutionBookingPkt; with an
     * id it fetches one booking as TransactionSuccessPkt. Java picks the overload by argument
     * count.
     */
    @GET("institution/bookings")
    Call<InstitutionBookingPkt> getBooking(@Header("APIKEY") String api_key, @Header("ORGID") int orgId);

    @GET("institution/bookings/{id}")
    Call<TransactionSuccessPkt> getBooking(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("id") int bookingId);

    @FormUrlEncoded
    @POST("paytm/response")
    Call<PaytmTransactionResponsePkt> paytmResponse(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Field("JSONString") String jsonEncString);
    @GET("organization/bundles/{institution_bundle_id}")
    Call<BundlePkt> getOrgBundles(@Path("institution_bundle_id") int institution_bundle_id);
    /**
     * getCoursesPublic below hits the same path without APIKEY and ORGID, and both parse into
     * InstituteCoursesPkt.
     */
    @GET("institute/{inst_id}/courses")
    Call<InstituteCoursesPkt> getCourses(@Header("APIKEY") String api_key, @Header("ORGID") int orgId,@Path("inst_id") int inst_id);
    @GET("institute/{inst_id}/courses")
    Call<InstituteCoursesPkt> getCoursesPublic(@Path("inst_id") int inst_id);
    /**
     * Same route and reply type as getResources, but sent without auth headers.
     */
    @GET("meta/all")
    Call<ResourcesPkt> getResourcesPublic(@Query("institution_id") int institution_id);
    @POST("customlog")
    @FormUrlEncoded
    Call<BasePacket> customLog(@Header("APIKEY") String api_key, @Header("ORGID") int orgId,@Field("JSONString") String jsonEncString);
    @GET("meta/all")
    Call<ResourcesPkt> getResources(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Query("institution_id") int institution_id);

    @FormUrlEncoded
    @POST("user/signup")
    Call<SignUpResponsePkt> signUpNoOtp(@Field("JSONString") String jsonEncString);

    @FormUrlEncoded
    @POST("contactus")
    Call<BasePacket> contactUs(@Field("JSONString") String jsonEncString);
    /**
     * course_id goes in the path and institution_bundle_id in the query; for example, 12 and 5
     * give public/tutor/class/curriculum/12?institution_bundle_id=5.
     */
    @GET("public/tutor/class/curriculum/{course_id}")
    Call<CurriculumPkt> getCurriculum(@Path("course_id") int course_id, @Query("institution_bundle_id") int institution_bundle_id);
    /**
     * Differs from signUpNoOtp only in the route, student/signup against user/signup; both parse
     * into SignUpResponsePkt.
     */
    @FormUrlEncoded
    @POST("student/signup")
    Call<SignUpResponsePkt> signUpResponse(@Field("JSONString") String jsonEncString);

    /**
     * period is a String query, and Retrofit leaves out a null query value, so passing null omits
     * period rather than sending the text null.
     */
    @GET("class/attendance")
    Call<ClassAttendancePkt> getAttendance(@Header("APIKEY") String api_key, @Header("ORGID") int orgId,@Query("class_id") int course_id,@Query("period") String period);

    /**
     * Same as getAttendance plus a child_id query, sent on a separate parent route.
     */
    @GET("parent/class/attendance")
    Call<ClassAttendancePkt> getParentAttendance(@Header("APIKEY") String api_key, @Header("ORGID") int orgId,@Query("class_id") int course_id,@Query("period") String period,@Query("child_id") int child_id);

    @GET("class/attendance/{attendance_id}")
    Call<ClassAttendancePkt> getTopicTaught(@Header("APIKEY") String api_key, @Header("ORGID") int orgId,@Path("attendance_id") int attendance_id);

    @GET("student/courses")
    Call<ClassPacket> getClasses(@Header("APIKEY") String api_key,@Header("ORGID") int orgId);
    @GET("student/classcurriculum/{class_id}/sections")
    Call<SectionPacket> getSections(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("class_id") int class_id);

    @FormUrlEncoded
    @POST("user/basicinfo")
    Call<BasePacket> basicInfo(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Field("JSONString") String jsonEncString);

    @GET("student/class/{class_id}/attendance")
    Call<StudentClassAttendPkt> getStudentAttendanceRecord(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("class_id") int class_id);

    @GET("sections/{section_id}/exercises")
    Call<ExercisePacket> getExercises(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("section_id") int section_id, @Query("class_id") int class_id);

    /**
     * This route and saveParentRating below differ only in the user or parent path segment; both
     * post JSONString for the same attendance id.
     */
    @FormUrlEncoded
    @POST("attendance/{attendance_id}/user/signin")
    Call<BasePacket> saveStudentRating(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("attendance_id") int attendance_id, @Field("JSONString") String jsonEncString);

    @FormUrlEncoded
    @POST("attendance/{attendance_id}/parent/signin")
    Call<BasePacket> saveParentRating(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("attendance_id") int attendance_id, @Field("JSONString") String jsonEncString);

    /**
     * Unlike getPastQuizList, this call also sends a class_id query.
     */
    @GET("exercises/{exercise_id}/attemptlist")
    Call<PastTestListPacket> getPastTestList(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("exercise_id") int exerciseId, @Query("class_id") int classId);

    @GET("quizzes/{quiz_id}/attemptlist")
    Call<PastTestListPacket> getPastQuizList(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("quiz_id") int quiz_id);

    @GET("exercises/pasttest/{attempt_id}")
    Call<PaperPasedPastTestAttemptPkt> getPastTestExercise(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("attempt_id") int attempt_id);

    @GET("student/materials/{material_id}")
    Call<StudentMaterialPkt> getStudentMaterials(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("material_id") int material_id, @Query("class_id") int class_id);

    /**
     * The spinnerId argument is sent as the institution_id query.
     */
    @GET("klassroom/meta/exams?")
    Call<SelectExamPkt> selectExam(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Query("institution_id") int spinnerId);

    /**
     * Follows the multipart pattern of submitExercise: JSONString as a RequestBody part and the
     * file as a prebuilt MultipartBody.Part.
     */
    @Multipart
    @POST("uploadmedia")
    Call<UploadFilePacket> uploadMedia(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Part("JSONString") RequestBody jsonEncString, @Part MultipartBody.Part media_file);

    @GET("video/download")
    Call<VideoItemPkt> getVideoDownload(@Header("APIKEY") String api_key, @Header("ORGID") int orgId,@Query("material_id") int material_id,@Query("class_id") int class_id);

    @FormUrlEncoded
    @POST("materials/{material_id}/viewed")
    Call<BasePacket> offlineDownloadComplete(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("material_id") int material_id, @Field("JSONString") String jsonEncString);

    @GET("user/details")
    Call<AdminProfileData> getUserProfileData(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Query("user_id") int user_id);

    @GET("student/masterbatches")
    Call<MasterBatchPkt> getMasterBatch(@Header("APIKEY") String api_key, @Header("ORGID") int orgId);

    @GET("student/masterbatches/classes/{master_batch_id}")
    Call<MasterClassPkt> getMasterClasses(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("master_batch_id") int master_batch_id);
    /**
     * This call and verifyClearSessionOtp send only JSONString with no headers, so neither depends
     * on an APIKEY.
     */
    @FormUrlEncoded
    @POST("user/clearsession/otp")
    Call<BasePacket> getClearSessionOtp(@Field("JSONString") String jsonEncString);

    @FormUrlEncoded
    @POST("user/fcmid")
    Call<BasePacket> postFcmDetails(@Header("APIKEY") String api_key, @Header("ORGID") int orgId,@Field("JSONString") String jsonEncString);

    @FormUrlEncoded
    @POST("user/clearsession/verify")
    Call<BasePacket> verifyClearSessionOtp(@Field("JSONString") String jsonEncString);
    /**
     * Both ids are Strings, so a null one is dropped from the query string; the reply is only a
     * BasePacket.
     */
    @GET("instamojo/status")
    Call<BasePacket> checkPaymentStatus(@Header("APIKEY") String api_key, @Header("ORGID") int orgId,@Query("im_payment_id") String payment_id,@Query("im_payment_request_id") String payment_request_id);

    @GET("student/classes/attendance")
    Call<ClassAttendListPkt> getStudentAttendClassList(@Header("APIKEY") String api_key, @Header("ORGID") int orgId);
    @GET("class/users")
    Call<ClassUsersPkt> getClassUsers(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Query("class_id") int class_id);
    /**
     * Unlike passUpdateRequest, this call names its target by the id in the path instead of acting
     * on the key's own user.
     */
    @FormUrlEncoded
    @POST("user/{class_id}/changepassword")
    Call<BasePacket> editUserPasswordUpdate(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("class_id") int class_id, @Field("JSONString") String jsonEncString);
    @FormUrlEncoded
    @POST("user/extrainfo")
    Call<BasePacket> extraInfo(@Header("APIKEY") String api_key, @Header("ORGID") int orgId,@Field("JSONString") String jsonEncString);
    @FormUrlEncoded
    @POST("joinbundle/{bundle_id}")
    Call<BasePacket> joinBundle(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("bundle_id") int bundle_id, @Field("JSONString") String jsonEncString);
    @GET("zoom/sdk/keys")
    Call<ZoomKeysPkt> getZoomSdkKeys(@Header("APIKEY") String api_key, @Header("ORGID") int orgId);
    @GET("exercises/{exercise_id}")
    Call<ExerciseAssignmentPacket> getExerciseAssignment(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("exercise_id") int exercise_id, @Query("class_id") int class_id);
    @GET("class/pictures")
    Call<ClassListCaptureImgPkt> getClassListForImgCapture(@Header("APIKEY") String api_key, @Header("ORGID") int orgId);
    @GET("org/imgstats")
    Call<UsrImgStatsPkt> getReqdPicCnt(@Header("APIKEY") String api_key, @Header("ORGID") int orgId);
    /**
     * search is omitted when null, but role and no_img are ints and always sent, so 0 goes out as
     * an explicit value.
     */
    @GET("org/users")
    Call<ClassUsersPkt> getUsersForImgCapture(@Header("APIKEY") String api_key, @Header("ORGID") int orgId,@Query("search") String search,@Query("role") int role,@Query("no_img") int no_img);
    /**
     * page and per_page are passed through unchanged, for example page=2&per_page=20; this method
     * does no paging arithmetic.
     */
    @GET("reports/resourcestats")
    Call<TestRankPkt> loadTestRank(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Query("resource_id") int resource_id, @Query("resource_type") int resource_type, @Query("class_id") int class_id, @Query("page") int page, @Query("per_page") int per_page);

    /**
     * Public and headerless; the mobile number is a String, so leading zeros are kept, which an
     * int would lose.
     */
    @GET("student/search")
    Call<BasePacket> studentSearch(@Query("student_mobile_number") String number);

    @GET("short/reports/classprogress/{class_id}")
    Call<RankListPkt> getStudentRank(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Path("class_id")int class_id);

    @GET("app/android/version")
    Call<VersionPkt> getPlaystoreAppVersion(@Query("institution_id") int institution_id);
    @GET("liveclass/recording")
    Call<LiveClassPkt> getLiveClasses(@Header("APIKEY") String api_key, @Header("ORGID") int orgId, @Query("class_id") int class_id);

    @GET("short/institution/organizations")
    Call<InstitutionPkt> getInstOrganisation(@Query("institution_id") int institution_id);

    @GET("unread/count")
    Call<MainPkt> getMainPageNotifications(@Header("APIKEY") String api_key, @Header("ORGID") int orgId);

    /**
     * Sends APIKEY alone, without ORGID.
     */
    @GET("user/usermeta")
    Call<UserMetaPkt> getUserMeta(@Header("APIKEY") String api_key);

    /**
     * Every query here is an int, so all four are always sent, including is_app and
     * zoom_percentage.
     */
    @GET("institution/get/idcard/data")
    Call<IdCardPkt> getIdCard(@Header("APIKEY") String api_key, @Header("ORGID") int orgId,@Query("user_id") int user_id,@Query("organization_id") int organization_id,@Query("is_app") int is_app,@Query("zoom_percentage") int zoom_percentage);
    @GET("institute/splash")
    Call<SplashPacket> getSplash(@Header("APIKEY") String api_key, @Header("ORGID") int orgId);
    /**
     * Public lookup keyed only by the portal_name String.
     */
    @GET("institute/profile")
    Call<SupportPkt> getSupportInfo(@Query("portal_name") String portal_name);
    @GET("fees/templates")
    Call<FeesTemplatePkt> getTemplate(@Header("APIKEY") String api_key, @Header("ORGID") int orgId);

}
