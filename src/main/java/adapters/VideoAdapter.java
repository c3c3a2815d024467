/*
 * Shows a list of Video items: k builds a VideoHolder from item_video, and j fills its thumbnail,
 * duration, title and localized view count, wires the row and share button listeners, and sets the
 * separator and padding from the row's place in the list. The class sets none of its own fields,
 * so videos, imageLoader, activity, viewCountFormat, durationFormat and itemPadding must be
 * assigned before the list binds.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.n1_2;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.DispatchingClickListener;
import com.welsafen.softwaresolutions.link.fragments.MessageHandler;
import com.welsafen.softwaresolutions.link.model.Video;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.joda.time.format.PeriodFormatter;

public final class VideoAdapter extends androidx.recyclerview.widget.i0_2 {
    public ArrayList videos;
    public MessageHandler fragment;
    public Picasso imageLoader;
    public FragmentActivity activity;
    /**
     * Formats the view count that is inserted into the localized views pattern.
     */
    public NumberFormat viewCountFormat;
    /**
     * Parses each video's duration text; a string it cannot parse makes parsePeriod throw
     * IllegalArgumentException during binding.
     */
    public PeriodFormatter durationFormat;
    /**
     * Applied to the left and right sides of every row, and halved by integer division on sides
     * that face a neighbouring row.
     */
    public int itemPadding;

    @Override
    public final int d() {
        return videos.size();
    }


    /**
     * Binds by position; a null entry skips everything, so a recycled row keeps its earlier
     * contents and listeners.
     */
    @Override
    public final void j(n1_2 holder, int position) {
        VideoHolder videoHolder = ((VideoHolder) holder);
        Video video = (Video) videos.get(position);
        if (video != null) {
            // A null or empty thumbnail, duration or title clears that view.
            if (video.getThumbnailUrl() != null && !video.getThumbnailUrl().isEmpty()) {
                imageLoader.load(video.getThumbnailUrl()).into(videoHolder.thumbnail);
            } else {
                // Cancelling the pending request first stops an earlier row's load from landing in
                // this view after it is cleared.
                imageLoader.cancelRequest(videoHolder.thumbnail);
                videoHolder.thumbnail.setImageDrawable(null);
            }
            if (video.getDuration() != null && !video.getDuration().isEmpty()) {
                // Formats the ISO-8601 duration as H:MM:SS or M:SS.
                String durationISO8601 = video.getDuration();
                // The total seconds are split into parts: 3725 gives 1 hour, 2 minutes and 5
                // seconds, while 247 gives 0 hours, 4 minutes and 7 seconds, so no hour part is
                // written.
                int totalSeconds = durationFormat.parsePeriod(durationISO8601).toStandardSeconds().getSeconds();
                int seconds = totalSeconds % 60;
                int minutes = (totalSeconds / 60) % 60;
                int hours = totalSeconds / 3600;

                String timeText = "";

                // The hour part and its colon are added only when hours are non-zero.
                timeText = hours == 0 ? timeText : (timeText + String.valueOf(hours) + ":");
                // The "0" is passed along only when an hour part exists and minutes are below 10,
                // so minutes stay unpadded when the text starts with them.
                timeText = hours != 0 && minutes < 10
                        ? f1_2.A(timeText, "0").append(String.valueOf(minutes)).append(":").toString()
                        : androidx.compose.material.a_2.J(timeText).append(String.valueOf(minutes)).append(":").toString();
                // Seconds below 10 always take the "0" branch, since they are never the leading
                // field.
                timeText = seconds < 10
                        ? f1_2.A(timeText, "0").append(String.valueOf(seconds)).toString()
                        : androidx.compose.material.a_2.J(timeText).append(String.valueOf(seconds)).toString();



                videoHolder.durationText.setText(timeText);
            } else {
                videoHolder.durationText.setText("");
            }
            if (video.getTitle() != null && !video.getTitle().isEmpty()) {
                videoHolder.titleText.setText(video.getTitle());
            } else {
                videoHolder.titleText.setText("");
            }
            // The count is formatted by viewCountFormat and then placed into the localized views
            // string.
            videoHolder.viewCountText.setText(String.format(LinkUtils.getLocalizedResources(activity).getString(R.string.views),
                    viewCountFormat.format(video.getViewCount())));

            // The row listener holds this adapter, the video and code 7, and is rebuilt on every
            // bind.
            DispatchingClickListener dispatchingClickListener = new DispatchingClickListener(this,video,7);

            videoHolder.rootView.setOnClickListener(dispatchingClickListener);
            // Only the last row hides its separator.
            videoHolder.separator.setVisibility(position == videos.size() - 1 ? View.GONE : View.VISIBLE);

            // The single-row check must come first, or position 0 would halve its bottom padding;
            // with itemPadding 16, a lone row gets 16 on all sides, the first 8 at the bottom, the
            // last 8 on top and middle rows 8 on both.
            if(videos.size() == 1) {
                videoHolder.contentContainer.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            } else if(position == 0) {
                videoHolder.contentContainer.setPadding(itemPadding, itemPadding, itemPadding, (int) (itemPadding / 2));
            }  else if(position == videos.size() - 1) {
                videoHolder.contentContainer.setPadding(itemPadding, (int) (itemPadding / 2), itemPadding, itemPadding);
            }   else {
                videoHolder.contentContainer.setPadding(itemPadding, (int) (itemPadding / 2), itemPadding, (int) (itemPadding / 2));
            }
            // The share button listener receives the holder and video with code 1, replacing any
            // from an earlier bind.
            MenuClickListener menuClickListener = new MenuClickListener(this,videoHolder,video,1);

            videoHolder.shareButton.setOnClickListener(menuClickListener);
        }
    }

    /**
     * Looks up every child view once here, so j only fills and wires them.
     */
    @Override
    public final n1_2 k(ViewGroup parent, int viewType) {
        View view = f1_2.n(parent, R.layout.item_video, parent, false);
        VideoHolder viewHolder = new VideoHolder(view);
        viewHolder.separator = view.findViewById(R.id.separator);
        viewHolder.thumbnail = view.findViewById(R.id.video_thumbnail);
        viewHolder.durationText = view.findViewById(R.id.txt_video_duration);
        viewHolder.titleText = view.findViewById(R.id.txt_video_title);
        viewHolder.viewCountText = view.findViewById(R.id.txt_video_view_count);
        viewHolder.rootView = view.findViewById(R.id.root_view);
        viewHolder.shareButton = view.findViewById(R.id.video_share_menu);
        viewHolder.contentContainer = view.findViewById(R.id.container_content);

        return viewHolder;
    }
}
