package com.peldetro.sdk.debug;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldetro.sdk.R;
import com.peldetro.sdk.ad.info.AdFormat;
import com.peldetro.sdk.ad.info.AdSourceSlot;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.adapter.BaseAdAdapter;
import com.peldetro.sdk.adconfig.AdConfigManager;
import com.peldetro.sdk.adconfig.AdUnit;
import com.peldetro.sdk.adload.AdLoadManager;
import com.peldetro.sdk.adloader.AdLoader;
import com.peldetro.sdk.adloader.AdLoaderRegistry;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.util.ArrayList;

/**
 * 联调页面的联盟列表：每个联盟一行，显示是否已加载，点击播放展示该联盟已加载的广告
 */
public class OpenUpAdUnionDebugFragment extends Fragment {

    private int adType;
    private ArrayList<String> networkNames;
    private ArrayList<String> adKeys;
    private AdUnionDebugListener listener;
    private BaseAdapter listAdapter;

    public interface AdUnionDebugListener {
        void onAdOpened(String adNetwork);

        void onAdOpenFail(String adNetwork, String errMsg);

        void onAdLeftApplication(String adNetwork);

        void onAdClosed(AdSourceSlot adSlot);

        void onAdClicked(String adNetwork);
    }

    /**
     * @param adType AdFormat 的序号，如激励视频为 2
     */
    public static OpenUpAdUnionDebugFragment newInstance(int adType, ArrayList<String> networkNames, ArrayList<String> adKeys) {
        OpenUpAdUnionDebugFragment fragment = new OpenUpAdUnionDebugFragment();
        fragment.adType = adType;
        fragment.networkNames = networkNames;
        fragment.adKeys = adKeys;
        return fragment;
    }

    public void setListener(AdUnionDebugListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.openup_ad_play_fragment_debug, container, false);
        listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return networkNames.size();
            }

            @Override
            public Object getItem(int position) {
                return networkNames.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = convertView;
                if (row == null) {
                    row = LayoutInflater.from(parent.getContext()).inflate(R.layout.openup_ad_item_debug_ad_union, parent, false);
                }
                ((TextView) row.findViewById(R.id.ad_name)).setText(networkNames.get(position));
                ((TextView) row.findViewById(R.id.ad_debug_status)).setText(findReadyAdapter(adKeys.get(position)) != null ? "ready" : "not ready");
                row.findViewById(R.id.layout_ad_play).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play(position);
                    }
                });
                return row;
            }
        };
        ((ListView) view.findViewById(R.id.ad_debug_listView)).setAdapter(listAdapter);
        return view;
    }

    public void refresh() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    private BaseAdAdapter findReadyAdapter(String adKey) {
        BaseAdAdapter adapter = AdLoadManager.getInstance().getLoadedAdapter(adKey);
        if (adapter != null && adapter.isAvailable()) {
            return adapter;
        }
        return null;
    }

    private void play(int position) {
        final String adNetwork = networkNames.get(position);
        final String adKey = adKeys.get(position);
        final BaseAdAdapter adapter = findReadyAdapter(adKey);
        if (adapter == null) {
            if (listener != null) {
                listener.onAdOpenFail(adNetwork, "not ready");
            }
            return;
        }

        //适配器的事件：onAdOpened 为展示，onAdRewarded 为奖励
        adapter.setListener(new AdEventListener() {
            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onAdOpened(adNetwork);
                }
            }

            @Override
            public void onAdOpenFailed(String error) {
                if (listener != null) {
                    listener.onAdOpenFail(adNetwork, error);
                }
            }

            @Override
            public void onAdRewarded() {
                if (listener != null) {
                    listener.onAdLeftApplication(adNetwork);
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked(adNetwork);
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed(adapter.getConfig());
                }
            }
        });
        adapter.showAd();

        AdLoader loader = findLoader(adKey);
        if (loader != null) {
            loader.showAd(adapter, adKey);
        }
    }

    private AdLoader findLoader(String adKey) {
        ArrayList<AdUnit> adUnits = new ArrayList<>();
        if (adType == AdFormat.REWARDVIDEO.ordinal()) {
            adUnits.add(AdConfigManager.getInstance().getRewardVideoConfig(AdFormat.REWARDVIDEO + "_" + AdsConsentKeys.REWARD_SUFFIX));
        } else {
            adUnits.addAll(AdConfigManager.getInstance().getInterstitialConfigMap().values());
        }
        for (AdUnit adUnit : adUnits) {
            if (adUnit == null) {
                continue;
            }
            for (AdSourceSlot adSlot : adUnit.getSources()) {
                if (adKey.equals(adSlot.getAdKey())) {
                    return AdLoaderRegistry.findLoader(adUnit);
                }
            }
        }
        return null;
    }
}
