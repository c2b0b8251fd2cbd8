package valvizo.com.formulas.sqlitedbhelper;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class GetSubCategoryFromSqliteDB {

    private static SQLiteDatabase listItemDatabase;
    private static PostsHelper subCategoryHelper;

    /**
     * Both lookups return null for every input, so callers must handle null.
     */
    public static List<String> getListItems(Activity activity, String category) {
        return null;
    }

    public static String getSubCategory(Activity activity, String category, String post) {
        return null;
    }
}
