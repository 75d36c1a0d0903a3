/*
 * Fills a package detail screen once, from data the host PackageDetailAct already holds.
 * onCreateView binds the views and takes the bundle, bookings and fee templates from the host's
 * fields, so they must be set before this fragment creates its view. populatePage then shows a
 * banner video or image, the HTML overview, either the price or an enrolled label, an installments
 * row and a free-preview enrollment note, using allowToBuy for the price text.
 */
package com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Fragments;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallavex.engageapp.App;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BookingsItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.BundleItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.Data.FeesTemplateItem;
import com.rallavex.engageapp.shawn.NewFeatures.CoursesSellingNew.PackageDetailAct;
import com.rallavex.engageapp.shawn.Singletons.SharedPrefs;

import java.util.ArrayList;

public class PackageDetailsFrag extends Fragment {

    public BundleItem bundleItem;
    ArrayList<BookingsItem> bookingsItems;
    /**
     * The initial empty list is replaced by the host's list in onCreateView.
     */
    ArrayList<FeesTemplateItem> feesTemplateItems = new ArrayList<>();
    /**
     * Fee template ids parsed to integers; cleared and refilled on each populatePage call so ids
     * do not pile up.
     */
    ArrayList<Integer> templateIds = new ArrayList<>();
    SharedPrefs sharedPrefs;

    private ImageView ivBanner;
    private LinearLayout llPrice,llFreePreview,llInstallments;
    private VideoView vvBanner;
    private WebView wvBundleOverView;
    private TextView tvNewPrice,tvOldPrice,tvDesc,tvCourseName,tvAlreadyEnrolled;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_package_details, container, false);

        ivBanner = (ImageView) view.findViewById(R.id.ivBanner);
        llPrice = (LinearLayout) view.findViewById(R.id.llPrice);
        llFreePreview = (LinearLayout) view.findViewById(R.id.llFreePreview);
        llInstallments = (LinearLayout) view.findViewById(R.id.llInstallments);
        tvNewPrice = (TextView) view.findViewById(R.id.tvNewPrice);
        tvOldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        tvCourseName = (TextView) view.findViewById(R.id.tvCourseName);
        tvAlreadyEnrolled = (TextView) view.findViewById(R.id.tvAlreadyEnrolled);
        vvBanner = (VideoView) view.findViewById(R.id.vvBanner);
        wvBundleOverView = (WebView) view.findViewById(R.id.wvBundleOverView);

        // These fields refer to the host's own objects, so the is_enrolled change made in
        // populatePage is seen through the host's bundleItem as well.
        bundleItem = ((PackageDetailAct) getActivity()). bundleItem;
        bookingsItems = ((PackageDetailAct) getActivity()).bookingsItems;
        feesTemplateItems = ( (PackageDetailAct) getActivity()).feesTemplateItems;
        sharedPrefs = SharedPrefs.getInstance();

        ((PackageDetailAct) getActivity()).initWebView(wvBundleOverView, ((App) App.getApplication()).enableCache, true);
        populatePage();

        return view;
    }



    private void populatePage() {

        // The free-preview row shown here can be hidden again by allowToBuy when the bundle costs
        // 0.
        if(bundleItem.free_preview_allowed ==1 ) {
            llFreePreview.setVisibility(View.VISIBLE);
        }

        tvCourseName.setText(bundleItem.bundle_name);
        tvDesc.setText(bundleItem.bundle_description);

        // A non-empty video_url plays the video in place of the banner image; otherwise Glide
        // loads img_url, falling back to the error drawable.
        if (!bundleItem.video_url.equals("")){
            ivBanner.setVisibility(View.GONE);
            vvBanner.setVisibility(View.VISIBLE);
            if(vvBanner !=null){
                vvBanner.setVideoURI(Uri.parse(bundleItem.video_url));
                vvBanner.requestFocus();
                vvBanner.start();
            }
        }
        else {
            ivBanner.setVisibility(View.VISIBLE);
            Glide.with(((PackageDetailAct) getActivity())).load(bundleItem.img_url).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.error_download).into(ivBanner);
        }

        // The overview is HTML text loaded with a null base URL, not fetched from a URL.
        wvBundleOverView.loadDataWithBaseURL(null, bundleItem.bundle_overview, "text/html", "UTF-8", null);

        // An enrolled bundle shows the enrolled label instead of the price, unless the host
        // reports a free-preview enrollment, in which case the price and purchase pricing come
        // back.
        if (bundleItem.is_enrolled == 1) {
            llPrice.setVisibility(View.GONE);
            tvAlreadyEnrolled.setVisibility(View.VISIBLE);
            if (((PackageDetailAct) getActivity()).enrolledAsFreePreview) {
                llPrice.setVisibility(View.VISIBLE);
                tvAlreadyEnrolled.setVisibility(View.GONE);
                allowToBuy();
            }
        }
        else {
            allowToBuy();
        }


        templateIds.clear();

        // Each id string is parsed to an int; a non-numeric id throws NumberFormatException.
        for (int i = 0; i < bundleItem.fees_template_ids.size(); i++) {
            templateIds.add(Integer.parseInt(bundleItem.fees_template_ids.get(i)));
        }

        // Example: ids ["4","9"] with template 9 having 3 installments makes the installments row
        // visible; a single-installment match leaves it hidden.
        for (int i = 0; i < feesTemplateItems.size(); i++) {
            if (templateIds.contains(feesTemplateItems.get(i).template_id)) {
                if (feesTemplateItems.get(i).num_instalments > 1){
                    llInstallments.setVisibility(View.VISIBLE);
                }
            }
        }


        // This runs after the price branch above, so setting is_enrolled here does not change what
        // was already shown; a free enrolment only overwrites the price text.
        if (sharedPrefs.isLoggedIn()) {
            for (int i = 0; i < bookingsItems.size(); i++) {
                if (bookingsItems.get(i).package_id == bundleItem.bundle_id) {
                    bundleItem.is_enrolled = 1;
                    if (bookingsItems.get(i).is_free_enrolment == 1) {
                        tvOldPrice.setVisibility(View.GONE);
                        tvNewPrice.setText("Enrolled as free preview");
                    }
                }
            }
        }

    }

    /**
     * Example: actual_cost "1000" and cost "799" show a struck-through ₹1000 and ₹799; cost "0"
     * shows FREE and hides the free-preview row. A non-numeric cost throws NumberFormatException.
     */
    private void allowToBuy() {
        if (Double.parseDouble(bundleItem.actual_cost) != 0 && Double.parseDouble(bundleItem.actual_cost) > Double.parseDouble(bundleItem.cost)) {
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setText("\u20B9"+bundleItem.actual_cost);
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }

        if (Double.parseDouble(bundleItem.cost) == 0) {
            tvNewPrice.setText("FREE");
            llFreePreview.setVisibility(View.GONE);
        } else
            tvNewPrice.setText("\u20B9"+bundleItem.cost);
    }
}
