/*
 * Receives the result of a score upload started by UploadClickListener. On success it marks the
 * adapter's rankType as uploaded, shows a success text and hides the reward badge if one is set.
 */
package com.brivira.mm.farmTD3;

import android.widget.ImageView;

import com.client.callback.Callbacks;

final class UploadCallback implements Callbacks.ResultListener {
	final UploadClickListener listener;

	UploadCallback(UploadClickListener clickListener) {
		this.listener = clickListener;
	}

	@Override
	public final void onUploadSuccess(String result) {
		this.listener.owner.activity
				.markUploaded(this.listener.owner.rankType);
		this.listener.owner.activity.sendTextMessage("上传成功!");
		if (this.listener.owner.rewardBadge != null)
			this.listener.owner.rewardBadge
					.setVisibility(ImageView.INVISIBLE);
	}
}
