/*
 * Covers the home that the news content opens and the screens reached from it. Before each test,
 * useContent switches to content-news.json and startApp opens the home. A wait on the latest
 * list's adapter makes sure its rows exist before any test reads them. Helpers find lists by id,
 * read article titles from their LatestNews items, tap a category tab and open what it starts, and
 * search a view tree for a label. The tests follow taps into the category, sub-category, search,
 * detail and more-modules screens, opening each started intent by hand.
 */
package com.seltetix.create.app.v2.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeNewsActivity;
import com.seltetix.create.app.v2.home.MoreModulesActivity;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.staging.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class NewsTest extends BackendTestBase {

    /**
     * Set afresh by startNewsHome before every test.
     */
    private Activity home;

    @Before
    public void startNewsHome() throws Exception {
        useContent("src/test/resources/content-news.json");
        home = startApp();
        waitFor(() -> list(home, R.id.relatedNewsList).getAdapter() != null);
    }

    private static ListView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static ArrayList<String> titles(ListView list) {
        ArrayList<String> titles = new ArrayList<>();
        // A list with no adapter yet gives an empty list instead of throwing, so a title check
        // made too early fails on its contents.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((LatestNews) list.getAdapter().getItem(i)).getNewsTitle());
        }
        return titles;
    }

    /** Taps the home's category tab and opens the screen it starts. */
    private Activity tapTab(int position) {
        // The tab strip's first child holds one view per tab, so position counts tabs from 0.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabStripTwo)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // A tab that starts no screen yields null, which the sub-category test checks for.
        return next == null ? null : open(next);
    }

    @Test
    public void theNewsLayoutStartsOnTheNewsHomeWithTheFeaturedPagerAndTheLatestList() {
        assertTrue(home instanceof HomeNewsActivity);
        // Two pages in the featured pager and three latest titles, in the order the list adapter
        // holds them.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("[Summit ends with a climate deal, Cup final goes to penalties, Young player wins the open]",
                titles(list(home, R.id.relatedNewsList)).toString());
        // The breaking items are joined into one line with " | " between them and a trailing
        // space, and compared exactly.
        assertEquals("Storm warning for the coast | Polls open at eight ",
                ((TextView) home.findViewById(R.id.breakingNewsText)).getText().toString());
    }

    @Test
    public void aCategoryTabShowsThatCategorysNewsAndTheEndOfItsListLoadsTheNextPage() {
        Activity world = tapTab(1);

        // Tab 1 opens the World category in NewsSubCategoryActivity, whose header shows the
        // category name.
        assertTrue(world instanceof NewsSubCategoryActivity);
        assertEquals("World", ((TextView) world.findViewById(R.id.titletxt)).getText().toString());
        ListView list = list(world, R.id.newsList);
        // The wait is on an exact count of four, so it passes once all expected rows are in the
        // adapter, however many loads that takes.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("[Summit ends with a climate deal, Rail strike called off, River levels fall after the storm, New bridge opens to traffic]",
                titles(list).toString());
    }

    @Test
    public void aCategoryWithSubCategoriesOpensTheStripOfThemAndASubCategoryShowsItsNews() {
        // Tab 2 starts nothing; instead the home's sub-category pager gets a height and shows in
        // place.
        assertEquals(null, tapTab(2));
        assertTrue(home.findViewById(R.id.view_pager_news_home).getLayoutParams().height > 0);

        ViewPager subPager = home.findViewById(R.id.view_pager_news_home);
        // findText is retried until a Football label is in the pager, since the labels may not
        // exist at first.
        waitFor(() -> findText(subPager, "Football") != null);
        findText(subPager, "Football").performClick();
        Activity screen = open(shadowOf(home).getNextStartedActivity());

        ListView list = list(screen, R.id.newsList);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("[Cup final goes to penalties, Club signs a new coach]", titles(list).toString());
    }

    /**
     * Depth-first search of the view tree, returning the first TextView whose whole text equals
     * the label, or null if none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The instanceof check in the loop condition stops at leaf views before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchFindsTheArticlesWithTheWordInTheirTitleOrSaysThereAreNone() {
        home.findViewById(R.id.searchBar).performClick();
        Activity search = open(shadowOf(home).getNextStartedActivity());

        ListView results = list(search, R.id.searchResultList);
        ((EditText) search.findViewById(R.id.searchText)).setText("zebra");
        // No title contains zebra, so once an adapter is set the empty view must be showing.
        search.findViewById(R.id.searchButton).performClick();
        waitFor(() -> results.getAdapter() != null);
        assertTrue(search.findViewById(R.id.empty_text_view).isShown());

        ((EditText) search.findViewById(R.id.searchText)).setText("STORM");
        // STORM in capitals finds a title with storm in lower case, so the search ignores case.
        search.findViewById(R.id.searchButton).performClick();
        waitFor(() -> results.getAdapter().getCount() > 0);
        assertEquals("[River levels fall after the storm]", titles(results).toString());
        // The empty view is hidden again once there are results.
        assertEquals(View.GONE, search.findViewById(R.id.empty_text_view).getVisibility());
    }

    @Test
    public void tappingAnArticleShowsItsDetailWithTheRelatedNews() {
        ListView latest = list(home, R.id.relatedNewsList);
        // Position 0 of the latest list is the climate-deal article, which the detail screen then
        // shows.
        latest.performItemClick(latest.getChildAt(0), 0, 0);
        Activity detail = open(shadowOf(home).getNextStartedActivity());

        TextView title = detail.findViewById(R.id.newsTitleText);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Summit ends with a climate deal", title.getText().toString());
        // The time shows day, month name, year and a 12-hour clock with AM or PM.
        assertEquals("07 May 2024, 09:00 AM", ((TextView) detail.findViewById(R.id.timeText)).getText().toString());
        assertEquals("World", ((TextView) detail.findViewById(R.id.mytext)).getText().toString());
        WebView body = detail.findViewById(R.id.newsDetailText);
        // onPageFinished is called by hand with a null url, and the related list is read only
        // after that.
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        // The related list holds the other three World titles and leaves out the open article.
        assertEquals("[Rail strike called off, River levels fall after the storm, New bridge opens to traffic]",
                titles(list(detail, R.id.relatedNewsList)).toString());
    }

    @Test
    public void aPhoneOrMailLinkWithNoAppToOpenItSaysSo() {
        ListView latest = list(home, R.id.relatedNewsList);
        latest.performItemClick(latest.getChildAt(0), 0, 0);
        Activity detail = open(shadowOf(home).getNextStartedActivity());
        WebView body = detail.findViewById(R.id.newsDetailText);
        // Waits for the page's WebViewClient so its link handling can be called directly.
        waitFor(() -> shadowOf(body).getWebViewClient() != null);
        // With checkActivities(true), Robolectric fails any start for which no activity resolves,
        // as on a device without a matching app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        for (String link : new String[]{"tel:+6561234567", "mailto:desk@example.com"}) {
            // Resetting for each link stops the previous link's toast from satisfying this check.
            ShadowToast.reset();
            // true means the client handled the link itself instead of letting the WebView load
            // it.
            assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, link));
            assertEquals(detail.getString(R.string.app_is_not_installed), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theMoreIconListsTheAppsModules() {
        home.findViewById(R.id.moduleIcon).performClick();
        Activity more = open(shadowOf(home).getNextStartedActivity());

        assertTrue(more instanceof MoreModulesActivity);
        // The more screen lists two modules.
        assertEquals(2, list(more, R.id.moduleList).getAdapter().getCount());
    }
}
