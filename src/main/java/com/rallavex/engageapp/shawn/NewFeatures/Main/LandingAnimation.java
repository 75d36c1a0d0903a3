/*
 * Builds and runs the landing screen animations, in which six images move around a centre point
 * and a logo scales in. The constructor hides the logo, sizes the movement area from the screen
 * width and the main image layout, works out a centring offset per image and prebuilds the twelve
 * animators, one per axis per image, for a 700 ms rotation. calcMainImage starts a separate 1500
 * ms intro with freshly built animators and then the logo scale-in. rotateImgs replays the
 * prebuilt rotation animators together and ignores calls while a rotation is still running.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallavex.LandingAct;
import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.CosineInterpolator;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.IncreaseCosineInterpolator;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.IncreaseSineInterpolator;
import com.rallavex.engageapp.shawn.NewFeatures.Utils.SineInterpolator;
import com.rallavex.engageapp.util.AnimationUtil;

public class LandingAnimation {
    ImageView imgTopLeft, imgTopRight, imgMiddleRight, imgMiddleLeft, imgBottomRight, imgBottomLeft;
    View cLogo;
    RelativeLayout rlMainImage;
    LandingAct c;
    float density;

    /**
     * viewWidth and viewHeight describe the area the images move in; the s* fields hold the
     * offsets that centre an image of a given size in that area.
     */
    int viewWidth, viewHeight;
    int sXTopLeft, sXTopRight, sXMiddleLeft, sXMiddleRight, sXBottomLeft, sXBottomRight;
    int sYTopLeft, sYTopRight, sYMiddleLeft, sYMiddleRight, sYBottomLeft, sYBottomRight;

    ObjectAnimator topLeftCosX, topLeftSinY, topRightCosX, topRightSinY, middleRightCosX, middleRightSinY, bottomRightCosX, bottomRightSinY, bottomLeftCosX, bottomLeftSinY, middleLeftCosX, middleLeftSinY;
    AnimatorSet rotateImgsSet;


    public LandingAnimation(LandingAct c, ImageView imgTopRight, ImageView imgTopLeft, ImageView imgMiddleRight, ImageView imgMiddleLeft, ImageView imgBottomRight, ImageView imgBottomLeft, RelativeLayout rlMainImage, View cLogo){
        this.cLogo = cLogo;
        // Scale 0 keeps the logo invisible until calcMainImage scales it back to 1.
        cLogo.setScaleX(0f);
        cLogo.setScaleY(0f);
        this.imgTopRight = imgTopRight;
        this.imgTopLeft = imgTopLeft;
        this.imgMiddleRight = imgMiddleRight;
        this.imgMiddleLeft = imgMiddleLeft;
        this.imgBottomRight = imgBottomRight;
        this.imgBottomLeft = imgBottomLeft;

        this.rlMainImage = rlMainImage;
        this.c = c;
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        density = metrics.density;
        // The modal width is the screen width minus the margin on both sides; for example 1080 px
        // with a 40 px margin gives 1000.
        int modalWidth = metrics.widthPixels - ((int) c.getResources().getDimension(R.dimen.landingModalWidthMargin)*2);
        // measure(0, 0) passes UNSPECIFIED specs so the layout reports its wanted size before it
        // has been laid out; only rlMainImage's measured height is read afterwards.
        rlMainImage.measure(0, 0);

        imgTopLeft.measure(0, 0);
        imgTopRight.measure(0, 0);
        imgMiddleLeft.measure(0, 0);
        imgBottomLeft.measure(0, 0);

        this.viewWidth = modalWidth;
        this.viewHeight = rlMainImage.getMeasuredHeight();
        int tempY = viewHeight/2;
        int tempX = viewWidth/2;

        // Each offset centres an image in the area: with viewWidth 1000 and a 200 px wide image,
        // tempX is 500 and the x offset is 400.
        sXTopLeft = tempX - getDimenInPx(R.dimen.landingTopLeftWidth)/2;
        sYTopLeft = tempY - getDimenInPx(R.dimen.landingTopLeftHeight)/2;
        sXTopRight = tempX- getDimenInPx(R.dimen.landingTopRightWidth)/2;
        sYTopRight = tempY - getDimenInPx(R.dimen.landingTopRightHeight)/2;
        sXMiddleLeft = tempX- getDimenInPx(R.dimen.landingMiddleLeftWidth)/2;
        sYMiddleLeft = tempY - getDimenInPx(R.dimen.landingMiddleLeftHeight)/2;
        sXMiddleRight = tempX- getDimenInPx(R.dimen.landingMiddleRightWidth)/2;
        sYMiddleRight = tempY - getDimenInPx(R.dimen.landingMiddleRightHeight)/2;
        sXBottomLeft = tempX-getDimenInPx(R.dimen.landingBottomLeftWidth)/2;
        sYBottomLeft = tempY - getDimenInPx(R.dimen.landingBottomLeftHeight)/2;
        sXBottomRight = tempX - getDimenInPx(R.dimen.landingBottomLeftWidth)/2;
        sYBottomRight = tempY - getDimenInPx(R.dimen.landingBottomRightHeight)/2;

        // The twelve rotation animators are built once here and reused by every rotateImgs call;
        // their first interpolator argument steps by 60 from image to image, 30 through 330, with
        // cosine interpolators on x and sine interpolators on y sharing the same argument.
        AnimationUtil animUtil = new AnimationUtil();
        long time = 700;
        // Top Left
        topLeftCosX = animUtil.oaHelper(imgTopLeft, "translationX", sXTopLeft, 0, time, 0, new CosineInterpolator(30, 1));
        topLeftSinY = animUtil.oaHelper(imgTopLeft, "translationY", sYTopLeft, 0, time, 0, new SineInterpolator(30, 1));
        // Top Right
        topRightCosX = animUtil.oaHelper(imgTopRight, "translationX", sXTopLeft, 0, time, 0, new CosineInterpolator(90, 1));
        topRightSinY = animUtil.oaHelper(imgTopRight, "translationY", sYTopLeft, 0, time, 0, new SineInterpolator(90, 1));
        // Middle Right
        middleRightCosX = animUtil.oaHelper(imgMiddleRight, "translationX", sXTopLeft, 0, time, 0, new CosineInterpolator(150, 1));
        middleRightSinY = animUtil.oaHelper(imgMiddleRight, "translationY", sYTopLeft, 0, time, 0, new SineInterpolator(150, 1));
        // Bottom Right
        bottomRightCosX = animUtil.oaHelper(imgBottomRight, "translationX", sXTopLeft, 0, time, 0, new CosineInterpolator(210, 1));
        bottomRightSinY = animUtil.oaHelper(imgBottomRight, "translationY", sYTopLeft, 0, time, 0, new SineInterpolator(210, 1));
        // Bottom Left
        bottomLeftCosX = animUtil.oaHelper(imgBottomLeft, "translationX", sXTopLeft, 0, time, 0, new CosineInterpolator(270, 1));
        bottomLeftSinY = animUtil.oaHelper(imgBottomLeft, "translationY", sYTopLeft, 0, time, 0, new SineInterpolator(270, 1));
        // Middle Left
        middleLeftCosX = animUtil.oaHelper(imgMiddleLeft, "translationX", sXTopLeft, 0, time, 0, new CosineInterpolator(330, 1));
        middleLeftSinY = animUtil.oaHelper(imgMiddleLeft, "translationY", sYTopLeft, 0, time, 0, new SineInterpolator(330, 1));
    }

    /**
     * Starts the intro with twelve new animators, one per axis per image, using the Increase
     * interpolators with second argument 2 instead of 1 and time 1500 instead of 700. Nothing
     * waits for them; each is started on its own.
     */
    public void calcMainImage(){


        AnimationUtil animUtil = new AnimationUtil();
        long time = 1500;
        long delay = 0;
        // Top Left
        ObjectAnimator view1 = animUtil.oaHelper(imgTopLeft, "translationX", sXTopLeft, 0, time, delay, new IncreaseCosineInterpolator(30, 2));
        ObjectAnimator view2 = animUtil.oaHelper(imgTopLeft, "translationY", sYTopLeft, 0, time, delay, new IncreaseSineInterpolator(30, 2));
        // Top Right
        ObjectAnimator view3 = animUtil.oaHelper(imgTopRight, "translationX", sXTopLeft, 0, time, delay, new IncreaseCosineInterpolator(90, 2));
        ObjectAnimator view4 = animUtil.oaHelper(imgTopRight, "translationY", sYTopLeft, 0, time, delay, new IncreaseSineInterpolator(90, 2));
        // Middle Right
        ObjectAnimator view5 = animUtil.oaHelper(imgMiddleRight, "translationX", sXTopLeft, 0, time, delay, new IncreaseCosineInterpolator(150, 2));
        ObjectAnimator view6 = animUtil.oaHelper(imgMiddleRight, "translationY", sYTopLeft, 0, time, delay, new IncreaseSineInterpolator(150, 2));
        // Bottom Right
        ObjectAnimator view7 = animUtil.oaHelper(imgBottomRight, "translationX", sXTopLeft, 0, time, delay, new IncreaseCosineInterpolator(210, 2));
        ObjectAnimator view8 = animUtil.oaHelper(imgBottomRight, "translationY", sYTopLeft, 0, time, delay, new IncreaseSineInterpolator(210, 2));
        // Bottom Left
        ObjectAnimator view9 = animUtil.oaHelper(imgBottomLeft, "translationX", sXTopLeft, 0, time, delay, new IncreaseCosineInterpolator(270, 2));
        ObjectAnimator view10 = animUtil.oaHelper(imgBottomLeft, "translationY", sYTopLeft, 0, time, delay, new IncreaseSineInterpolator(270, 2));
        // Middle Left
        ObjectAnimator view11 = animUtil.oaHelper(imgMiddleLeft, "translationX", sXTopLeft, 0, time, delay, new IncreaseCosineInterpolator(330, 2));
        ObjectAnimator view12 = animUtil.oaHelper(imgMiddleLeft, "translationY", sYTopLeft, 0, time, delay, new IncreaseSineInterpolator(330, 2));

        view1.start();
        view2.start();
        view3.start();
        view4.start();
        view5.start();
        view6.start();
        view7.start();
        view8.start();
        view9.start();
        view10.start();
        view11.start();
        view12.start();

        // Here, also animate the cLogo;
        ObjectAnimator cScalex = animUtil.oaHelper(cLogo, "scaleX", 0f, 1f, 200, 1500, AnimationUtil.oi);
        ObjectAnimator cScaley = animUtil.oaHelper(cLogo, "scaleY", 0f, 1f, 200, 1500, AnimationUtil.oi);

        cScalex.start();
        cScaley.start();
    }

    /**
     * Plays the prebuilt rotation animators together. A non-null rotateImgsSet means a rotation is
     * running, so extra calls return at once; the end listener clears it so the next call builds a
     * fresh set.
     */
    public void rotateImgs(){
        if(rotateImgsSet != null)
            return;
        rotateImgsSet = new AnimatorSet();
        rotateImgsSet.playTogether(topLeftCosX, topLeftSinY, topRightCosX, topRightSinY, middleRightCosX, middleRightSinY, bottomRightCosX, bottomRightSinY, bottomLeftCosX, bottomLeftSinY, middleLeftCosX, middleLeftSinY);
        rotateImgsSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rotateImgsSet = null;
            }
        });
        rotateImgsSet.start();
    }

    /**
     * Resources.getDimension already returns pixels for the current display; the cast drops the
     * fractional part.
     */
    private int getDimenInPx(int dimenRes){
        return (int)c.getResources().getDimension(dimenRes);
    }
}
