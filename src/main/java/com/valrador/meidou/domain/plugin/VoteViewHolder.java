/*
 * Holds the six child views of one vote row, found once by id when the holder is built, so binding
 * code reads them through getters instead of searching the row again.
 */
package com.valrador.meidou.domain.plugin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.meidou.R;

public class VoteViewHolder extends RecyclerView.ViewHolder {

    /**
     * voteBtn is the only Button; the rest are image and text views.
     */
    private Button voteBtn;

    private ImageView avatar;

    private ImageView hunagGuangImg;

    private TextView nickName;

    private ImageView countImg;

    private TextView countText;

    /**
     * findViewById returns null for an id missing from the row layout, leaving that field null,
     * while a view of another type throws ClassCastException at its cast.
     */
    public VoteViewHolder(View itemView) {
        super(itemView);
        voteBtn = (Button) itemView.findViewById(R.id.voteBtn);
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        hunagGuangImg = (ImageView) itemView.findViewById(R.id.hunagGuangImg);
        nickName = (TextView) itemView.findViewById(R.id.nickName);
        countImg = (ImageView) itemView.findViewById(R.id.countImg);
        countText = (TextView) itemView.findViewById(R.id.countText);
    }

    public Button getVoteBtn() {
        return voteBtn;
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public ImageView getHunagGuangImg() {
        return hunagGuangImg;
    }

    public TextView getNickName() {
        return nickName;
    }

    public ImageView getCountImg() {
        return countImg;
    }

    public TextView getCountText() {
        return countText;
    }
}
