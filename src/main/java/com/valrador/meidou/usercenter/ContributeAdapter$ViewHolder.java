package com.valrador.meidou.usercenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrador.meidou.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds one contribution row. ButterKnife fills these fields from contribute_item, so each id must
 * exist in that layout.
 */
class ContributeAdapter$ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mTvSeq) TextView mTvSeq;
        @BindView(R.id.mIvPortrait) CircleImageView mIvPortrait;
        @BindView(R.id.mTvNickname) TextView mTvNickname;
        @BindView(R.id.mTvLevel) TextView mTvLevel;
        @BindView(R.id.mIvGender) ImageView mIvGender;
        @BindView(R.id.mTvContributeNum) TextView mTvContributeNum;
        final ContributeAdapter adapter;

        public ContributeAdapter$ViewHolder(ContributeAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // Binding runs after super(itemView), so every field is set before the adapter binds
            // data.
            ButterKnife.bind(this, itemView);
        }
    }
