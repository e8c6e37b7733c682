/*
 * Builds an indeterminate, cancelable progress dialog with the given message and returns it
 * without showing it.
 */
package com.obdera.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
	
	public static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		// Cancelable lets the user close the dialog with the back key.
		progressDialog.setCancelable(true);
		return progressDialog;
	}

}
