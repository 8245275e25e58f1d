package com.up.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.up.ads.wrapper.icon.IconAd;
import com.up.ads.wrapper.icon.UPIconAdListener;

/**
 * Every override here only delegates to IconAd, so all the behaviour lives in the parent class.
 */
public class UPIconAd extends IconAd {

	/**
	 * @param context 当前环境
	 */
	public UPIconAd(Context context) {
		super(context);
	}

	/**
	 * 设置回调
	 *
	 * @param listener
	 */
	@Override
	public void setUpIconAdListener(UPIconAdListener listener) {
		super.setUpIconAdListener(listener);
	}

	/**
	 * 加载广告
	 */
	@Override
	public void loadIconAd() {
		super.loadIconAd();
	}

	/**
	 * 展示广告
	 *
	 * @param iconAdViewGroup 父视图
	 * @param posX            位置
	 */
	@Override
	public void showIconAd(ViewGroup iconAdViewGroup, float posX) {
		// posX is passed unchanged to IconAd.
		super.showIconAd(iconAdViewGroup, posX);
	}

	/**
	 * 移除广告
	 *
	 * @param iconAdViewGroup 父视图
	 */
	@Override
	public void removeIconAd(ViewGroup iconAdViewGroup) {
		super.removeIconAd(iconAdViewGroup);
	}
}
