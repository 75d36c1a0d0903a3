/*
 * Fetches one PowerPoint material by its class and material ids and shows it in a full-screen
 * WebView. The window blocks screen capture and keeps the screen on. onResume fetches the material
 * each time the screen returns and picks the page to load from the material's fields, then reports
 * the material complete. The page is revealed once both the fetched data and the toolbar animation
 * have reported to populatePage.
 */
package com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Base.Toolbars;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Anim.PPTViewerAnim;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.MaterialItem;
import com.rallavex.engageapp.shawn.NewFeatures.ClassCurriculum.Data.StudentMaterialPkt;
import com.rallavex.engageapp.util.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a PowerPoint material full screen, without a toolbar: its published presentation link
 * when the material has one, otherwise the file through the document viewer page. Marks the
 * material viewed.
 */
public class PPTViewerAct extends PPTViewerAnim {

    WebView webView;
    public RelativeLayout rlData;

    int class_id, material_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        // Materials may not be captured on screen, and the screen stays on while reading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        rlData = findViewById(R.id.rlData);
        webView = findViewById(R.id.webView);
        initWebView(webView, app.enableCache, true);
        // With NONE_GONE the "Presentation" title is passed but never shown, and the loaded
        // material's name is never written to the toolbar.
        initTopToolbar(this, Toolbars.NONE_GONE, "Presentation", Toolbars.BTM_NONE, R.array.mainNavBar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing ids become -1 and are sent to the server unchanged.
            class_id = extras.getInt("class_id", -1);
            material_id = extras.getInt("material_id", -1);
        } else {
            bundleError();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so returning here loads the presentation again and reports it
        // complete again.
        loadMaterial();
    }

    public void loadMaterial() {
        apiService.getStudentMaterials(sharedPrefs.getApiKey(), sharedPrefs.getOrgId(), material_id, class_id).enqueue(new Callback<StudentMaterialPkt>() {
            @Override
            public void onResponse(Call<StudentMaterialPkt> call, Response<StudentMaterialPkt> response) {
                if (response.isSuccessful()) {
                    MaterialItem material = response.body().material;
                    // Both a null link and an empty link fall back to loading the file through the
                    // viewer address.
                    if (material.ispring_cloud_link != null && !material.ispring_cloud_link.equals(""))
                        webView.loadUrl(material.ispring_cloud_link);
                    else
                        webView.loadUrl(Constants.GOOGLE_DOC_URL + Uri.encode(material.url));
                    // The material is reported complete once a page load has started, whichever of
                    // the two pages was chosen.
                    updateLocalAndServerDLComplete(material_id, class_id);
                    // This reports the data half; the toolbar animation supplies the other half.
                    populatePage(true, false);
                } else {
                    handleApiError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<StudentMaterialPkt> call, Throwable t) {
                connFailure(t.getMessage());
            }
        });
    }

    /**
     * Whichever report comes second reveals the page, because both flags stay set once they are
     * true.
     */
    public void populatePage(boolean dataRecv, boolean animFinished) {
        if (dataRecv)
            isDataRecv = true;
        if (animFinished)
            isAnimFinished = true;

        if (isDataRecv && isAnimFinished) {
            animateDataIn();
        }
    }
}
