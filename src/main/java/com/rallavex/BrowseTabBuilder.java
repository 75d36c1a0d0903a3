/*
 * Turns a list of tab names into pager pages. Each matching name gets a new Courses or TestSeries
 * fragment, and the name itself is used as the page title.
 */
package com.rallavex;

import com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses.Fragments.Courses;
import com.rallavex.engageapp.shawn.NewFeatures.BrowseCourses.Fragments.TestSeries;
import com.rallavex.engageapp.shawn.NewFeatures.Main.Adapter.BrowseTabAdapter;

/**
 * Fills the browse pager with the tabs this flavor lists in FlavorSettings.browseTabs, in that
 * order: "Courses" and "Test Series". A name it does not know adds no tab.
 */
public class BrowseTabBuilder {

    public void loadBrowseTab(BrowseTabAdapter adapter, String[] browseTabs) {
        for (String tab : browseTabs) {
            // The match is exact and case-sensitive, so "courses" or "Courses " adds no tab, while
            // a name listed twice adds two fragments of the same kind.
            if (tab.equals("Courses")) {
                adapter.addFragment(new Courses(), tab);
            } else if (tab.equals("Test Series")) {
                adapter.addFragment(new TestSeries(), tab);
            }
        }
    }
}
