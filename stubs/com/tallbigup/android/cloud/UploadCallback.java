// Stand-in for the cloud SDK's upload callback.
package com.tallbigup.android.cloud;

public interface UploadCallback {
	void onUploaded(boolean result);
}
