package valvizo.com.formulas.activity;

import android.app.Activity;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Keeps registered pages as files in the app's cache directory and hands them to a WebView,
 * downloading a page again once its file is older than the max age it was registered with.
 */
public class UrlCache {

    private File cacheDir;
    private Map<String, Page> registered = new HashMap<String, Page>();

    private static class Page {
        String cacheFileName;
        String mimeType;
        String encoding;
        long maxAgeMillis;
    }

    public UrlCache(Activity activity) {
        cacheDir = activity.getCacheDir();
    }

    public void register(String url, String cacheFileName, String mimeType, String encoding, long maxAgeMillis) {
        Page page = new Page();
        page.cacheFileName = cacheFileName;
        page.mimeType = mimeType;
        page.encoding = encoding;
        page.maxAgeMillis = maxAgeMillis;
        registered.put(url, page);
    }

    /**
     * Returns the kept page of a registered url, or null for any other url so the WebView loads it
     * itself. A null mimeType or encoding takes the one the url was registered with.
     */
    public WebResourceResponse load(String url, String mimeType, String encoding) {
        Page page = registered.get(url);
        if (page == null) {
            return null;
        }
        try {
            File file = new File(cacheDir, page.cacheFileName);
            if (System.currentTimeMillis() - file.lastModified() > page.maxAgeMillis) {
                HttpResponse pageResponse = new DefaultHttpClient().execute(new HttpGet(url));
                FileOutputStream out = new FileOutputStream(file);
                pageResponse.getEntity().writeTo(out);
                out.close();
            }
            return new WebResourceResponse(mimeType != null ? mimeType : page.mimeType,
                    encoding != null ? encoding : page.encoding, new FileInputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
