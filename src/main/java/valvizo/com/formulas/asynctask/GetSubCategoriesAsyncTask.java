/*
 * Runs the sub category request in the background while a progress dialog using the progress_bar
 * layout is shown. onPostExecute only dismisses that dialog.
 */
package valvizo.com.formulas.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import valvizo.com.formulas.Gateway.RestGateway;
import valvizo.com.formulas.R;

public class GetSubCategoriesAsyncTask extends AsyncTask<Void,Void,String> {

    private ProgressDialog progressDialog;
    private Activity activity;
    private String category;

    public GetSubCategoriesAsyncTask(Activity act,String category) {
        this.activity = act;
        this.category = category;
    }


    @Override
    protected void onPreExecute() {
        // The title and message are empty because setContentView on the next line replaces the
        // dialog's content with the custom layout.
        progressDialog = ProgressDialog.show(activity,"", "" );
        progressDialog.setContentView(R.layout.progress_bar);
    }

    @Override
    protected String doInBackground(Void... params) {
        return RestGateway.getSubCategories(category);
    }

    @Override
    protected void onPostExecute(String response) {
        progressDialog.dismiss();
    }
}
