// Stand-in for the cloud SDK's loading dialog: a spinner.
package com.tallbigup.android.cloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(getContext()));
	}
}
