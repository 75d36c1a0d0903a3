/*
 * Builds the settings screen and decides which rows show. It wires a touch listener onto each row
 * and then branches on the login state kept in the host activity's sharedPrefs. Logged-in users
 * see profile details, feature rows switched by support-item flags, and a profile picture that
 * UserImageHandler loads and returns through imgDLCompleteCallback. Logged-out users get only the
 * sign-in row in place of those sections. The terms, privacy and about rows depend only on whether
 * their URLs are set, for every user.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Settings.Fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackagesDisplayAct;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.ViewClickerAnim;
import com.rallavex.engageapp.shawn.NewUtils.ImgDLCallback;
import com.rallavex.engageapp.shawn.Sqlite.Data.UserSQL;
import com.rallavex.engageapp.shawn.Sqlite.UserImageHandler;

import java.io.ByteArrayInputStream;

public class SettingsFrag extends Fragment implements ImgDLCallback {
    Fragment parent;

    LinearLayout llEditProfile,llLogout,llAboutUs,llContactUs,llMyCourses,llMyWallet,llReferAFriend,llTopPart,llSignIn;
    LinearLayout llRateUs,llMyDownloads,llOfflineFile,llIdCard,llTermsOfUse,llPrivacyPolicy;
    TextView tvName,tvEmail,tvContactNo;
    ImageView ivUserPicture;
    private UserImageHandler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_settings,container,false);
        parent=this;
        tvName=(TextView)view.findViewById(R.id.tvName);
        tvEmail=(TextView)view.findViewById(R.id.tvEmail);
        tvContactNo=(TextView)view.findViewById(R.id.tvContactNo);
        ivUserPicture=(ImageView)view.findViewById(R.id.ivUserPicture);
        llEditProfile=(LinearLayout)view.findViewById(R.id.llEditProfile);
        llLogout=(LinearLayout)view.findViewById(R.id.llLogout);
        llAboutUs=(LinearLayout)view.findViewById(R.id.llAboutUs);
        llContactUs=(LinearLayout)view.findViewById(R.id.llContactUs);
        llMyCourses=(LinearLayout)view.findViewById(R.id.llMyCourses);
        llMyWallet=(LinearLayout)view.findViewById(R.id.llMyWallet);
        llReferAFriend=(LinearLayout)view.findViewById(R.id.llReferAFriend);
        llRateUs=(LinearLayout)view.findViewById(R.id.llRateUs);
        llMyDownloads=(LinearLayout)view.findViewById(R.id.llMyDownloads);
        llOfflineFile=(LinearLayout)view.findViewById(R.id.llOfflineFile);
        llTopPart=(LinearLayout)view.findViewById(R.id.llTopPart);
        llSignIn=(LinearLayout)view.findViewById(R.id.llSignIn);
        llIdCard=(LinearLayout)view.findViewById(R.id.llIdCard);
        llTermsOfUse=(LinearLayout)view.findViewById(R.id.llTermsOfUse);
        llPrivacyPolicy=(LinearLayout)view.findViewById(R.id.llPrivacyPolicy);
        // Each row gets its own ViewClickerAnim touch listener built with a distinct integer (2,
        // 4, 5, 7 to 17) and the same 0.85f value.
        llLogout.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),2,llLogout,0.85f));
        llContactUs.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),4,llContactUs,0.85f));
        llMyCourses.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),7,llMyCourses,0.85f));
        llAboutUs.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),5,llAboutUs,0.85f));
        llMyWallet.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),8,llMyWallet,0.85f));
        llReferAFriend.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),9,llReferAFriend,0.85f));
        llRateUs.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),10,llRateUs,0.85f));
        llMyDownloads.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),11,llMyDownloads,0.85f));
        llOfflineFile.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),12,llOfflineFile,0.85f));
        llIdCard.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),13,llIdCard,0.85f));
        llEditProfile.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),14,llEditProfile,0.85f));
        llSignIn.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),15,llSignIn,0.85f));
        llTermsOfUse.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),16,llTermsOfUse,0.85f));
        llPrivacyPolicy.setOnTouchListener(ViewClickerAnim.getViewClickAnim(getActivity(),17,llPrivacyPolicy,0.85f));


        // The host must be a PackagesDisplayAct or this cast throws ClassCastException, and every
        // sharedPrefs read below repeats it.
        if(((PackagesDisplayAct)getActivity()).sharedPrefs.isLoggedIn())
        {
            llLogout.setVisibility(View.VISIBLE);
            llSignIn.setVisibility(View.GONE);
            llMyCourses.setVisibility(View.VISIBLE);
            llMyWallet.setVisibility(View.VISIBLE);
            llReferAFriend.setVisibility(View.VISIBLE);
            llTopPart.setVisibility(View.VISIBLE);
            llContactUs.setVisibility(View.VISIBLE);
            // Both download rows appear only when the flag is 1; otherwise they keep whatever
            // visibility the layout gives them.
            if(((PackagesDisplayAct)getActivity()).sharedPrefs.getSupportItem().enable_video_download_android==1) {
                llMyDownloads.setVisibility(View.VISIBLE);
                llOfflineFile.setVisibility(View.VISIBLE);
            }


            // The image handler is created only in the logged-in branch, and this fragment
            // receives its result through imgDLCompleteCallback.
            handler = new UserImageHandler(getActivity().getApplicationContext(),this);
            llRateUs=(LinearLayout)view.findViewById(R.id.llRateUs);

            // This overrides the VISIBLE set just above, so My Courses stays only when payments
            // are enabled and the role is 1; a role of 4 hides it even with payments on.
            if(((PackagesDisplayAct)getActivity()).sharedPrefs.getSupportItem().enable_my_payments==1&&((PackagesDisplayAct)getActivity()).sharedPrefs.getUserRole()==1)
                llMyCourses.setVisibility(View.VISIBLE);
            else
                llMyCourses.setVisibility(View.GONE);
            // A credit-system flag of 0 hides both credit rows, and any other value leaves them
            // visible from the earlier setVisibility calls.
            if(((PackagesDisplayAct)getActivity()).sharedPrefs.getSupportItem().enableCreditSystem==0) {
                llReferAFriend.setVisibility(View.GONE);
                llMyWallet.setVisibility(View.GONE);
            }
            // Asks for the stored user with operation type 1, the value imgDLCompleteCallback
            // treats as a picture to show.
            handler.getUser(((PackagesDisplayAct)getActivity()).sharedPrefs.getUserId(), this, 1);
            // The text fields come straight from sharedPrefs, not from the user record that the
            // handler loads.
            tvName.setText(((PackagesDisplayAct)getActivity()).sharedPrefs.getName());
            tvEmail.setText(((PackagesDisplayAct)getActivity()).sharedPrefs.getUserEmail());
            tvContactNo.setText(((PackagesDisplayAct)getActivity()).sharedPrefs.getUserContact());

            // The ID card row is only ever made visible here; without flag 1 it keeps its layout
            // visibility.
            if(((PackagesDisplayAct)getActivity()).sharedPrefs.getSupportItem().enable_id_card==1)
                llIdCard.setVisibility(View.VISIBLE);
        }
        else
        {
            // This branch leaves the download and ID card rows at their layout visibility.
            llTopPart.setVisibility(View.GONE);
            llLogout.setVisibility(View.GONE);
            llMyCourses.setVisibility(View.GONE);
            llMyWallet.setVisibility(View.GONE);
            llReferAFriend.setVisibility(View.GONE);
            llLogout.setVisibility(View.GONE);
            llSignIn.setVisibility(View.VISIBLE);
           llContactUs.setVisibility(View.GONE);
        }
        // These three rows are set for both branches, read from the application's sharedPrefs, and
        // checked only for null.
        if(((App)App.getApplication()).sharedPrefs.getSupportItem().terms_condition_url!=null)
        {
            llTermsOfUse.setVisibility(View.VISIBLE);
        }
        else
        {
            llTermsOfUse.setVisibility(View.GONE);
        }
        if(((App)App.getApplication()).sharedPrefs.getSupportItem().privacy_policy_url!=null)
        {
            llPrivacyPolicy.setVisibility(View.VISIBLE);
        }
        else
        {
            llPrivacyPolicy.setVisibility(View.GONE);
        }
        if(((App)App.getApplication()).sharedPrefs.getSupportItem().about_us_url!=null)
        {
            llAboutUs.setVisibility(View.VISIBLE);
        }
        else
        {
            llAboutUs.setVisibility(View.GONE);
        }
        return view;
    }

 public void clickCallback(int id){
 }
 @Override
    public void imgDLCompleteCallback(int userId, UserSQL user, int operationType) {

        Bitmap bitmap;
        // operation type 1 means the image is to be displayed
        if(operationType==1){
                // BitmapFactory.decodeStream returns null for bytes it cannot decode, and
                // setImageBitmap(null) then leaves the view empty rather than showing the default.
                ByteArrayInputStream imageStream = new ByteArrayInputStream(user.imgBytes);
                bitmap = BitmapFactory.decodeStream(imageStream);
                ivUserPicture.setImageBitmap(bitmap);
            }
        else{
            // Any operation type other than 1 falls back to the bundled default picture.
            ivUserPicture.setImageResource(R.drawable.default_picture);
        }
    }
}
