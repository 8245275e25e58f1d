package com.peldetro.sdk.debug;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.sdk.R;

/**
 * 联调页面的日志：逐行显示广告事件
 */
public class OpenUpLogMessageDebugFragment extends Fragment {

    private final StringBuilder messages = new StringBuilder();
    private TextView logView;

    public static OpenUpLogMessageDebugFragment newInstance() {
        return new OpenUpLogMessageDebugFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.openup_ad_item_debug_log_view, container, false);
        logView = (TextView) view.findViewById(R.id.log_message);
        synchronized (messages) {
            logView.setText(messages.toString());
        }
        return view;
    }

    public void appendMessage(String message) {
        synchronized (messages) {
            messages.append(message).append('\n');
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (logView != null) {
                    synchronized (messages) {
                        logView.setText(messages.toString());
                    }
                }
            }
        });
    }
}
