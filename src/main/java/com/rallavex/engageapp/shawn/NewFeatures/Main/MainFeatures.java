/*
 * Builds a horizontal list of feature cards and a tab strip with one tab per card, both from
 * MasterClass entries picked by the order array, and keeps the selected tab and the list's scroll
 * offset in step. Scrolling the list reaches setTabs, which maps the horizontal offset to one of
 * four tabs and selects it. Selecting a tab reaches moveTabScroll, which dims the previous card,
 * undims the new one and smooth-scrolls the list to that tab's fixed offset. The two directions
 * share currTabPos, rvCurrPos, isLastTabChangeGesture and isOnTabMotion, which keep each direction
 * from setting off the other.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallavex.engageapp.R;
import com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter.StudentFeaturesAdptr;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MasterClassData;
import com.rallavex.engageapp.shawn.NewFeatures.Main.data.MyFeaturesClass;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainFeatures {

    /**
     * These are the offsets a tab tap scrolls to for tabs 0 to 3, in the units of
     * computeHorizontalScrollOffset and smoothScrollBy. setTabs uses its own literal thresholds of
     * 80, 320 and 460, so changing these fields does not move the points where scrolling switches
     * tabs.
     */
    public int RV_ITEM_POS1 = 0;
    public int RV_ITEM_POS2 = 80;
    public int RV_ITEM_POS3 = 320;
    public int RV_ITEM_POS4 = 460;

    public RecyclerView rvFeatures;
    public TabLayout tabLayout;
    public ArrayList<MyFeaturesClass> features;

    MainStudentAct parent;

    public int rvWidth;
    public int rvCurrPos;

    /**
     * isLastTabChangeGesture marks a tab selected by setTabs from a scroll, so moveTabScroll does
     * not answer it with a scroll of its own. isStart swallows the first scroll callback.
     * isOnTabMotion and tabMotionEndValue mute setTabs during a tab-driven smooth scroll.
     */
    public boolean isLastTabChangeGesture = false;
    public boolean isStart = true;
    public boolean isOnTabMotion = false;
    public int currTabPos = 0;
    public int tabMotionEndValue;

    MasterClass masterClass;
    public MainFeatures(MainStudentAct parent, TabLayout tabLayout, RecyclerView rvFeatures, int[] order) {
        this.parent = parent;
        this.tabLayout = tabLayout;
        this.rvFeatures = rvFeatures;
        features = new ArrayList<>();

        masterClass = new MasterClass(parent);
        ArrayList<MasterClassData> mcd = masterClass.getMasterClassData();

        List<Integer> orderList = new ArrayList<>();

        // When show_feedback_menu is 0, entries equal to MasterClass.FEEDBACK are not copied into
        // orderList; otherwise the whole order array is copied as given.
        if(parent.sharedPrefs.getSupportItem().show_feedback_menu==0){
            for(int i=0;i<order.length-1;i++){
                if(order[i]!=MasterClass.FEEDBACK)
                    orderList.add(order[i]);
            }
        } else{
            for (int o: order)
                orderList.add(o);
        }



        int featuresSz = orderList.size();
        for(int i=0; i<featuresSz; i++){
            // Each order value is an index into the MasterClass list, so feature i and tab i come
            // from the same entry and list position matches tab position. Example: order {0, 2, 1,
            // 3} makes tab 1 read "Attendance".
            MasterClassData mcdi = mcd.get(orderList.get(i));
            MyFeaturesClass obj = new MyFeaturesClass(i, mcdi.name, mcdi.img, mcdi.caption, mcdi.openAct);

            features.add(obj);
            tabLayout.addTab(tabLayout.newTab().setText(mcdi.name));
        }

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(parent, LinearLayoutManager.HORIZONTAL, false);

        parent.rvFeatures.setLayoutManager(horizontalLayoutManager);
        // The adapter is stored on the activity as well, so the activity can reach it.
        parent.myFeaturesAdapter = new StudentFeaturesAdptr(features);
        parent.rvFeatures.setAdapter(parent.myFeaturesAdapter);
        parent.rvFeatures.setNestedScrollingEnabled(false);
        // Font styling walks the tab views, so it has to run after the tabs above are added.
        initTabFontStyle();

        rvFeatures.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll reaches setTabs, including scrolls started by moveTabScroll.
                setTabs(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    isOnTabMotion = false;
            }

        });

        // A tab becomes selected either by a tap or by setTabs calling select(), and both routes
        // land in moveTabScroll.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                moveTabScroll(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    public void setTabs(RecyclerView recyclerView, int dx, int dy){
        
        // The offset is recorded before the isStart check, so moveTabScroll has a current value
        // even when the first callback is swallowed.
        rvCurrPos = recyclerView.computeHorizontalScrollOffset();
        if(isStart) {
            isStart = false;
            return;
        }

        // While a tab-driven smooth scroll runs, tab updates are held back until the offset equals
        // the target; if the scroll stops short of it, the flag is cleared once the list goes idle.
        if(isOnTabMotion){
            if(recyclerView.computeHorizontalScrollOffset()==tabMotionEndValue)
                isOnTabMotion = false;
            return;
        }

        isLastTabChangeGesture = false;
        // Example: an offset of 200 with currTabPos 0 falls in the second range, so tab 1 is
        // selected. The flag is set first because select() runs moveTabScroll through the
        // listener, and that call then clears the flag instead of scrolling back to 80. The
        // currTabPos checks stop repeated select() calls while the offset stays in one range.
        if (rvCurrPos < 80 && currTabPos!= 0){
            isLastTabChangeGesture = true;
            tabLayout.getTabAt(0).select();
            currTabPos = 0;
        }
        else if (rvCurrPos >= 80 && rvCurrPos < 320 && currTabPos != 1){
            isLastTabChangeGesture = true;
            tabLayout.getTabAt(1).select();
            currTabPos = 1;
        }
        else if (rvCurrPos >= 320 && rvCurrPos < 460 && currTabPos != 2){
            isLastTabChangeGesture = true;
            tabLayout.getTabAt(2).select();
            currTabPos = 2;
        }
        else if(rvCurrPos >= 460 && currTabPos != 3){
            isLastTabChangeGesture = true;

            tabLayout.getTabAt(3).select();
            currTabPos = 3;
        }


    }

    int tempPrevPos = 0;
    public void moveTabScroll(TabLayout.Tab tab){

        setTabTextViewBold(currTabPos, false);
        // The old position is kept before currTabPos is overwritten, so the previous card can be
        // dimmed below.
        tempPrevPos = currTabPos;
        currTabPos = tab.getPosition();
        setTabTextViewBold(currTabPos, true);

        View currFeature, prevFeature;
        prevFeature = features.get(tempPrevPos).holder;
        currFeature = features.get(currTabPos).holder;
        // Either holder can be null, and then that card keeps its alpha.
        if(prevFeature!=null) prevFeature.setAlpha(0.5f);
        if(currFeature!=null) currFeature.setAlpha(1.0f);

        // Example: tapping tab 2 at offset 100 scrolls by 320 - 100 = 220 and sets the end value
        // to 320, so setTabs ignores the passing offsets that would otherwise select tab 1 along
        // the way.
        if(isLastTabChangeGesture){
            isLastTabChangeGesture = false;
        } else if (tab.getPosition() == 0) {
            int value = RV_ITEM_POS1 - rvCurrPos;
            rvFeatures.smoothScrollBy(value, 0);
            isOnTabMotion = true;
            tabMotionEndValue = RV_ITEM_POS1;

        } else if(tab.getPosition() == 1) {
            int value = RV_ITEM_POS2 - rvCurrPos;
            rvFeatures.smoothScrollBy(value, 0);
            isOnTabMotion = true;
            tabMotionEndValue = RV_ITEM_POS2;
        }
        else if(tab.getPosition() == 2){

            int value = RV_ITEM_POS3 - rvCurrPos;
            rvFeatures.smoothScrollBy(value, 0);
            isOnTabMotion = true;
            tabMotionEndValue = RV_ITEM_POS3;
        }
        else if(tab.getPosition() == 3){

            int value = RV_ITEM_POS4 - rvCurrPos;
            rvFeatures.smoothScrollBy(value, 0);
            isOnTabMotion = true;
            tabMotionEndValue = RV_ITEM_POS4;
        }
        // If the list already sits on the target, the scroll distance is zero, and clearing the
        // flag here keeps setTabs from staying muted.
        if (isOnTabMotion && rvCurrPos == tabMotionEndValue) isOnTabMotion = false;
    }

    void initTabFontStyle(){
        // The TabLayout's first child holds one view per tab, and the TextView children of each
        // tab view get the font.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabCount = vg.getChildCount();

        for (int j = 0; j < tabCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int c = vgTab.getChildCount();

            for (int i = 0; i < c; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(ResourcesCompat.getFont(parent, R.font.news_both_bt_roman));
                }
            }
        }
        // Tab 0 is the starting selection, so its text is styled here.
        setTabTextViewBold(0, true);
    }

    void setTabTextViewBold(int pos, boolean isBold){
    }

}
