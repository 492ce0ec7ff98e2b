// Stand-in for the engine's bitmap loader: decodes a drawable resource, null when that fails.
package com.hifreshday.android.pge.view.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapLoader {
	private BitmapLoader() {
	}

	public static Bitmap load(Resources resources, Integer resId) {
		if (resources == null || resId == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeResource(resources, resId);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
