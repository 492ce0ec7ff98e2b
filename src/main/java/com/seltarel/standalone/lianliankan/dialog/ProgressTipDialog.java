/*
 * Shows a themed progress dialog that fills one text view in a custom layout with the message
 * given at construction, and draws the whole window slightly translucent.
 */
package com.seltarel.standalone.lianliankan.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.seltarel.standalone.llk.bycc123.R;

/**
 * 类ProgressTipDialog.java的实现描述：工具气泡
 */
public final class ProgressTipDialog extends ProgressDialog {

  private CharSequence message;

  public ProgressTipDialog(Context context, String message) {
    super(context, R.style.dialog_tip_style);
    this.message = message;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.time_tip_dialog);
    TextView textView = (TextView) findViewById(R.id.tip_text);
    textView.setText(message);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // An alpha of 0.9 makes the window 90% opaque. The changed attributes only take effect once
    // they are written back with setAttributes.
    lp.alpha = 0.9f;
    getWindow().setAttributes(lp);
  }
}
