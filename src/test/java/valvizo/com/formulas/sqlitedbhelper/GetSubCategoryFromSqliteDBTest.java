/*
 * Checks the sub category lookups against posts written with GetItemsFromSqliteDB. getListItems
 * matches the category regardless of case and returns the posts in insertion order. getSubCategory
 * gives the lower-cased category for a post stored under it, and null when the post belongs to
 * another category or was never stored.
 */
package valvizo.com.formulas.sqlitedbhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetSubCategoryFromSqliteDBTest {

    @Test
    public void lookupsAnswerFromStoredPosts() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        GetItemsFromSqliteDB.insertList(activity, "Physics formulas", "Newton second law", 21);
        GetItemsFromSqliteDB.insertList(activity, "Physics formulas", "Ohm law", 22);
        GetItemsFromSqliteDB.insertList(activity, "Mathematics formulas", "Area of a circle", 12);

        assertEquals(Arrays.asList("Newton second law", "Ohm law"), GetSubCategoryFromSqliteDB.getListItems(activity, "Physics Formulas"));
        assertEquals("physics formulas", GetSubCategoryFromSqliteDB.getSubCategory(activity, "Physics formulas", "Ohm law"));
        assertNull(GetSubCategoryFromSqliteDB.getSubCategory(activity, "Physics formulas", "Area of a circle"));
        assertNull(GetSubCategoryFromSqliteDB.getSubCategory(activity, "Physics formulas", "Kepler law"));
    }
}
