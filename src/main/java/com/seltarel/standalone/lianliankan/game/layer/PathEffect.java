/*
 * Draws a joining path as straight segments between the centres of its cells, with a joint mark on
 * every inner point, and hides itself after 0.3 s. It keeps its own copy of the point list, so
 * later changes to the caller's list do not alter the drawing.
 */
package com.seltarel.standalone.lianliankan.game.layer;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

import com.hifreshday.android.pge.view.bitmap.BitmapProvider;

import java.util.ArrayList;
import java.util.List;

/** The line that joined two tiles, for a moment. */
public final class PathEffect extends GameLayer {
	private final List<Point> path;

	public PathEffect(BitmapProvider provider, List<Point> path) {
		super(provider, true);
		this.path = new ArrayList<Point>(path);
	}

	@Override
	public void update(float elapsedTimeSec) {
		super.update(elapsedTimeSec);
		shownFor(0.3f);
	}

	@Override
	public void draw(Canvas canvas) {
		for (int i = 1; i < path.size(); i++) {
			// Each point's x is used as a row and its y as a column.
			RectF from = cell(path.get(i - 1).x, path.get(i - 1).y);
			RectF to = cell(path.get(i).x, path.get(i).y);
			float half = from.width() / 10;
			RectF line = new RectF(Math.min(from.centerX(), to.centerX()) - half,
					Math.min(from.centerY(), to.centerY()) - half, Math.max(from.centerX(), to.centerX()) + half,
					Math.max(from.centerY(), to.centerY()) + half);
			draw(canvas, from.centerY() == to.centerY() ? 8033 : 8036, line);
			if (i < path.size() - 1) {
				to.inset(to.width() / 4, to.height() / 4);
				draw(canvas, 8039, to);
			}
		}
	}
}
