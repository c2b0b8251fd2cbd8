/*
 * Drives HomeActivity through its drawer, post list and web page under Robolectric. Six of the
 * seven tests go offline first, so the activity queues no fetch and shows only the rows that
 * launch wrote to the database before onCreate. tappingAPostLoadsItsPageBehindTheDialog keeps the
 * network. Its queued work stays unrun on the paused executor. The shared preferences file named
 * category carries the chosen category between the activity and the tests.
 */
package valvizo.com.formulas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import valvizo.com.formulas.R;
import valvizo.com.formulas.sqlitedbhelper.GetCategoryFromSqliteDB;
import valvizo.com.formulas.sqlitedbhelper.GetItemsFromSqliteDB;

public class HomeActivityTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void goOffline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active NetworkInfo, ConnectivityManager reports no connection, which the offline
        // tests rely on to keep the activity from fetching.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }

    /** The launcher's intent, with the stored categories and posts in place before onCreate. */
    private HomeActivity launch(String currentTab) {
        // The launcher intent is the one the system opens the app with; current_tab rides on it
        // and may be null.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("valvizo.com.formulas");
        intent.putExtra("current_tab", currentTab);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
        HomeActivity home = controller.get();
        // Rows are inserted through controller.get() before setup, so onCreate already finds them.
        GetCategoryFromSqliteDB.insertList(home, "Mathematics formulas", 1);
        GetCategoryFromSqliteDB.insertList(home, "Physics formulas", 2);
        GetCategoryFromSqliteDB.insertList(home, "Chemistry formulas", 2);
        GetItemsFromSqliteDB.insertList(home, "Physics formulas", "Newton second law", 7);
        // setup runs create, start, postCreate, resume and visible, so the returned activity has
        // built its views and filled its lists.
        return controller.setup().get();
    }

    @Test
    public void offlineLaunchFetchesNothingAndListsStoredCategories() {
        goOffline();
        HomeActivity home = launch(null);
        // Offline, onCreate must queue no AsyncTask on the paused executor and open no progress
        // dialog.
        assertFalse(background.hasQueuedTasks());
        assertNull(ShadowDialog.getLatestDialog());
        ListView drawer = home.findViewById(R.id.category_list_view);
        // Only two rows show: Chemistry formulas was stored with the same number as Physics
        // formulas and is expected to be missing.
        assertEquals(Arrays.asList("Mathematics formulas", "Physics formulas"), rows(drawer));
    }

    @Test
    public void menuOpensAndClosesTheDrawer() {
        goOffline();
        HomeActivity home = launch(null);
        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.menu).performClick();
        // The drawer opens and closes with an animation, so time must pass before its visibility
        // is checked.
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerVisible(Gravity.LEFT));
        home.findViewById(R.id.menu).performClick();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerVisible(Gravity.LEFT));
    }

    private void settle(DrawerLayout drawerLayout) {
        // Advancing the paused main looper by a second runs the drawer's animation callbacks.
        // computeScroll, which normally runs during drawing, is called by hand to settle the
        // drawer's position, and the last idle runs whatever that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingACategoryStoresItAndListsItsPosts() {
        goOffline();
        HomeActivity home = launch(null);
        // Row 1 is Physics formulas, following the drawer order asserted in the offline launch
        // test.
        click((ListView) home.findViewById(R.id.category_list_view), 1);
        assertEquals("Physics formulas", home.getSharedPreferences("category", Context.MODE_PRIVATE).getString("category", ""));
        // After a drawer choice the title shows the category upper-cased;
        // currentTabShowsTheStoredCategory shows the other case.
        assertEquals("PHYSICS FORMULAS", ((TextView) home.findViewById(R.id.title)).getText().toString());
        ListView posts = home.findViewById(R.id.sub_categories);
        // The only post listed is the one launch stored for Physics formulas.
        assertEquals(Arrays.asList("Newton second law"), rows(posts));
    }

    /** Chooses Physics formulas in the drawer, then taps its one post. */
    private WebView openPost(HomeActivity home) {
        // Each click idles the main looper, so the post list is filled before its row 0 is tapped.
        click((ListView) home.findViewById(R.id.category_list_view), 1);
        click((ListView) home.findViewById(R.id.sub_categories), 0);
        return home.findViewById(R.id.info_web);
    }

    @Test
    public void tappingAPostLoadsItsPageBehindTheDialog() {
        // Online, the launch's background tasks wait unrun on the paused executor, so the lists
        // still hold only the stored rows.
        HomeActivity home = launch(null);
        WebView web = openPost(home);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.sub_categories).getVisibility());
        // The page address is built from the category and post names as lower-case, hyphenated
        // path segments.
        assertEquals("http://course.site.example/physics-formulas/newton-second-law/", shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals("no-cache", headers.get("Pragma"));
        assertEquals("no-cache", headers.get("Cache-Control"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand; it must
        // dismiss the dialog.
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(dialog.isShowing());

        // Another host is handed out as an ACTION_VIEW intent and reported as handled. The post's
        // own address with a fragment stays inside the WebView and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.org/more"));
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/more", view.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, "http://course.site.example/physics-formulas/newton-second-law/#top"));
        assertNull(shadowOf(home).getNextStartedActivity());
        // shouldInterceptRequest gives null for an unrelated url, which leaves the WebView to
        // fetch it itself.
        assertNull(client.shouldInterceptRequest(web, "http://example.org/more"));
    }

    @Test
    public void offlinePostLoadsWithoutNoCacheHeaders() {
        goOffline();
        WebView web = openPost(launch(null));
        assertEquals("http://course.site.example/physics-formulas/newton-second-law/", shadowOf(web).getLastLoadedUrl());
        // With nothing calling onPageFinished, the dialog stays up.
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backLeavesThePostThenTheApp() {
        goOffline();
        HomeActivity home = launch(null);
        openPost(home);
        // The first back hides the page and shows the list again, without starting any activity.
        home.onBackPressed();
        assertEquals(View.VISIBLE, home.findViewById(R.id.sub_categories).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.info_web).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The second back, from the list, leaves by starting the home screen intent.
        home.onBackPressed();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void currentTabShowsTheStoredCategory() {
        goOffline();
        // commit writes the value before launch, so onCreate finds Physics formulas stored.
        context.getSharedPreferences("category", Context.MODE_PRIVATE).edit().putString("category", "Physics formulas").commit();
        // current_tab is given in lower case, yet the title shows the stored value with its own
        // casing, not upper-cased as after a drawer click.
        HomeActivity home = launch("physics formulas");
        assertEquals("Physics formulas", ((TextView) home.findViewById(R.id.title)).getText().toString());
    }
}
