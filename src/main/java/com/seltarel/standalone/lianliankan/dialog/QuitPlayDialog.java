/*
 * Confirms quitting the current game for GameActivity. The owner must be a GameActivity, since
 * confirm casts it to call exitGame. Every way out (back, cancel, close and confirm) sets
 * GameConfig.playing to false and plays the click. Confirm dismisses the dialog first and runs
 * exitGame 250 ms later on the owner's window.
 */
package com.seltarel.standalone.lianliankan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.seltarel.standalone.lianliankan.LianliankanApplication;
import com.seltarel.standalone.lianliankan.game.activity.GameActivity;
import com.seltarel.standalone.lianliankan.game.state.GameConfig;
import com.seltarel.standalone.llk.bycc123.R;

public final class QuitPlayDialog extends Dialog {

    /**
     * Cast to GameActivity on confirm, so passing any other activity fails with a
     * ClassCastException at that point.
     */
    Activity owner;
    ImageButton confirmButton;
    private ImageButton cancelButton;
    private ImageButton closeButton;

    public QuitPlayDialog(Context context, Activity owner) {
        super(context, R.style.dialog_game_style);
        this.owner = owner;
    }

    @Override
    public final void onBackPressed() {
        // Back clears the flag before the default handling dismisses the dialog.
        GameConfig.playing = false;
        LianliankanApplication.getInstance().playSound(R.raw.paddle_hit);
        super.onBackPressed();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The button ids belong to this dialog's layout, not to QuitGameDialog's.
        this.setContentView(R.layout.dialog_quit_play);
        confirmButton = (ImageButton) this.findViewById(R.id.quit_play_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Posted on the owner's window: the button leaves its window with dismiss(), and a view that is
                // not attached holds what is posted to it until it is attached again.
                owner.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared again here, after dismiss(), before exitGame runs.
                        GameConfig.playing = false;
                        LianliankanApplication.getInstance().playSound(R.raw.paddle_hit);
                        ((GameActivity) owner).exitGame();
                    }
                }, 250);
            }
        });
        cancelButton = (ImageButton) this.findViewById(R.id.quit_play_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and close clear playing just as confirm does; only confirm calls
                // exitGame.
                GameConfig.playing = false;
                LianliankanApplication.getInstance().playSound(R.raw.paddle_hit);
                dismiss();
            }
        });
        closeButton = (ImageButton) this.findViewById(R.id.quit_play_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as cancel.
                GameConfig.playing = false;
                LianliankanApplication.getInstance().playSound(R.raw.paddle_hit);
                dismiss();
            }
        });
    }
}
