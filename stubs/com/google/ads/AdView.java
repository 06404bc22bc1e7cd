// Stand-in for the ad SDK's AdView: an empty View of the banner's size; loadAd reaches no network.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	private final AdSize mAdSize;
	private final String mAdUnitId;
	private AdRequest mLastRequest;

	public AdView(final Activity pActivity, final AdSize pAdSize, final String pAdUnitId) {
		super(pActivity);
		this.mAdSize = pAdSize;
		this.mAdUnitId = pAdUnitId;
	}

	public AdSize getAdSize() { return this.mAdSize; }
	public String getAdUnitId() { return this.mAdUnitId; }
	public AdRequest getLastRequest() { return this.mLastRequest; }

	public void loadAd(final AdRequest pAdRequest) {
		this.mLastRequest = pAdRequest;
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		final float density = this.getResources().getDisplayMetrics().density;
		this.setMeasuredDimension((int) (this.mAdSize.getWidth() * density), (int) (this.mAdSize.getHeight() * density));
	}
}
