/*
 * Fetches formula catalogue data from a remote PHP service. Each of the three static methods
 * builds a fresh HTTP client, POSTs a form-encoded body to one fixed endpoint and returns the
 * response body decoded as UTF-8 text. The methods share no state and can be called in any order.
 * Each one does blocking network I/O on the calling thread. On any exception the stack trace is
 * printed and null is returned, so a caller has to be ready for a null result.
 */
package valvizo.com.formulas.Gateway;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RestGateway {
    /**
     * Posts the given category as the single form field "category". It returns the raw response
     * text, or null if building the request, executing it or reading the body throws.
     */
    public static String getSubCategories(String category) {
        String response = null;
        try {
            HttpClient subCategoriesClient = new DefaultHttpClient();
            HttpPost subCategoriesPost = new HttpPost("http://site.example/AndroidTutorials/get_sub_categories.php");
            List<NameValuePair> subCategoryPair = new ArrayList<NameValuePair>();
            subCategoryPair.add(new BasicNameValuePair("category", category));
            subCategoriesPost.setEntity(new UrlEncodedFormEntity(subCategoryPair));
            HttpResponse subCategoryResponse = subCategoriesClient.execute(subCategoriesPost);
            response = EntityUtils.toString(subCategoryResponse.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sends the sub category under the form key "category", not "sub_category", so the server sees
     * the same field name as in getSubCategories while a different endpoint answers it.
     */
    public static String getItems(String sub_category) {
        String response = null;
        try {
            HttpClient subCategoriesClient = new DefaultHttpClient();
            HttpPost subCategoriesPost = new HttpPost("http://site.example/AndroidTutorials/GetFormulaPosts.php");
            List<NameValuePair> subCategoryPair = new ArrayList<NameValuePair>();
            subCategoryPair.add(new BasicNameValuePair("category", sub_category));
            subCategoriesPost.setEntity(new UrlEncodedFormEntity(subCategoryPair));
            HttpResponse subCategoryResponse = subCategoriesClient.execute(subCategoriesPost);
            response = EntityUtils.toString(subCategoryResponse.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static String getCategories() {
        String response = null;
        try {
            HttpClient subCategoriesClient = new DefaultHttpClient();
            HttpPost subCategoriesPost = new HttpPost("http://site.example/AndroidTutorials/GetFormulaCategories.php");
            List<NameValuePair> subCategoryPair = new ArrayList<NameValuePair>();
            // The form entity is built from an empty list, so the POST carries an empty
            // url-encoded body and sends no parameters.
            subCategoriesPost.setEntity(new UrlEncodedFormEntity(subCategoryPair));
            HttpResponse subCategoryResponse = subCategoriesClient.execute(subCategoriesPost);
            response = EntityUtils.toString(subCategoryResponse.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
