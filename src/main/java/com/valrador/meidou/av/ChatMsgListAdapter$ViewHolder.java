package com.valrador.meidou.av;

import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.meidou.widget.CircularImageButton;

/**
 * Cached child views of one chat row, stored as that row's tag.
 */
class ChatMsgListAdapter$ViewHolder
{
  public ImageView giftIcon;
  public TextView giftNumber;
  public CircularImageButton icon;
  public TextView level;
  public TextView speaker;
  public TextView text;
}
