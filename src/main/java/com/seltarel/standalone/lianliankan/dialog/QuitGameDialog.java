/*
 * Confirms leaving the app, opened by SplashActivity as dialog 1. Confirm dismisses the dialog,
 * then after 250 ms on the owner's window plays a click, sets Engine.exitRequested, finishes the
 * owner and releases the application. Cancel and close clear GameState.backPressed, play the click
 * and dismiss. The back key plays the click and dismisses the usual way, leaving backPressed as it
 * is.
 */
package com.seltarel.standalone.lianliankan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.hifreshday.android.pge.engine.Engine;
import com.seltarel.standalone.lianliankan.LianliankanApplication;
import com.seltarel.standalone.lianliankan.game.GameState;
import com.seltarel.standalone.llk.bycc123.R;

public final class QuitGameDialog extends Dialog {
    /**
     * The activity that is finished on confirm; its decor view runs the delayed exit.
     */
    Activity owner;
    ImageButton confirmButton;
    private ImageButton cancelButton;
    private ImageButton closeButton;

    public QuitGameDialog(Context context, Activity owner) {
        // The style comes from the app's resources.
        super(context, R.style.dialog_game_style);
        this.owner = owner;
    }

    @Override
    public final void onBackPressed() {
        LianliankanApplication.getInstance().playSound(R.raw.paddle_hit);
        super.onBackPressed();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_quit_game);
        confirmButton = (ImageButton) this.findViewById(R.id.quit_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Posted on the owner's window: the button leaves its window with dismiss(), and a view that is
                // not attached holds what is posted to it until it is attached again.
                owner.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LianliankanApplication.getInstance().playSound(R.raw.paddle_hit);
                        // The flag is set before finish() and release(), in that order.
                        Engine.exitRequested = true;
                        owner.finish();
                        // Runs last, after the owner is finished and the click has started.
                        LianliankanApplication.getInstance().release();
                    }
                }, 250);
            }
        });
        cancelButton = (ImageButton) this.findViewById(R.id.quit_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing this undoes the flag SplashActivity set before paying, so a later back
                // press starts fresh.
                GameState.backPressed = false;
                LianliankanApplication.getInstance().playSound(R.raw.paddle_hit);
                dismiss();
            }
        });
        closeButton = (ImageButton) this.findViewById(R.id.quit_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameState.backPressed = false;
                LianliankanApplication.getInstance().playSound(R.raw.paddle_hit);
                dismiss();
            }
        });
    }
}
