/*
 * Handles a tap on one home-page banner by branching on its type. Type 1 treats the param as a
 * room number and opens that room; type 2 opens the param in a web page titled with the banner's
 * title. An empty param shows a toast instead, and any other type does nothing.
 */
package com.valrador.meidou.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valrador.meidou.domain.BannerListApi;
import com.valrador.meidou.utils.RoomJumper;
import com.valrador.meidou.utils.ToastUtil;

class BannerClickListener implements View.OnClickListener {
    /**
     * Used only to reach the hot list's context through its holder chain.
     */
    final HotAdapter.BannerHolder.BannerAdapter adapter;
    final BannerListApi.Banner banner;
    final ImageView imageView;

    BannerClickListener(HotAdapter.BannerHolder.BannerAdapter adapter, BannerListApi.Banner banner, ImageView imageView) {
        this.adapter = adapter;
        this.banner = banner;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        switch (banner.getType()) {
            case 1:
                if (!TextUtils.isEmpty(banner.getParam())) {
                    // Integer.valueOf throws NumberFormatException when param is non-empty but not
                    // a decimal integer, and nothing here catches it.
                    RoomJumper.jumpToRoomByNumber(adapter.holder.hotAdapter.context,
                            Integer.valueOf(banner.getParam()), banner.getRoomType());
                } else {
                    ToastUtil.show(adapter.holder.hotAdapter.context, "缺少param内容");
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(banner.getParam())) {
                    WebActivity.start(imageView.getContext(),
                            banner.getTitle(), banner.getParam());
                } else {
                    ToastUtil.show(adapter.holder.hotAdapter.context, "缺少param内容");
                }
                break;
        }
    }
}
