// Stand-in for the engine's bitmap source interface.
package com.hifreshday.android.pge.view.bitmap;

import android.graphics.Bitmap;

public interface BitmapProvider {
	Bitmap getBitmap(int bitmapId);
}
