/*
 * Stores posts in the posts table under their post id along with a lower-cased category, and lists
 * the post texts for a category. Like the category store, each call opens the database through a
 * new PostsHelper and keeps it in static fields that the next call overwrites.
 */
package valvizo.com.formulas.sqlitedbhelper;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GetItemsFromSqliteDB {

    private static SQLiteDatabase postsDatabase;
    private static PostsHelper postsHelper;

    public static List<String> getListNames(Activity activity,String category) {

        List<String> namesList =new ArrayList<>();

        Cursor retrive_list_names_cursor;
        postsHelper=new PostsHelper(activity);
        postsDatabase=postsHelper.getWritableDatabase();
        // The category is lower-cased before matching because insertList stores it lower-cased.
        // For example, posts saved under "Physics" are found by both "PHYSICS" and "physics".
        retrive_list_names_cursor=postsDatabase.rawQuery("select "+ PostsHelper.post+" from posts where category = ?", new String[]{category.toLowerCase()});

        // This check stops the do-while from reading a row from an empty cursor, and an empty
        // category gives an empty list.
        if (retrive_list_names_cursor.getCount() != 0) {
            retrive_list_names_cursor.moveToFirst();
            do {

               String list_name = retrive_list_names_cursor.getString(retrive_list_names_cursor.getColumnIndex(PostsHelper.post));
                namesList.add(list_name);

            } while (retrive_list_names_cursor.moveToNext());
        }
        retrive_list_names_cursor.close();

        return namesList;
    }

    /**
     * Returns true when the insert runs without an exception, even if INSERT OR IGNORE skips the
     * row because post_id already exists. Any failure is swallowed and returned as false.
     */
    public static boolean insertList(Activity activity, String category, String post,int post_id) {

        postsHelper=new PostsHelper(activity);
        postsDatabase=postsHelper.getWritableDatabase();
        boolean inserted = false;

        try {

           Cursor retrive_list_names_cursor=postsDatabase.rawQuery("select "+ PostsHelper.post+" from posts where category = ?", new String[]{category});

           retrive_list_names_cursor.getCount();
           retrive_list_names_cursor.close();

           // Storing the same post_id a second time keeps the first row, so a later post with a
           // changed category or text does not replace it.
           postsDatabase.execSQL("INSERT OR IGNORE INTO " + PostsHelper.POSTS + "("+ PostsHelper.id+","+ PostsHelper.category + ","+ PostsHelper.post + ") values (?,?,?)",
                   new Object[]{post_id, category.toLowerCase(), String.valueOf(post)});
            inserted = true;
        } catch (Exception exe) {

        }

        return inserted;
    }


}
