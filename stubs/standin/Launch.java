package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import valvizo.com.formulas.R;

/**
 * The host's part of the start (README): starts the stand-in server, launches the manifest's
 * launcher activity under Robolectric as a phone would, lets its syncs run to the end and prints
 * what the screen shows. -Ddata=FILE serves another data file.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(System.getProperty("data", StandInServer.DATA));
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        server.stop();

        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.title)).getText());
        System.out.println("Drawer:" + rows((ListView) activity.findViewById(R.id.category_list_view)));
        System.out.println("List:" + rows((ListView) activity.findViewById(R.id.sub_categories)));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.item_name);
            rows.append("\n  ").append(row.getText());
        }
        return rows.toString();
    }
}
