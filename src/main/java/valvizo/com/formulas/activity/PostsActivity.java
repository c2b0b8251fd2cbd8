/*
 * Lists the posts of one category passed in by intent and shows a chosen post in a WebView.
 * onCreate reads the category and sub_category extras, fills the list from SQLite and wires the
 * click handler. That handler builds the post URL, shows a progress dialog and installs
 * MyWebClient, whose constructor reads category, sub_category and post, so post is set before each
 * client is built. onSuccessfulRetriveOfItems appends titles from a JSON reply. Back from a post
 * opens HomeActivity with the post's sub category.
 */
package valvizo.com.formulas.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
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
import valvizo.com.formulas.sqlitedbhelper.GetItemsFromSqliteDB;
import valvizo.com.formulas.sqlitedbhelper.GetSubCategoryFromSqliteDB;

public class PostsActivity extends Activity {


    private ListView sub_items_list;
    private String sub_category;
    /**
     * Post titles in adapter order; the click handler looks up a position here, so added titles
     * must also go into a new adapter.
     */
    private List<String> items_list = new ArrayList<String>();
    private String category;
    private String post;
    private WebView info_web;
    private String current_tab = "";
    private SweetAlertDialog pDialog;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_category);

        Intent getCategoryIntent = getIntent();
        info_web = (WebView) findViewById(R.id.info_web);

        // If an extra is absent, getStringExtra returns null and the field stays null.
        category = getCategoryIntent.getStringExtra("category");

        sub_category = getCategoryIntent.getStringExtra("sub_category");
        sub_items_list = (ListView) findViewById(R.id.sub_categories);
        // The list is keyed by category exactly as passed, without lower-casing.
        items_list = GetItemsFromSqliteDB.getListNames(this, category);
        CategoryItemsListAdapter categoryItemsListAdapter = new CategoryItemsListAdapter(PostsActivity.this, items_list);
        sub_items_list.setAdapter(categoryItemsListAdapter);
        sub_items_list.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sub_items_list.setVisibility(View.INVISIBLE);
                info_web.setVisibility(View.VISIBLE);
                current_tab = items_list.get(position);
                post = items_list.get(position).replaceAll(" ", "-").toLowerCase();
                // category is inserted as received, while sub_category and post are hyphenated and
                // lower-cased. Example: category "math", sub category "Plane Geometry" and post
                // "Area Of Circle" give a path "/math/plane-geometry/area-of-circle/".
                String url = "http://course.site.example/" + category + "/" + sub_category.replaceAll(" ", "-").toLowerCase() + "/" + post + "/";
                // Online, the page is loaded with no-cache headers; offline, it is loaded plainly
                // with automatic image loading enabled. Both branches show the progress dialog
                // first.
                if (Utils.isNetworkAvailable(PostsActivity.this)) {
                    pDialog = new SweetAlertDialog(PostsActivity.this, SweetAlertDialog.PROGRESS_TYPE);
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
                    info_web.setWebViewClient(new MyWebClient(PostsActivity.this));
                } else {
                    pDialog = new SweetAlertDialog(PostsActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#ff20691f"));
                    pDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                    pDialog.setTitleText("Loading,please wait...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                    info_web.setWebViewClient(new MyWebClient(PostsActivity.this));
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
     * Appends each result entry's post_title to items_list without clearing it, so titles already
     * loaded from the database stay in front, then sets a new adapter. A non-200 reply shows the
     * server's message as a toast; any JSON error is only printed.
     */
    public void onSuccessfulRetriveOfItems(String res) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(res);
            if (jsonObject.getInt("response_code") == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonArrayObject = jsonArray.getJSONObject(i);
                    items_list.add(jsonArrayObject.getString("post_title"));


                }
                CategoryItemsListAdapter categoryItemsListAdapter = new CategoryItemsListAdapter(PostsActivity.this, items_list);
                sub_items_list.setAdapter(categoryItemsListAdapter);
            } else {
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the slide transition whenever this activity pauses, for example when another
        // activity is started over it.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

    /**
     * Works like HomeActivity's web client, except that pageUrl includes the sub category segment.
     */
    class MyWebClient extends WebViewClient {
        private Activity activity = null;
        private UrlCache urlCache = null;
        private String pageUrl = null;

        public MyWebClient(Activity activity) {
            this.activity = activity;
            this.urlCache = new UrlCache(activity);
            this.pageUrl = "http://course.site.example/" + category + "/" + sub_category.replaceAll(" ", "-").toLowerCase() + "/" + post + "/";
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
            // Links whose URL lacks pageUrl go to an external viewer and return true; URLs
            // containing it return false and load inside the WebView.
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

            // Closes the progress dialog shown by the post click once a page finishes loading.
            pDialog.dismiss();


        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            // A null from the cache lets the WebView load the resource over the network as usual.
            return (this.urlCache.load(url, null, null));
        }
    }

    @Override
    public void onBackPressed() {

        if (info_web.getVisibility() == View.VISIBLE) {

            // current_tab holds the open post's title. It is mapped to its sub category within
            // this category and passed to HomeActivity as current_tab, which only checks the extra
            // for null and then restores the saved category.
            current_tab = GetSubCategoryFromSqliteDB.getSubCategory(this, category, current_tab);
            Intent categoriesIntent = new Intent(this, HomeActivity.class);
            categoriesIntent.putExtra("current_tab", current_tab);
            categoriesIntent.putExtra("from_post", "from_post");
            startActivity(categoriesIntent);
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        } else {
            // From the list, back sends the home-screen intent, putting the app in the background
            // without finishing this activity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }


    }
}
