package com.seltetix.create.app.v2.yt_live_streaming;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.yt_live_streaming.fragments.YouTubeTabsFragment;

/**
 * The live-streaming module: the module's title bar over the live and completed tabs.
 */
public class LiveStreamingActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the fragment is added, because the container the fragment goes
        // into lives in that layout.
        setActionBar(false, R.layout.activity_live_streaming, "");
        addFragment(R.id.live_streaming_container, new YouTubeTabsFragment());
    }
}
