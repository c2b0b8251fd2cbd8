package valvizo.com.formulas.sqlitedbhelper;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class GetSubCategoryFromSqliteDB {

    private static SQLiteDatabase postsDatabase;
    private static PostsHelper postsHelper;

    /**
     * Returns the posts stored under a category, as GetItemsFromSqliteDB.getListNames does.
     */
    public static List<String> getListItems(Activity activity, String category) {
        return GetItemsFromSqliteDB.getListNames(activity, category);
    }

    /**
     * Returns the category stored with the post under the given category, matched lowered as
     * GetItemsFromSqliteDB stores it, or null when that post is not stored there.
     */
    public static String getSubCategory(Activity activity, String category, String post) {
        postsHelper = new PostsHelper(activity);
        postsDatabase = postsHelper.getWritableDatabase();
        Cursor sub_category_cursor = postsDatabase.rawQuery("select " + PostsHelper.category + " from " + PostsHelper.POSTS
                + " where " + PostsHelper.category + " = ? and " + PostsHelper.post + " = ?", new String[]{category.toLowerCase(), post});
        String sub_category = null;
        if (sub_category_cursor.moveToFirst()) {
            sub_category = sub_category_cursor.getString(0);
        }
        sub_category_cursor.close();
        return sub_category;
    }
}
