// Stand-in for the engine's host activity: it loads the engine and scene once the game is ready, shows the
// scene in the layout's game view and runs about 30 frames a second on the main thread.
package com.hifreshday.android.pge.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hifreshday.android.pge.engine.Engine;
import com.hifreshday.android.pge.engine.scene.Scene;

public abstract class BaseGameActivity extends Activity {
	private static final long FRAME_MS = 33;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Scene scene;
	private View sceneView;
	private long lastFrame;

	public abstract boolean onCheckReady();

	public abstract Engine onLoadEngine();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	public abstract void onGamePause();

	public abstract void onGameResume();

	public abstract int getLayoutId();

	public abstract int getRenderSurfaceViewId();

	private final Runnable checkReady = new Runnable() {
		@Override
		public void run() {
			if (onCheckReady()) {
				load();
			} else {
				handler.postDelayed(this, 100);
			}
		}
	};

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (Engine.exitRequested || isFinishing()) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			scene.onFrame((now - lastFrame) / 1000f);
			lastFrame = now;
			sceneView.invalidate();
			handler.postDelayed(this, FRAME_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		checkReady.run();
	}

	private void load() {
		onLoadEngine();
		scene = onLoadScene();
		sceneView = new SceneView(this);
		((ViewGroup) findViewById(getRenderSurfaceViewId())).addView(sceneView);
		lastFrame = SystemClock.uptimeMillis();
		handler.post(frame);
		onLoadComplete();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onGamePause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onGameResume();
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	private final class SceneView extends View {
		SceneView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			scene.draw(canvas);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				scene.onTouch(event.getX(), event.getY());
			}
			return true;
		}
	}
}
