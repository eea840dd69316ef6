/*
 * RecyclerView adapter that shows image thumbnails from a list of paths and opens a full-screen
 * viewer when one is tapped. Each inflated item gets the adapter itself as its click listener.
 * bindPhoto loads a size-adjusted URL and stores the item's position as a view tag, and onClick
 * reads that tag back to start the viewer at the matching index.
 */
package com.valrador.meidou.usercenter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.mdcommon.util.HttpHelper2;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.ScreenMetrics;

import java.util.ArrayList;

public class ImagesAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The list reference from the caller is stored as it is, so getItemCount follows its current
     * size and the viewer receives the same list.
     */
    private ArrayList<String> paths;
    private LayoutInflater inflater;
    private Context context;

    public ImagesAdapter(Context ctx, ArrayList<String> paths) {
        this.inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.paths = paths;
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.images_item, parent, false);
        // One listener serves all items. Each view carries its own position in the tag that
        // bindPhoto sets.
        view.setOnClickListener(this);
        return new ImageViewHolder(view);
    }

    public void bindPhoto(ImageViewHolder holder, int position) {

        // Thumbnails use a third of ScreenMetrics.screenWidth for both sides, with integer
        // division: 300 gives 100x100.
        String url = HttpHelper2.appendImageSize(paths.get(position), ScreenMetrics.screenWidth / 3, ScreenMetrics.screenWidth / 3);
        Logger.logInfo("ImagesAdapter", url);
        ImageLoader.getInstance().displayImage(url, holder.imageView, MeidouApp.getInstance().displayOptions);

        // The tag is rewritten on every bind, so a recycled view reports the position it was bound
        // to most recently.
        holder.itemView.setTag(R.id.tag_position, position);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((ImageViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        // Only a click on a view with id itemView opens the viewer. Any other id falls through the
        // switch and nothing happens.
        switch (v.getId()) {
            case R.id.itemView:
                int position = (int) v.getTag(R.id.tag_position);
                // The stored context is cast to Activity, so the adapter has to be created with an
                // Activity. The viewer opens in TYPE_DELETE mode.
                ViewImageActivity.start((Activity) context, paths, position, ViewImageActivity.TYPE_DELETE);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }
}
