/*
 * Reads and writes category names in the categories table. Each call opens the database through a
 * new CategoryHelper and stores the helper and its connection in static fields, which the next
 * call overwrites.
 */
package valvizo.com.formulas.sqlitedbhelper;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GetCategoryFromSqliteDB {

    private static SQLiteDatabase categoryDatabase;
    private static CategoryHelper categoryHelper;

    /**
     * Returns the category names in the order SQLite yields them, or an empty list when the table
     * has no rows.
     */
    public static List<String> getListNames(Activity activity) {

        List<String> namesList =new ArrayList<>();

        Cursor retrive_list_names_cursor;
        categoryHelper=new CategoryHelper(activity);
        categoryDatabase=categoryHelper.getWritableDatabase();
        retrive_list_names_cursor=categoryDatabase.rawQuery("select category from categories", null);

        // This check stops the do-while from reading a row from an empty cursor.
        if (retrive_list_names_cursor.getCount() != 0) {
            retrive_list_names_cursor.moveToFirst();
            do {

                String list_name = retrive_list_names_cursor.getString(retrive_list_names_cursor.getColumnIndex(CategoryHelper.category));
                namesList.add(list_name);

            } while (retrive_list_names_cursor.moveToNext());
        }
        retrive_list_names_cursor.close();

        return namesList;
    }

    /**
     * Returns true whenever execSQL does not throw, including when INSERT OR IGNORE skips a row
     * because its id already exists. Any exception is swallowed and returned as false.
     */
    public static boolean insertList(Activity activity, String category, int id) {

        categoryHelper=new CategoryHelper(activity);
        categoryDatabase=categoryHelper.getWritableDatabase();
        boolean inserted = false;

        try {

            // The values are bound as arguments. String.valueOf turns a null category into the
            // text "null", so a null is stored as that text instead of breaking the NOT NULL rule.
            categoryDatabase.execSQL("INSERT OR IGNORE INTO " + CategoryHelper.CATEGORIES + " (" + CategoryHelper.id + ","+ CategoryHelper.category+ ") values (?,?)",
                    new Object[]{id, String.valueOf(category)});
            inserted = true;
        } catch (Exception exe) {


        }

        return inserted;
    }


}
