/*
 * Launches HomeActivity with a network and lets its background syncs finish through runTasks. The
 * server either serves the data file, serves an empty file, or is not started at all. Each launch
 * stores Chemistry formulas first, so the tests can tell fetched categories from kept ones. The
 * last test follows one post page through the WebView client: fetched, served again while the
 * server is down, and fetched anew once its file is older than five minutes.
 */
package valvizo.com.formulas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import valvizo.com.formulas.R;
import valvizo.com.formulas.sqlitedbhelper.GetCategoryFromSqliteDB;
import valvizo.com.formulas.sqlitedbhelper.GetItemsFromSqliteDB;

/** HomeActivity launched with a network, against the stand-in server. */
public class HomeSyncTest extends AppTest {

    /** Launches HomeActivity with Chemistry formulas stored, and runs its syncs to the end. */
    private HomeActivity launchAndSync() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        // Stored before setup, so onCreate already lists it. The sync then adds the fetched
        // categories, or, when no answer arrives, this stays the only row.
        GetCategoryFromSqliteDB.insertList(controller.get(), "Chemistry formulas", 9);
        HomeActivity home = controller.setup().get();
        runTasks();
        return home;
    }

    @Test
    public void launchSyncsCategoriesAndPostsAndShowsMathematics() throws Exception {
        server = StandInServer.start(StandInServer.DATA);
        HomeActivity home = launchAndSync();
        // Fetched categories come first in the server's order and the stored row comes last; the
        // first fetched category is opened, with its title upper-cased.
        assertEquals(Arrays.asList("Mathematics formulas", "Physics formulas", "Chemistry formulas"),
                rows((ListView) home.findViewById(R.id.category_list_view)));
        assertEquals("MATHEMATICS FORMULAS", ((TextView) home.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("Quadratic formula", "Area of a circle"), rows((ListView) home.findViewById(R.id.sub_categories)));
        // Posts of a category other than the opened one are stored too; the lookup is given the
        // category in lower case.
        assertEquals(Arrays.asList("Newton second law"), GetItemsFromSqliteDB.getListNames(home, "physics formulas"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A close-guard error naming Cursor would mean some query left its cursor open.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
        }
    }

    @Test
    public void anotherResponseCodeShowsTheMessage() throws Exception {
        // From an empty data file the server builds an empty result, so it answers HTTP 200 with
        // response_code 404 and its message in the JSON. The app is expected to show that message
        // as a toast.
        File empty = File.createTempFile("no-categories", ".txt");
        empty.deleteOnExit();
        server = StandInServer.start(empty.getPath());
        launchAndSync();
        assertEquals("No categories found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAnswerClosesTheDialogAndKeepsTheStoredCategories() {
        // With no server listening the requests fail. The dialog must still close and the stored
        // row must remain, with no category opened, so the title stays empty.
        HomeActivity home = launchAndSync();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Chemistry formulas"), rows((ListView) home.findViewById(R.id.category_list_view)));
        assertEquals("", ((TextView) home.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void thePostPageIsKeptForFiveMinutes() throws Exception {
        server = StandInServer.start(StandInServer.DATA);
        HomeActivity home = launchAndSync();
        click((ListView) home.findViewById(R.id.sub_categories), 0);
        WebView web = home.findViewById(R.id.info_web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://course.site.example/mathematics-formulas/quadratic-formula/", url);

        // The first request finds no kept copy, so the page is fetched from the server and
        // returned as UTF-8 text/html.
        WebResourceResponse page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url);
        assertEquals("text/html", page.getMimeType());
        assertEquals("UTF-8", page.getEncoding());
        String html = new String(page.getData().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals("<h1>Quadratic formula</h1>", html.substring(html.indexOf("<h1>"), html.indexOf("</h1>") + 5));

        // With the server stopped, the same request must be answered from the kept file with
        // identical bytes.
        server.stop();
        server = null;
        page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url);
        assertEquals(html, new String(page.getData().readAllBytes(), StandardCharsets.UTF_8));

        File kept = new File(home.getCacheDir(), "quadratic-formula-com.html");
        // The kept file is overwritten with stale text and backdated to 5 × 60000 + 1000 = 301000
        // ms old, one second past the five-minute limit, so the next request must download again.
        Files.write(kept.toPath(), "stale".getBytes(StandardCharsets.UTF_8));
        kept.setLastModified(System.currentTimeMillis() - 5 * 60000L - 1000);
        server = StandInServer.start(StandInServer.DATA);
        page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, url);
        assertEquals(html, new String(page.getData().readAllBytes(), StandardCharsets.UTF_8));
    }
}
