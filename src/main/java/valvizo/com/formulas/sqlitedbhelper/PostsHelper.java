/*
 * Creates and versions the posts.DB SQLite database, which holds one posts table with an integer
 * id and non-null category and post text.
 */
package valvizo.com.formulas.sqlitedbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PostsHelper extends SQLiteOpenHelper {
    public static final String id="id";
    public static final String category = "category";
    public static final String post = "post";

    static final String DB_NAME = "posts.DB";

    public static final String POSTS = "posts";
    /**
     * Raising DB_VERSION runs onUpgrade, which drops the posts table and recreates it empty.
     */
    static final int DB_VERSION = 1;

    /**
     * id is the primary key, so each post id holds one row, and category and post both reject
     * null.
     */
    private static final String CREATE_TABLE = "create table " + POSTS
            + "(" + id + " INTEGER PRIMARY KEY, "  + category + " TEXT NOT NULL, "
            + post + " TEXT NOT NULL);";

    public PostsHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + POSTS);
        onCreate(db);
    }
}
