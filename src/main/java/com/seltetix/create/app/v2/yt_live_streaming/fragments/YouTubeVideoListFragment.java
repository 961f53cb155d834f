/*
 * Shows a list of videos and pages in more from the channel video search. newInstance stores the
 * list, info and token as strings in the argument bundle, and onCreateView decodes them and wires
 * the adapter and the listeners. Reaching the last row calls loadNextPage, which sends one request
 * at a time, appends the answer's videos and replaces the token. The adapter is built over the
 * same list object as videos, so appended rows are also what a tap looks up by position.
 */
package com.seltetix.create.app.v2.yt_live_streaming.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils.LiveStreamUtility;

import java.util.ArrayList;

/**
 * One tab of the live-streaming module: its videos, or the empty state. A tap opens the video for
 * playing (the video app or the browser). With the channel's info and a page token, the end of
 * the list coming into view loads the next page of completed videos.
 */
public class YouTubeVideoListFragment extends Fragment {

    private ArrayList<SeparateDataModel> videos;
    private YouTubeLiveDataModel.Info info;
    private String nextPageToken;
    /**
     * Set before a request and cleared in both callbacks, because onScroll keeps firing while the
     * bottom is in view and would otherwise start duplicate requests.
     */
    private boolean loading;
    private ArrayAdapter<SeparateDataModel> adapter;

    public static YouTubeVideoListFragment newInstance(ArrayList<SeparateDataModel> videos, YouTubeLiveDataModel.Info info, String nextPageToken) {
        Bundle args = new Bundle();
        Gson gson = new Gson();
        // Gson writes a null info as the JSON text null, which decodes back to null, so the live
        // tab arrives with no info.
        args.putString("videos", gson.toJson(videos));
        args.putString("info", gson.toJson(info));
        args.putString("next_page_token", nextPageToken);
        YouTubeVideoListFragment fragment = new YouTubeVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_video_list, container, false);
        Gson gson = new Gson();
        // The TypeToken keeps the element type, so Gson builds SeparateDataModel objects instead
        // of generic maps.
        videos = gson.fromJson(getArguments().getString("videos"), new TypeToken<ArrayList<SeparateDataModel>>() {
        }.getType());
        info = gson.fromJson(getArguments().getString("info"), YouTubeLiveDataModel.Info.class);
        nextPageToken = getArguments().getString("next_page_token");

        final TextView emptyText = view.findViewById(R.id.empty_text_view);
        emptyText.setTypeface(TypefaceUtil.getTypeFace());
        // Decided once from the initial list. An empty list gives totalItemCount 0, so the scroll
        // check never loads and the empty text stays.
        emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        ListView list = view.findViewById(R.id.videoList);
        adapter = new ArrayAdapter<SeparateDataModel>(getActivity(), R.layout.video_list_item, videos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list passes one, and inflates only when it
                // doesn't.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.video_list_item, parent, false);
                }
                SeparateDataModel video = getItem(position);
                TextView title = convertView.findViewById(R.id.videoTitle);
                title.setTypeface(TypefaceUtil.getTypeFace());
                title.setText(video.getTitle());
                ((TextView) convertView.findViewById(R.id.videoDate)).setText(video.getPublishedAt());
                ImageView thumbnail = convertView.findViewById(R.id.videoThumbnail);
                // LiveStreamUtility puts an empty string here when a video has no medium
                // thumbnail, and then Glide is not called.
                if (!TextUtils.isEmpty(video.getThumbnailUrl())) {
                    Glide.with(getContext()).load(video.getThumbnailUrl()).placeholder(R.drawable.default_image).into(thumbnail);
                }
                return convertView;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The video id is appended to the watch URL from resources, and ACTION_VIEW lets
                // the system pick the app that opens it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.youtube_watch_url) + videos.get(position).getVideoId())));
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 6 rows, firstVisibleItem 2 and 4 rows visible, 2 + 4 = 6 >= 6, so
                // a load starts. The totalItemCount > 0 test keeps an empty list from triggering
                // one.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        return view;
    }

    private void loadNextPage() {
        // Returns for the live tab (null info), after the last page or an error (empty token), and
        // while a request is still out.
        if (loading || info == null || TextUtils.isEmpty(nextPageToken)) {
            return;
        }
        loading = true;
        // Asks for the page after the current token, using the developer key and channel id from
        // the decoded info.
        ApiClient.YoutubeLiveManagement.getChannelVideoList(getActivity(), null,
                ApiParameters.getYouTubeStreamMap(info.getDeveloperKey(), info.getChannelId(), "6", "completed", nextPageToken),
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object result) {
                        loading = false;
                        // An answer that arrives after the fragment was detached, or is not a
                        // ChannelVideoListModel, is dropped. The token then stays the same, so the
                        // next scroll tries again.
                        if (result instanceof ChannelVideoListModel && isAdded()) {
                            // The last page carries no token, and the guard above then stops
                            // further loads.
                            nextPageToken = ((ChannelVideoListModel) result).getNextPageToken();
                            // addAll adds to the shared list and tells the ListView to redraw.
                            adapter.addAll(LiveStreamUtility.getVideoList((ChannelVideoListModel) result));
                        }
                    }

                    @Override
                    public void onError(RestError e) {
                        loading = false;
                        // Clearing the token after any error means this fragment never retries.
                        nextPageToken = null;
                    }
                });
    }
}
