package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import valvizo.com.formulas.R;
import valvizo.com.formulas.activity.AppTest;

/**
 * The host's part of the start (README): starts the stand-in server, launches the manifest's
 * launcher activity under Robolectric as a phone would, lets its syncs run to the end with the
 * tests' runTasks and prints what the screen shows. -Ddata=FILE serves another data file.
 */
public class Launch extends AppTest {

    @Test
    public void start() throws Exception {
        server = StandInServer.start(System.getProperty("data", StandInServer.DATA));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        runTasks();

        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.title)).getText());
        System.out.println("Drawer: " + shown((ListView) activity.findViewById(R.id.category_list_view)));
        System.out.println("List: " + shown((ListView) activity.findViewById(R.id.sub_categories)));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static Object shown(ListView list) {
        return list.getAdapter() == null ? "nothing" : rows(list);
    }
}
