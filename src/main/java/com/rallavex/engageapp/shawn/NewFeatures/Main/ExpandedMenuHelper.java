/*
 * Lets the user drag the MainStudentAct toolbar to resize it between a collapsed and an expanded
 * height, moving and scaling the user picture in step. Touch events are fed to onTouchEvent:
 * ACTION_DOWN records the start y, each ACTION_MOVE passes the drag distance to calcOffset, and
 * ACTION_UP stores the toolbar's resulting height as the base for the next drag. calcOffset
 * derives one fraction from the toolbar height and uses it to interpolate every picture value
 * between the pixel bounds set by initPosValues.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.rallavex.engageapp.shawn.Utils.StaticHelperFunctions;

public class ExpandedMenuHelper {
    public static int UP = 1;
    public static int DOWN = 2;
    public static int LEFT = 3;
    public static int RIGHT = 4;
    float MAX_HEIGHT, MIN_HEIGHT, HEIGHT_DIFF;
    float IMG_MAX_TOP_MARGIN, IMG_MIN_TOP_MARGIN, IMG_TOP_DIFF;
    float IMG_MAX_LEFT_MARGIN, IMG_MIN_LEFT_MARGIN, IMG_LEFT_DIFF;
    float IMG_MAX_DIMEN, IMG_MIN_DIMEN, IMG_DIMEN_DIFF;

    /**
     * Casts the picture's layout params to MarginLayoutParams, so the picture's parent must supply
     * margin params; both fields point to the same object, one used for margins and one for size.
     */
    public ExpandedMenuHelper(MainStudentAct tempParent){
        parent = tempParent;
        picParams = parent.ivUserPicture.getLayoutParams();
        picMarginParams = (ViewGroup.MarginLayoutParams)picParams;

    }

    MainStudentAct parent;
    int initialY;
    float currHeight;

    ViewGroup.MarginLayoutParams picMarginParams;
    ViewGroup.LayoutParams picParams;

    /**
     * Must run before the first calcOffset, since every bound is 0 until then; it also sets
     * currHeight so the bar starts expanded. The collapsed picture size is MIN_HEIGHT less twice
     * the collapsed top margin, leaving equal gaps above and below it.
     */
    public void initPosValues(float density){
        MAX_HEIGHT = StaticHelperFunctions.convertDpToPx(150, density);
        MIN_HEIGHT = StaticHelperFunctions.convertDpToPx(50, density);
        HEIGHT_DIFF = MAX_HEIGHT - MIN_HEIGHT;

        IMG_MAX_TOP_MARGIN = StaticHelperFunctions.convertDpToPx(92.5f, density);
        IMG_MIN_TOP_MARGIN = StaticHelperFunctions.convertDpToPx(5, density);
        IMG_TOP_DIFF = IMG_MAX_TOP_MARGIN - IMG_MIN_TOP_MARGIN;

        IMG_MAX_LEFT_MARGIN = StaticHelperFunctions.convertDpToPx(10, density);
        IMG_MIN_LEFT_MARGIN = StaticHelperFunctions.convertDpToPx(5, density);
        IMG_LEFT_DIFF = IMG_MAX_LEFT_MARGIN - IMG_MIN_LEFT_MARGIN;

        IMG_MAX_DIMEN = StaticHelperFunctions.convertDpToPx(115, density);
        IMG_MIN_DIMEN = MIN_HEIGHT - (IMG_MIN_TOP_MARGIN * 2);
        IMG_DIMEN_DIFF = IMG_MAX_DIMEN - IMG_MIN_DIMEN;

        currHeight = MAX_HEIGHT;
    }

    public void calcOffset(int dy){
        ViewGroup.LayoutParams params = parent.rl_toolbar.getLayoutParams();
        float tempHeight = currHeight + dy;
        tempHeight = Math.min(MAX_HEIGHT, tempHeight);
        tempHeight = Math.max(MIN_HEIGHT, tempHeight);

        params.height = (int)tempHeight;
        parent.rl_toolbar.setLayoutParams(params);

        // frac is 0 when collapsed and 1 when expanded; with MIN_HEIGHT 100, MAX_HEIGHT 300 and
        // tempHeight 200 it is 0.5, putting every picture value halfway between its min and max.
        float frac = (tempHeight-MIN_HEIGHT) * 1.0f/HEIGHT_DIFF;
        picMarginParams.topMargin = (int)(IMG_MIN_TOP_MARGIN + (frac * IMG_TOP_DIFF * 1.0f));
        picMarginParams.leftMargin = (int)(IMG_MIN_LEFT_MARGIN + (frac * IMG_LEFT_DIFF * 1.0f));
        picParams.height = (int)(IMG_MIN_DIMEN + (frac * IMG_DIMEN_DIFF * 1.0f));
        picParams.width = (int)(IMG_MIN_DIMEN + (frac * IMG_DIMEN_DIFF * 1.0f));
    }

    public boolean onTouchEvent(MotionEvent e){
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN :
                initialY = (int)e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the ACTION_DOWN point, not the previous move, so it is added
                // to the committed currHeight instead of being accumulated.
                int dy = (int)e.getY() - initialY;
                calcOffset(dy);
                break;
            case MotionEvent.ACTION_UP:
                currHeight = parent.rl_toolbar.getLayoutParams().height;
                break;
        }
        return false;
    }
}
