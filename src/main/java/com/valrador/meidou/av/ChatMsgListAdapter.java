/*
 * Backs a ListView of live-room chat messages held in a list the caller supplies, and trims that
 * list to the newest 100 entries as messages are added. getView uses one row layout for every
 * message and caches its child views in a ViewHolder stored as the row's tag. It then renders by
 * the entity's internal message type. Greetings, leaving notices and text containing either of two
 * fixed phrases become plain white info lines. Gifts show a level badge, a gift icon and a count,
 * and other text shows the level badge and a two-span "name : content" line. setChatContent and
 * setInfoContent write into the holder field that getView last assigned, so they must only run
 * inside getView after that assignment.
 */
package com.valrador.meidou.av;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.home.ProfileEditModel;
import com.valrador.meidou.utils.MessageType;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.widget.CircularImageButton;
import com.tencent.TIMElemType;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatMsgListAdapter extends BaseAdapter
{
  private static final int ITEMCOUNT = 9;
  public static final int TYPE_TEXT_RECV = 1;
  public static final int TYPE_TEXT_SEND = 0;
  private static String TAG = ChatMsgListAdapter.class.getSimpleName();
  private Context context;
  private ViewHolder holder;
  private LinearLayout layout;
  private MeidouApp mLiveApp;
  private ArrayList<MemberInfo> mMemberList;
  private ImageLoader mImageLoader;
  private DisplayImageOptions mOptions1;
  private Timer mTimer;
  private TimerTask mTimerTask;
  private ProfileEditModel myselfInfo;
  private LayoutInflater inflater = null;
  private MemberInfo host = null;
  private List<ChatEntity> listMessage = null;

  public ChatMsgListAdapter(Context context, List<ChatEntity> messages, ArrayList<MemberInfo> memberList, ProfileEditModel myselfInfo)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.listMessage = messages;
    this.mMemberList = memberList;
    this.myselfInfo = myselfInfo;
    this.mImageLoader = ImageLoader.getInstance();
    // Avatar options: the portrait placeholder is shown while loading, for an empty URI and on
    // failure. Images are cached in memory and on disk and decoded as RGB_565, which uses two
    // bytes per pixel against four for ARGB_8888.
    this.mOptions1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_portrait).showImageForEmptyUri(R.drawable.icon_portrait).showImageOnFail(R.drawable.icon_portrait).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(360)).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    this.host = new MemberInfo();
  }

  // trims the message list once it grows past 100 entries
  private void reduceChatItem()
  {
    // Entries are removed from the front, so the oldest messages go first. For example, a size of
    // 103 removes three entries and leaves 100.
    int size = this.listMessage.size();
    if (size > 100)
    {
      int i = 0;
      while (i < size - 100)
      {
        this.listMessage.remove(0);
        i += 1;
      }
    }
  }

  public void addItem(ChatEntity entity)
  {
    // The list belongs to the caller, so both the added entry and any trimming also change the
    // caller's list; the view still needs notifyDataSetChanged before it redraws.
    this.listMessage.add(entity);
    reduceChatItem();
  }

  public int getCount()
  {
    return this.listMessage.size();
  }

  public Object getItem(int position)
  {
    return this.listMessage.get(position);
  }

  public long getItemId(int position)
  {
    // Trimming removes items from the front and shifts every position, so an id does not stay with
    // the same message across updates.
    return position;
  }

  /**
   * Text elements map to TYPE_TEXT_SEND (0) for the user's own messages and to TYPE_TEXT_RECV (1)
   * for others; any other element type returns -1.
   */
  public int getItemViewType(int position)
  {
    ChatEntity entity = (ChatEntity)this.listMessage.get(position);
    if (entity.getElem().getType() == TIMElemType.Text)
    {
      if (entity.getIsSelf())
        return 0;
      return 1;
    }
    return -1;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    TIMTextElem textElem = null;
    ChatEntity entity = (ChatEntity)this.listMessage.get(position);
    // textElem stays null for a missing or non-text element, and then none of the branches below
    // writes the text view.
    if ((entity.getElem() != null) && ((entity.getElem() instanceof TIMTextElem)))
      textElem = (TIMTextElem)entity.getElem();
    Log.d(TAG, "ChatMsgListAdapter senderName " + entity.getSenderName());
    if (convertView == null)
    {
      // The holder is built only for a newly inflated view and stored as its tag; recycled views
      // fetch it back from the tag instead.
      convertView = (LinearLayout)this.inflater.inflate(R.layout.av_chat_item_left, null);
      this.holder = new ViewHolder();
      this.holder.speaker = ((TextView)convertView.findViewById(R.id.chat_speaker));
      this.holder.text = ((TextView)convertView.findViewById(R.id.tv_chatcontent));
      this.holder.icon = ((CircularImageButton)convertView.findViewById(R.id.tv_chat_head_image));
      this.holder.level = ((TextView)convertView.findViewById(R.id.level));
      this.holder.giftIcon = ((ImageView)convertView.findViewById(R.id.giftIcon));
      this.holder.giftNumber = ((TextView)convertView.findViewById(R.id.giftNumber));
      convertView.setTag(this.holder);
    }
    else
    {
      this.holder = ((ViewHolder)convertView.getTag());
    }
    // A recycled row may come from a gift message, so the gift views are hidden first and only the
    // GIFT branch shows them again.
    this.holder.giftIcon.setVisibility(View.GONE);
    this.holder.giftNumber.setVisibility(View.GONE);
    this.mLiveApp = ((MeidouApp)this.context.getApplicationContext());
    this.host = this.mLiveApp.getHostInfo();
    // Types are compared by MessageType ordinal, so the number stored in each entity must follow
    // the order in which the enum declares its constants.
    if (entity.getInternalMsgType() == MessageType.GREETINGS.ordinal())
    {
      this.holder.speaker.setVisibility(View.GONE);
      if (textElem != null)
      {
        String greetingText = textElem.getText();
        this.holder.speaker.setVisibility(View.GONE);
        this.holder.level.setVisibility(View.GONE);
        setInfoContent(greetingText);
      }
    }
    else if (entity.getInternalMsgType() == MessageType.LEAVING.ordinal())
    {
      this.holder.speaker.setVisibility(View.GONE);
      if (textElem != null)
      {
        String leavingText = textElem.getText();
        this.holder.speaker.setVisibility(View.GONE);
        this.holder.level.setVisibility(View.GONE);
        setInfoContent(leavingText);
      }
    }
    else if (entity.getInternalMsgType() == MessageType.GIFT.ordinal())
    {
      this.holder.speaker.setVisibility(View.GONE);
      if (textElem != null)
      {
        this.holder.speaker.setVisibility(View.GONE);
        this.holder.level.setVisibility(View.VISIBLE);
        this.holder.giftIcon.setVisibility(View.VISIBLE);
        this.holder.giftNumber.setVisibility(View.VISIBLE);
        int level = entity.getLevel();
        this.holder.speaker.setText(entity.getSenderName());
        // The level is used directly as an index into MeidouApp.levelDrawables, so it must lie
        // within that array's bounds.
        this.holder.level.setBackground(this.context.getResources().getDrawable(MeidouApp.levelDrawables[level].intValue()));
        this.holder.speaker.setText(this.myselfInfo.getHintText() + " ");
        setChatContent(entity, this.context.getResources().getColor(R.color.chat_gift_color));
        this.mImageLoader.displayImage(entity.getGiftIconUrl(), this.holder.giftIcon, this.mOptions1);
        this.holder.giftNumber.setTextColor(this.context.getResources().getColor(R.color.chat_gift_color));
        // The count is shown with an "x" prefix, so a gift number of 3 appears as "x3" in the gift
        // color.
        this.holder.giftNumber.setText("x" + entity.getGiftNumber());
      }
    }
    else if (textElem != null)
    {
      // Text carrying either fixed phrase is treated as a system notice and drawn like a greeting,
      // even when its type is not GREETINGS or LEAVING.
      if ((!textElem.getText().toString().contains("离开了")) && (!textElem.getText().toString().contains("进入房间")))
      {
        this.holder.speaker.setVisibility(View.GONE);
        this.holder.level.setVisibility(View.VISIBLE);
        int level = entity.getLevel();
        this.holder.speaker.setText(entity.getSenderName());
        this.holder.level.setBackground(this.context.getResources().getDrawable(MeidouApp.levelDrawables[level].intValue()));
        setChatContent(entity, this.context.getResources().getColor(R.color.chat_text_color));
      }
      else
      {
        this.holder.speaker.setVisibility(View.GONE);
        this.holder.level.setVisibility(View.GONE);
        this.holder.giftIcon.setVisibility(View.GONE);
        this.holder.giftNumber.setVisibility(View.GONE);
        setInfoContent(textElem.getText().toString());
      }
    }
    return convertView;
  }

  public void refresh(MemberInfo host)
  {
    this.host = host;
  }

  public void setChatContent(ChatEntity entity, int color)
  {
    TIMTextElem textElem = null;
    if ((entity.getElem() instanceof TIMTextElem))
      textElem = (TIMTextElem)entity.getElem();
    if (textElem != null)
    {
      String senderName = entity.getSenderName();
      String content = textElem.getText().toString();
      SpannableString spannable = new SpannableString(senderName + " : " + content);
      if (spannable == null)
        Logger.logInfo(TAG, "builder=NULL");
      // Example: sender "Ann" and content "hi" give "Ann : hi". The first span covers indices 0 to
      // 4, "Ann ", in white, since -1 is opaque white as an ARGB int. The second covers 5 to 8, "
      // hi", in the given color, which leaves the colon at index 4 in the view's default color. A
      // flag value of 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
      spannable.setSpan(new ForegroundColorSpan(-1), 0, 1 + senderName.length(), 33);
      spannable.setSpan(new ForegroundColorSpan(color), 2 + senderName.length(), content.length() + senderName.length() + 2 + 1, 33);
      this.holder.text.setText(spannable);
    }
  }

  public void setInfoContent(String text)
  {
    if (text != null)
    {
      SpannableString spannable = new SpannableString(text);
      // The whole notice is white, with the same flag as the chat spans.
      spannable.setSpan(new ForegroundColorSpan(-1), 0, text.length(), 33);
      this.holder.text.setText(spannable);
    }
  }

  static class ViewHolder
  {
    public ImageView giftIcon;
    public TextView giftNumber;
    public CircularImageButton icon;
    public TextView level;
    public TextView speaker;
    public TextView text;
  }
}
