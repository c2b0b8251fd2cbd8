/*
 * Creates and versions the category.DB SQLite database, which holds one categories table with an
 * integer id and non-null category text.
 */
package valvizo.com.formulas.sqlitedbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CategoryHelper extends SQLiteOpenHelper {
    public static final String id = "id";
    public static final String category = "category";

    static final String DB_NAME = "category.DB";

    public static final String CATEGORIES = "categories";

    /**
     * Raising DB_VERSION runs onUpgrade, which drops the categories table and recreates it empty,
     * so all stored rows are lost.
     */
    static final int DB_VERSION = 1;

    /**
     * id is the INTEGER PRIMARY KEY, so each id holds at most one row.
     */
    private static final String CREATE_TABLE = "create table " + CATEGORIES
            + "(" + id + " INTEGER PRIMARY KEY, " + category + " TEXT NOT NULL);";

    public CategoryHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + CATEGORIES);
        onCreate(db);
    }
}
