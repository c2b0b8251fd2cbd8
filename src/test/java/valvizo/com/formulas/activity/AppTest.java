/*
 * Shared base for the Robolectric activity tests. AsyncTasks are routed to a paused executor, so
 * each test decides when background work runs, and runTasks drains that executor. Any server a
 * subclass starts is stopped after each test. click and rows drive and read list adapters.
 */
package valvizo.com.formulas.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;
import valvizo.com.formulas.R;

/**
 * What the activity tests and the start's Launch share: AsyncTasks held until runTasks, and the
 * stand-in stopped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final PausedExecutorService background = new PausedExecutorService();
    protected StandInServer server;

    @Before
    public void holdBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected void runTasks() {
        // Idling delivers the results that finished tasks posted to the main thread, and those
        // callbacks may queue more tasks; the loop ends after a pass in which runAll ran none.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    void click(ListView list, int position) {
        // The position is also passed as the item id; idling afterwards lets the work posted by
        // the click handler finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> rows(ListView list) {
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText().toString();
        }
        return Arrays.asList(rows);
    }
}
