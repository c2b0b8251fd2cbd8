/*
 * Main screen: a drawer lists categories, a centre list shows the posts of the chosen category,
 * and a WebView shows a chosen post. Names come from local SQLite helpers. When the network is up,
 * a categories task is started with this activity. onSuccessfulRetriveOfCategories takes a JSON
 * reply, stores it and starts one posts task per category, and onSuccessfulRetriveOfItems stores
 * posts and refreshes the list. The chosen category is shared through the "category"
 * SharedPreferences entry and the category field. The inner web client reads category and post
 * when it is built, so both must be set before it is created.
 */
package valvizo.com.formulas.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import valvizo.com.formulas.R;
import valvizo.com.formulas.Util.Utils;
import valvizo.com.formulas.adapter.CategoryItemsListAdapter;
import valvizo.com.formulas.asynctask.GetCategoriesAsyncTask;
import valvizo.com.formulas.asynctask.GetPostsAsyncTask;
import valvizo.com.formulas.sqlitedbhelper.GetCategoryFromSqliteDB;
import valvizo.com.formulas.sqlitedbhelper.GetItemsFromSqliteDB;
import valvizo.com.formulas.sqlitedbhelper.GetSubCategoryFromSqliteDB;

public class HomeActivity extends Activity {

    private ListView sub_categories;
    private ListView menu_items;
    private DrawerLayout drawerLayout;
    private RelativeLayout menu;
    private String category;
    /**
     * Hyphenated, lower-case slug of the last clicked post; MyWebClient's constructor reads it to
     * build the page URL.
     */
    private String post;
    /**
     * Drawer entries in adapter order; the drawer click handler indexes into it by position, so it
     * is replaced together with the drawer adapter.
     */
    private List<String> category_list = new ArrayList<String>();
    private String current_tab = "";
    private String from_post = "";
    private List<String> sub_category_list = new ArrayList<String>();
    /**
     * Post titles of the current category, in the same order as the centre list's adapter; the
     * item click handler maps a position to a post through it.
     */
    private List<String> items_list = new ArrayList<String>();
    private TextView title;
    private WebView info_web;
    private RelativeLayout main_tab;
    /**
     * Progress dialog for the current page load; it is created on each post click and dismissed in
     * MyWebClient.onPageFinished.
     */
    private SweetAlertDialog pDialog;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // PostsActivity's back handler supplies this extra; when it is present, the title and the
        // sub category list are restored from the saved category.
        current_tab = getIntent().getStringExtra("current_tab");
        if (current_tab != null) {
            title = (TextView) findViewById(R.id.title);
            SharedPreferences prefs = getSharedPreferences("category", MODE_PRIVATE);
            title.setText(prefs.getString("category", ""));
            sub_category_list = GetSubCategoryFromSqliteDB.getListItems(this, prefs.getString("category", ""));


        }
        title = (TextView) findViewById(R.id.title);
        SharedPreferences prefs = getSharedPreferences("category", MODE_PRIVATE);
        // The category saved by an earlier click or default; it is an empty string if none was
        // ever saved.
        category = prefs.getString("category", "");
        menu_items = (ListView) findViewById(R.id.category_list_view);

        // Categories are fetched only when a connection is available; offline, the drawer holds
        // just the database rows loaded further down.
        if (Utils.isNetworkAvailable(this)) {
            GetCategoriesAsyncTask getCategoriesAsyncTask = new GetCategoriesAsyncTask(this);
            getCategoriesAsyncTask.execute();
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(
                R.drawable.drawer_shadow, GravityCompat.START);
        drawerLayout.setScrimColor(getResources().getColor(R.color.thin_black));
        menu = (RelativeLayout) findViewById(R.id.menu);
        // Tapping the menu view toggles the left drawer open or closed.
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        info_web = (WebView) findViewById(R.id.info_web);
        sub_categories = (ListView) findViewById(R.id.sub_categories);
        menu_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes category_list, which the current drawer adapter was built
                // from. The choice is committed to preferences so onCreate restores it next time,
                // and the centre list is then rebuilt through create_sub_categories.
                category = category_list.get(position);
                sub_categories.setVisibility(View.VISIBLE);
                info_web.setVisibility(View.INVISIBLE);
                SharedPreferences prefs = getSharedPreferences("category", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("category", category);
                editor.commit();
                drawerLayout.closeDrawer(Gravity.LEFT);
                title.setText(category.toUpperCase());
                sub_category_list = GetSubCategoryFromSqliteDB.getListItems(HomeActivity.this, category);
                create_sub_categories(category);
                sub_categories.setVisibility(View.VISIBLE);

            }
        });

        // The drawer is filled from the database at once, before any network reply, so stored
        // categories show even offline.
        category_list = GetCategoryFromSqliteDB.getListNames(this);
        CategoryItemsListAdapter categoryItemsListAdapter = new CategoryItemsListAdapter(HomeActivity.this, category_list);
        menu_items.setAdapter(categoryItemsListAdapter);
        sub_categories.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sub_categories.setVisibility(View.INVISIBLE);
                info_web.setVisibility(View.VISIBLE);
                current_tab = items_list.get(position);
                // Example: item "Area Of Circle" in category "Mathematics formulas" gives post
                // "area-of-circle" and a path ending "/mathematics-formulas/area-of-circle/". Each
                // space becomes one hyphen; other characters pass through unchanged.
                post = items_list.get(position).replaceAll(" ", "-").toLowerCase();
                String url = "http://course.site.example/" + category.replaceAll(" ", "-").toLowerCase() + "/" + post + "/";
                // Online, the page is requested with no-cache headers so the server copy is
                // fetched afresh. Offline, it is loaded without them and with automatic image
                // loading enabled. Both branches show the progress dialog first.
                if (Utils.isNetworkAvailable(HomeActivity.this)) {
                    pDialog = new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#ff20691f"));
                    pDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                    pDialog.setTitleText("Loading,please wait...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                    info_web.getSettings().setJavaScriptEnabled(true);
                    Map<String, String> noCacheHeaders = new HashMap<String, String>(2);
                    noCacheHeaders.put("Pragma", "no-cache");
                    noCacheHeaders.put("Cache-Control", "no-cache");
                    info_web.loadUrl(url, noCacheHeaders);
                    info_web.getSettings().setBuiltInZoomControls(true);
                    info_web.getSettings().setSupportZoom(true);
                    // The client is created after post is assigned, because its constructor reads
                    // post and category to build pageUrl.
                    info_web.setWebViewClient(new MyWebClient(HomeActivity.this));
                } else {
                    pDialog = new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#ff20691f"));
                    pDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                    pDialog.setTitleText("Loading,please wait...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                    info_web.setWebViewClient(new MyWebClient(HomeActivity.this));
                    info_web.getSettings().setJavaScriptEnabled(true);
                    info_web.getSettings().setLoadsImagesAutomatically(true);
                    info_web.getSettings().setBuiltInZoomControls(true);
                    info_web.getSettings().setSupportZoom(true);
                    info_web.loadUrl(url);
                }


            }
        });

    }

    /**
     * WebView client for one post page. It keeps navigation to that page inside the WebView, hands
     * other links to an external viewer, closes the progress dialog when loading ends, and sends
     * every resource request through a UrlCache.
     */
    class MyWebClient extends WebViewClient {
        private Activity activity = null;
        private UrlCache urlCache = null;
        private String pageUrl = null;

        /**
         * pageUrl repeats the click handler's URL formula, so it equals the URL being loaded as
         * long as category and post are unchanged. The expiry argument 5 * 60000L is 300000
         * milliseconds.
         */
        public MyWebClient(Activity activity) {
            this.activity = activity;
            this.urlCache = new UrlCache(activity);
            this.pageUrl = "http://course.site.example/" + category.replaceAll(" ", "-").toLowerCase() + "/" + post + "/";
            // Cache the current post page locally for five minutes
            urlCache.register(pageUrl,
                    post + "-com.html", "text/html", "UTF-8", 5 * 60000L);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL that does not contain pageUrl as a substring is opened in another app through
            // ACTION_VIEW, and returning true stops the WebView loading it. URLs that contain it,
            // such as the page with a fragment appended, return false and load in place.
            if (!(url.indexOf(pageUrl) > -1)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);

            } else {


                return false;
            }


            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Dismisses the dialog opened by the post click; this runs for every finished page,
            // including pages reached by links that load in place.
            pDialog.dismiss();


        }
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            // Each resource URL goes to the cache with null mime type and encoding. By the WebView
            // contract, a null return lets the WebView fetch the resource itself.
            return (this.urlCache.load(url, null, null));
        }
    }

    /**
     * Looks up post titles with the category lower-cased as the key, then replaces items_list and
     * the centre list's adapter together so positions stay aligned.
     */
    private void create_sub_categories(String category) {
        items_list = GetItemsFromSqliteDB.getListNames(HomeActivity.this, category.toLowerCase());
        CategoryItemsListAdapter categoryItemsListAdapter = new CategoryItemsListAdapter(HomeActivity.this, items_list);
        sub_categories.setAdapter(categoryItemsListAdapter);
    }

    /**
     * Expects a JSON object with response_code and, on 200, a result array whose entries carry
     * description and term_taxonomy_id. A description equal to a single space is skipped; any
     * other value is stored. A JSON error stops the loop, but rows already inserted stay in the
     * database.
     */
    public void onSuccessfulRetriveOfCategories(String res) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(res);
            if (jsonObject.getInt("response_code") == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonArrayObject = jsonArray.getJSONObject(i);
                    if (!jsonArrayObject.getString("description").equalsIgnoreCase(" ")) {
                        GetCategoryFromSqliteDB.insertList(this, jsonArrayObject.getString("description"), jsonArrayObject.getInt("term_taxonomy_id"));
                    }

                }
                category_list = GetCategoryFromSqliteDB.getListNames(this);
                CategoryItemsListAdapter categoryItemsListAdapter = new CategoryItemsListAdapter(HomeActivity.this, category_list);
                menu_items.setAdapter(categoryItemsListAdapter);
                // One posts task is started for every category name now in the database, not only
                // those in this reply.
                for (int i = 0; i < category_list.size(); i++) {
                    GetPostsAsyncTask getPostsAsyncTask = new GetPostsAsyncTask(this, category_list.get(i));
                    getPostsAsyncTask.execute();
                }
            } else {
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores each result entry's category, post and post_id. If the title is still empty, no
     * category has been chosen, so default_category picks one; otherwise the current category's
     * list is rebuilt. A non-200 code does nothing here.
     */
    public void onSuccessfulRetriveOfItems(String res) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(res);
            if (jsonObject.getInt("response_code") == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonArrayObject = jsonArray.getJSONObject(i);
                    GetItemsFromSqliteDB.insertList(this, jsonArrayObject.getString("category"), jsonArrayObject.getString("post"), jsonArrayObject.getInt("post_id"));
                }

                if (title.getText().length() == 0) {
                    default_category();
                } else {
                    create_sub_categories(category);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the same steps as a drawer click for the fixed category "Mathematics formulas", saving
     * it so later launches restore it.
     */
    public void default_category() {

        category = "Mathematics formulas";
        sub_categories.setVisibility(View.VISIBLE);
        info_web.setVisibility(View.INVISIBLE);
        SharedPreferences prefs = getSharedPreferences("category", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("category", category);
        editor.commit();
        drawerLayout.closeDrawer(Gravity.LEFT);
        title.setText(category.toUpperCase());
        sub_category_list = GetSubCategoryFromSqliteDB.getListItems(HomeActivity.this, category);
        create_sub_categories(category);
        sub_categories.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back while a post is shown returns to the post list without leaving the activity. From
        // the list, it sends the home-screen intent, which puts the app in the background without
        // finishing this activity.
        if (info_web.getVisibility() == View.VISIBLE) {
            sub_categories.setVisibility(View.VISIBLE);
            info_web.setVisibility(View.INVISIBLE);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }


    }
}
