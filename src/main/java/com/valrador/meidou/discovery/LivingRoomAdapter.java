/*
 * Fills the nested live-room grid with one cell per UserProfile, showing the room cover image and
 * the nickname. Each bound cell carries its UserProfile as a view tag under R.id.tag_bean. The
 * shared click listener reads that tag back and opens the room through RoomJumper, passing a User
 * built from the same profile. The rooms list is the one shared from DiscoveryAdapter, so the item
 * count follows the fragment's latest refill.
 */
package com.valrador.meidou.discovery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.domain.Room;
import com.valrador.meidou.domain.User;
import com.valrador.meidou.home.UserProfile;
import com.valrador.meidou.utils.RoomJumper;

import java.util.List;

public class LivingRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;

    private Context context;

    private ImageLoader imageLoader;

    private List<UserProfile> rooms;

    public LivingRoomAdapter(Context context, List<UserProfile> rooms) {
        inflater = LayoutInflater.from(context);

        this.context = context;
        this.rooms = rooms;

        imageLoader = ImageLoader.getInstance();
    }

    public UserViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dicovery_new_living_item, parent, false);
        // One listener serves every cell; clicks are told apart by the view tag, not by adapter
        // position.
        view.setOnClickListener(this);
        UserViewHolder holder = new UserViewHolder(view);
        return holder;
    }

    public void bindHolder(UserViewHolder holder, int position) {
        UserProfile userProfile = rooms.get(position);

        // getRoom must return a non-null room here; its cover URL is loaded into the portrait view
        // using the app-wide display options.
        imageLoader.displayImage(userProfile.getRoom().getCoverUrl(), holder.portrait, MeidouApp.getInstance().displayOptions);
        holder.nickName.setText(userProfile.getNickName());
        // The tag is rewritten on every bind, so a recycled cell opens the profile it currently
        // shows.
        holder.itemView.setTag(R.id.tag_bean, userProfile);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UserViewHolder)holder, position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Acts only when the clicked view's id is R.id.itemView, so the root of the cell
            // layout must carry that id.
            case R.id.itemView:
                UserProfile userProfile = (UserProfile) v.getTag(R.id.tag_bean);
                int roomId = userProfile.getRoom().getRoomId();

                Room room = userProfile.getRoom();
                User user = new User(userProfile);
                RoomJumper.jumpToRoom(context, room, user);

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = inflateHolder(parent, viewType);
        return  holder;
    }
}
