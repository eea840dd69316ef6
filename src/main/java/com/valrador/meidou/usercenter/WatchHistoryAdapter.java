/*
 * List adapter for the watch history. Each row shows a host's avatar, name and ID, and a followed
 * host's button gets a followed background. Avatars load through the shared image loader, drawn
 * round, with a portrait placeholder while loading, for an empty URI and on failure.
 */
package com.valrador.meidou.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valrador.meidou.R;
import com.valrador.meidou.domain.db.History;

import java.text.SimpleDateFormat;
import java.util.List;

public class WatchHistoryAdapter extends BaseAdapter {
    String tag = "WatchHistoryAdapter";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<History> histories;
    private LayoutInflater inflater;
    private ImageView portraitView;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private Context context;

    public WatchHistoryAdapter(Context ctx, List<History> histories) {
        this.inflater = LayoutInflater.from(ctx);
        this.histories = histories;
        this.context = ctx;
        imageLoader = ImageLoader.getInstance();

        // These options are built once per adapter: images are cached in memory and on disk, EXIF
        // orientation is applied, and bitmaps use RGB_565, which takes two bytes per pixel instead
        // of four.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_portrait)
                .showImageForEmptyUri(R.drawable.icon_portrait)
                .showImageOnFail(R.drawable.icon_portrait)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * As with List.get, this throws IndexOutOfBoundsException for a position outside 0 to
     * getCount()-1.
     */
    public History getHistory(int position) {
        return histories.get(position);
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistory(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by their id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row; the convertView passed in is overwritten rather than
        // reused.
        convertView = inflater.inflate(R.layout.uc_history_item, null);
        this.portraitView = (ImageView) convertView.findViewById(R.id.portrait);
        // portraitView is a field, but it only ever holds the image view of the row built most
        // recently.
        imageLoader.displayImage(histories.get(position).getHostAvatar(), portraitView, displayOptions);
        ((TextView) convertView.findViewById(R.id.nick_name)).setText(histories.get(position).getHostName());
        ((TextView) convertView.findViewById(R.id.host_id)).setText("ID: " + Integer.toString(histories.get(position).getHostId()));
        // Only followed hosts change the button's background; for other hosts it stays as the
        // layout defines it.
        if (histories.get(position).getIsFollow())
            ((TextView) convertView.findViewById(R.id.ranklist_follow_button)).setBackgroundResource(R.drawable.ic_rank_followed);
        return convertView;
    }
}
