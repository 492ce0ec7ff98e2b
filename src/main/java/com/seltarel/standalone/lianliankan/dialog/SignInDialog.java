/*
 * Shows a seven-day sign-in calendar and grants the reward for the current day. onCreate reads the
 * day index from CloudStatus, highlights that day's slot and marks the earlier days as done. The
 * button's listener then adds that day's bonus to a counter in GameSettings, records the sign-in
 * through CloudStatus and closes the dialog. The day index is read only once, so a click acts on
 * the day that was shown.
 */
package com.seltarel.standalone.lianliankan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.seltarel.standalone.lianliankan.GameSettings;
import com.seltarel.standalone.lianliankan.LianliankanApplication;
import com.seltarel.standalone.lianliankan.activity.SplashActivity;
import com.seltarel.standalone.llk.bycc123.R;
import com.tallbigup.android.cloud.game.signin.CloudStatus;

/**
 * 类SignInDialog.java的实现描述：签到对话框
 */
public final class SignInDialog extends Dialog {
  /**
   * The owning activity, passed to CloudStatus to read and record sign-ins.
   */
  SplashActivity activity;
  GameSettings settings;

  /**
   * One highlight per day slot. For days 0 to 6, exactly one of them is made visible.
   */
  private ImageView signInShine1;
  private ImageView signInShine2;
  private ImageView signInShine3;
  private ImageView signInShine4;
  private ImageView signInShine5;
  private ImageView signInShine6;
  private ImageView signInShine7;

  /**
   * Done markers for the first six slots. On day n (counted from 0), markers 1 to n are shown.
   */
  private ImageView signOutShine1;
  private ImageView signOutShine2;
  private ImageView signOutShine3;
  private ImageView signOutShine4;
  private ImageView signOutShine5;
  private ImageView signOutShine6;
  private ImageButton signInButton;
  /**
   * Day index from CloudStatus.getSignInDay. Any value outside 0–6 leaves the layout's own
   * visibilities in place, and the button then grants nothing.
   */
  int currentDay;

  /**
   * The context must be a SplashActivity, or this cast throws ClassCastException.
   */
  public SignInDialog(Context context) {
    super(context, R.style.dialog_game_style);
    this.activity = (SplashActivity) context;
    this.settings = GameSettings.getInstance();
  }

  /**
   * Back closes the dialog without signing in or granting any reward.
   */
  @Override
  public void onBackPressed() {
    dismiss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.sing_in_dialog);
    signInShine1 = (ImageView) findViewById(R.id.sign_in_shine_bg_1);
    signInShine2 = (ImageView) findViewById(R.id.sign_in_shine_bg_2);
    signInShine3 = (ImageView) findViewById(R.id.sign_in_shine_bg_3);
    signInShine4 = (ImageView) findViewById(R.id.sign_in_shine_bg_4);
    signInShine5 = (ImageView) findViewById(R.id.sign_in_shine_bg_5);
    signInShine6 = (ImageView) findViewById(R.id.sign_in_shine_bg_6);
    signInShine7 = (ImageView) findViewById(R.id.sign_in_shine_bg_7);

    signOutShine1 = (ImageView) findViewById(R.id.sign_out_shine_bg_1);
    signOutShine2 = (ImageView) findViewById(R.id.sign_out_shine_bg_2);
    signOutShine3 = (ImageView) findViewById(R.id.sign_out_shine_bg_3);
    signOutShine4 = (ImageView) findViewById(R.id.sign_out_shine_bg_4);
    signOutShine5 = (ImageView) findViewById(R.id.sign_out_shine_bg_5);
    signOutShine6 = (ImageView) findViewById(R.id.sign_out_shine_bg_6);
    signInButton = (ImageButton) findViewById(R.id.sing_in_btn);
    // Example: a value of 3 shows the fourth slot's highlight and done markers 1 to 3.
    currentDay = CloudStatus.getSignInDay(activity);
    Log.e("singin", "currentDay" + currentDay);
    // Each case sets every highlight explicitly. Done markers are only ever made visible here, so
    // any marker a case leaves out keeps the visibility set in the layout.
    switch (currentDay) {
      case 0:
        signInShine1.setVisibility(View.VISIBLE);
        signInShine2.setVisibility(View.INVISIBLE);
        signInShine3.setVisibility(View.INVISIBLE);
        signInShine4.setVisibility(View.INVISIBLE);
        signInShine5.setVisibility(View.INVISIBLE);
        signInShine6.setVisibility(View.INVISIBLE);
        signInShine7.setVisibility(View.INVISIBLE);
        break;
      case 1:
        signInShine1.setVisibility(View.INVISIBLE);
        signInShine2.setVisibility(View.VISIBLE);
        signInShine3.setVisibility(View.INVISIBLE);
        signInShine4.setVisibility(View.INVISIBLE);
        signInShine5.setVisibility(View.INVISIBLE);
        signInShine6.setVisibility(View.INVISIBLE);
        signInShine7.setVisibility(View.INVISIBLE);

        signOutShine1.setVisibility(View.VISIBLE);
        break;
      case 2:
        signInShine1.setVisibility(View.INVISIBLE);
        signInShine2.setVisibility(View.INVISIBLE);
        signInShine3.setVisibility(View.VISIBLE);
        signInShine4.setVisibility(View.INVISIBLE);
        signInShine5.setVisibility(View.INVISIBLE);
        signInShine6.setVisibility(View.INVISIBLE);
        signInShine7.setVisibility(View.INVISIBLE);


        signOutShine1.setVisibility(View.VISIBLE);
        signOutShine2.setVisibility(View.VISIBLE);
        break;
      case 3:
        signInShine1.setVisibility(View.INVISIBLE);
        signInShine2.setVisibility(View.INVISIBLE);
        signInShine3.setVisibility(View.INVISIBLE);
        signInShine4.setVisibility(View.VISIBLE);
        signInShine5.setVisibility(View.INVISIBLE);
        signInShine6.setVisibility(View.INVISIBLE);
        signInShine7.setVisibility(View.INVISIBLE);

        signOutShine1.setVisibility(View.VISIBLE);
        signOutShine2.setVisibility(View.VISIBLE);
        signOutShine3.setVisibility(View.VISIBLE);
        break;
      case 4:
        signInShine1.setVisibility(View.INVISIBLE);
        signInShine2.setVisibility(View.INVISIBLE);
        signInShine3.setVisibility(View.INVISIBLE);
        signInShine4.setVisibility(View.INVISIBLE);
        signInShine5.setVisibility(View.VISIBLE);
        signInShine6.setVisibility(View.INVISIBLE);
        signInShine7.setVisibility(View.INVISIBLE);

        signOutShine1.setVisibility(View.VISIBLE);
        signOutShine2.setVisibility(View.VISIBLE);
        signOutShine3.setVisibility(View.VISIBLE);
        signOutShine4.setVisibility(View.VISIBLE);
        break;
      case 5:
        signInShine1.setVisibility(View.INVISIBLE);
        signInShine2.setVisibility(View.INVISIBLE);
        signInShine3.setVisibility(View.INVISIBLE);
        signInShine4.setVisibility(View.INVISIBLE);
        signInShine5.setVisibility(View.INVISIBLE);
        signInShine6.setVisibility(View.VISIBLE);
        signInShine7.setVisibility(View.INVISIBLE);

        signOutShine1.setVisibility(View.VISIBLE);
        signOutShine2.setVisibility(View.VISIBLE);
        signOutShine3.setVisibility(View.VISIBLE);
        signOutShine4.setVisibility(View.VISIBLE);
        signOutShine5.setVisibility(View.VISIBLE);
        break;
      case 6:
        signInShine1.setVisibility(View.INVISIBLE);
        signInShine2.setVisibility(View.INVISIBLE);
        signInShine3.setVisibility(View.INVISIBLE);
        signInShine4.setVisibility(View.INVISIBLE);
        signInShine5.setVisibility(View.INVISIBLE);
        signInShine6.setVisibility(View.INVISIBLE);
        signInShine7.setVisibility(View.VISIBLE);

        signOutShine1.setVisibility(View.VISIBLE);
        signOutShine2.setVisibility(View.VISIBLE);
        signOutShine3.setVisibility(View.VISIBLE);
        signOutShine4.setVisibility(View.VISIBLE);
        signOutShine5.setVisibility(View.VISIBLE);
        signOutShine6.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }

    signInButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LianliankanApplication.getInstance().playSound(R.raw.paddle_hit);
        // Rewards by day: 0 gives refresh +2, 1 hint +2, 2 add-time +2, 3 add-time +3, 4 refresh
        // +5, 5 hint +5, 6 add-time +5. Example: refreshTimes of 3 on day 0 becomes 5. Each
        // counter is updated before the sign-in is recorded.
        switch (currentDay) {
          case 0:
            // GameController.prepareRound reads these same keys (hintTimes, refreshTimes,
            // increaseTimes) into GameState at the next round, so the spelling of the keys must
            // match.
            settings.putInt("refreshTimes", settings.getInt("refreshTimes") + 2);
            CloudStatus.signIn(activity);
            break;
          case 1:
            settings.putInt("hintTimes", settings.getInt("hintTimes") + 2);
            CloudStatus.signIn(activity);
            break;
          case 2:
            settings.putInt("increaseTimes", settings.getInt("increaseTimes") + 2);
            CloudStatus.signIn(activity);
            break;
          case 3:
            settings.putInt("increaseTimes", settings.getInt("increaseTimes") + 3);
            CloudStatus.signIn(activity);
            break;
          case 4:
            settings.putInt("refreshTimes", settings.getInt("refreshTimes") + 5);
            CloudStatus.signIn(activity);
            break;
          case 5:
            settings.putInt("hintTimes", settings.getInt("hintTimes") + 5);
            CloudStatus.signIn(activity);
            break;
          case 6:
            settings.putInt("increaseTimes", settings.getInt("increaseTimes") + 5);
            CloudStatus.signIn(activity);
            // Only day 6 also calls claimBonus, after signIn.
            CloudStatus.claimBonus(activity);
            break;
          default:
            break;
        }
        // The dialog closes even when the day index matched no case.
        dismiss();
      }
    });
  }
}
