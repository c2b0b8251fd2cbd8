/*
 * Fetches the items for one sub category on a background thread while a progress dialog that
 * cannot be cancelled is shown. A non-null response is then passed to the launching activity. The
 * class of the launching activity decides which callback receives the result.
 */
package valvizo.com.formulas.asynctask;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;

import cn.pedant.SweetAlert.SweetAlertDialog;

import valvizo.com.formulas.Gateway.RestGateway;
import valvizo.com.formulas.R;
import valvizo.com.formulas.activity.HomeActivity;
import valvizo.com.formulas.activity.PostsActivity;

public class GetPostsAsyncTask extends AsyncTask<Void, Void, String> {
    private SweetAlertDialog pDialog;
    private Activity activity;
    private String sub_category;

    /**
     * sub_category is passed unchanged to RestGateway.getItems.
     */
    public GetPostsAsyncTask(Activity act, String sub_category) {
        this.activity = act;
        this.sub_category = sub_category;
    }


    @Override
    protected void onPreExecute() {
        pDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#ff20691f"));
        pDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        pDialog.setTitleText("Data fetching,please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        return RestGateway.getItems(sub_category);
    }

    @Override
    protected void onPostExecute(String response) {
        pDialog.dismiss();
        if (response != null) {
            // Dispatches on the activity's simple class name. An activity named PostsActivity
            // receives the response, and any other activity is cast to HomeActivity. The task may
            // therefore only be started from one of these two activities.
            if ("PostsActivity".equalsIgnoreCase(activity.getClass().getSimpleName())){
                ((PostsActivity) activity).onSuccessfulRetriveOfItems(response);
            } else{
                ((HomeActivity) activity).onSuccessfulRetriveOfItems(response);
            }
        }
    }
}
