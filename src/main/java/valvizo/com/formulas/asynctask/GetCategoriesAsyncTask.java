/*
 * Shows a progress dialog that cannot be cancelled, fetches the categories response on a
 * background thread, then dismisses the dialog. A non-null response is passed to the HomeActivity
 * that started the task.
 */
package valvizo.com.formulas.asynctask;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;

import cn.pedant.SweetAlert.SweetAlertDialog;

import valvizo.com.formulas.Gateway.RestGateway;
import valvizo.com.formulas.R;
import valvizo.com.formulas.activity.HomeActivity;

public class GetCategoriesAsyncTask extends AsyncTask<Void, Void, String> {
	private SweetAlertDialog pDialog;
	private Activity activity;

	/**
	 * The activity must be a HomeActivity, because onPostExecute casts it to that type.
	 */
	public GetCategoriesAsyncTask(Activity home) {
		activity = home;
	}

	@Override
	protected void onPreExecute() {
		pDialog = new SweetAlertDialog(activity,
				SweetAlertDialog.PROGRESS_TYPE);
		pDialog.getProgressHelper().setBarColor(Color.parseColor("#ff20691f"));
		pDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		pDialog.setTitleText("Data fetching,please wait...");
		pDialog.setCancelable(false);
		pDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return RestGateway.getCategories();
	}

	@Override
	protected void onPostExecute(String response) {
		pDialog.dismiss();
		// A null response only dismisses the dialog, and nothing is reported to the activity.
		if (response != null) {
			((HomeActivity) activity).onSuccessfulRetriveOfCategories(response);
		}
	}
}
