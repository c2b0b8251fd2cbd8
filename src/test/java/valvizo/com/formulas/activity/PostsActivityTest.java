/*
 * Exercises PostsActivity, which lists a category's posts and opens one in a WebView, along with
 * two AsyncTasks run against it. start writes two posts before onCreate. The fetch tests start the
 * server and call runTasks so the paused tasks finish. What back does depends on what is shown:
 * from a page it reopens HomeActivity, from the list it leaves the app.
 */
package valvizo.com.formulas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import valvizo.com.formulas.R;
import valvizo.com.formulas.asynctask.GetPostsAsyncTask;
import valvizo.com.formulas.asynctask.GetSubCategoriesAsyncTask;
import valvizo.com.formulas.sqlitedbhelper.GetItemsFromSqliteDB;

public class PostsActivityTest extends AppTest {

    /** PostsActivity started for Mathematics formulas, sub category Linear Algebra, with two posts stored. */
    private PostsActivity start() {
        // The page address takes the sub category hyphenated and lower-cased, while the category
        // goes in as given, with its space and capital kept.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsActivity.class)
                .putExtra("category", "Mathematics formulas").putExtra("sub_category", "Linear Algebra");
        ActivityController<PostsActivity> controller = Robolectric.buildActivity(PostsActivity.class, intent);
        // Inserted through controller.get() before setup, so the list is filled during onCreate.
        GetItemsFromSqliteDB.insertList(controller.get(), "Mathematics formulas", "Quadratic formula", 11);
        GetItemsFromSqliteDB.insertList(controller.get(), "Mathematics formulas", "Area of a circle", 12);
        return controller.setup().get();
    }

    @Test
    public void listsStoredPostsAndLoadsTheTappedOne() {
        PostsActivity posts = start();
        assertEquals(Arrays.asList("Quadratic formula", "Area of a circle"), rows((ListView) posts.findViewById(R.id.sub_categories)));
        click((ListView) posts.findViewById(R.id.sub_categories), 0);
        WebView web = posts.findViewById(R.id.info_web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://course.site.example/Mathematics formulas/linear-algebra/quadratic-formula/", shadowOf(web).getLastLoadedUrl());
        // The dialog stays up because nothing in this test calls onPageFinished.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/more"));
    }

    @Test
    public void fetchedPostTitlesJoinTheListAndOtherCodesShowTheMessage() throws Exception {
        server = StandInServer.start(StandInServer.DATA);
        PostsActivity posts = start();
        // Fetched titles are appended after the stored rows, even though they belong to Physics
        // formulas rather than the activity's category.
        new GetPostsAsyncTask(posts, "Physics formulas").execute();
        runTasks();
        assertEquals(Arrays.asList("Quadratic formula", "Area of a circle", "Newton second law"),
                rows((ListView) posts.findViewById(R.id.sub_categories)));
        // There are no posts for this category, so the server's 404 message is expected as a
        // toast.
        new GetPostsAsyncTask(posts, "Biology formulas").execute();
        runTasks();
        assertEquals("No posts found for Biology formulas", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromAPostOpensHomeOnItsCategoryAndBackFromTheListLeaves() {
        PostsActivity posts = start();
        click((ListView) posts.findViewById(R.id.sub_categories), 0);
        // Back from an open page starts HomeActivity, with current_tab set to the category in
        // lower case and a from_post marker.
        posts.onBackPressed();
        Intent home = shadowOf(posts).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("mathematics formulas", home.getStringExtra("current_tab"));
        assertEquals("from_post", home.getStringExtra("from_post"));

        // A fresh activity has no page open, so back leaves through the home intent.
        posts = start();
        posts.onBackPressed();
        Intent leave = shadowOf(posts).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, leave.getAction());
        assertTrue(leave.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void subCategoriesArePostedBehindTheProgressBar() throws Exception {
        server = StandInServer.start(StandInServer.DATA);
        PostsActivity posts = start();
        GetSubCategoriesAsyncTask task = new GetSubCategoriesAsyncTask(posts, "Mathematics formulas");
        // execute runs onPreExecute on this thread, so the ProgressDialog shows at once, while the
        // request waits on the paused executor until runTasks.
        task.execute();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        runTasks();
        // get returns the raw JSON the task received; each sub category appears once, in the order
        // first seen.
        assertEquals("{\"response_code\":200,\"result\":[{\"sub_category\":\"Algebra\"},{\"sub_category\":\"Geometry\"}]}", task.get());
        assertFalse(dialog.isShowing());
    }
}
