/*
 * Builds the outgoing object for one share from a ShareContent. The constructor stores the content
 * and its media and classifies them once into mMediaType, and createMessage then dispatches on
 * that type to the image, music, plain-text, text-with-image or video builder. The builders fill
 * an m object from the media's URL, title, text and thumbnail bytes, and shrink or re-encode
 * thumbnails through BitmapUtils; the image builders recycle the final thumbnail bitmap after its
 * bytes are taken. getShareWebPage fills in a missing title and target URL on the superclass
 * before using them, and disposeText can be applied afterwards to trim msg.c and msg.d_3 to byte
 * limits.
 */
package com.umeng.socialize.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMediaObject.MediaType;
import com.umeng.socialize.net.utils.SocializeNetUtils;
import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.Log;

import im.yixin.sdk.api.l;
import im.yixin.sdk.api.m;
import im.yixin.sdk.api.p;
import im.yixin.sdk.api.q;
import im.yixin.sdk.api.r;
import im.yixin.sdk.api.s;

import java.io.File;

public class YiXinShareContent extends SimpleShareContent {

    /**
     * Tag from the runtime class's simple name, so a subclass logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Byte limit used by disposeText; a 600-byte title is cut to at most its first 512 bytes.
     */
    private static final int mTitleLimit = 512 ;

    /**
     * The content passed to the constructor; getShareWebPage and the music and video builders read
     * its mText or mTitle.
     */
    private ShareContent mShareContent ;

    /**
     * Media taken once from mShareContent.mMedia; the builders cast it to the concrete type that
     * mMediaType selected, so it must match that type.
     */
    private UMediaObject mShareMedia ;
    
    /**
     * Bound passed to BitmapUtils.getBitmapFromFile for file and URL thumbnails, and also the
     * exact width and height that byte-array images are scaled to.
     */
    private static final int mThumbSize = 200 ;
    // 缩略图的大小限制
    private static final int mThumbLimit = 64 * 1024 ;
    /**
     * Byte limit that disposeText applies to msg.d_3.
     */
    private static final int mDescriptionLimit = 1024 ;
    
    //适配MediaType处理
    public MediaType mMediaType = null;

    /**
     * getText() is read only after super(content) has run, so getMediaType sees that text; the
     * type is fixed here and is not recomputed if the media changes later.
     */
    public YiXinShareContent(ShareContent content) {
        super(content);
        this.mShareContent = content ;
        mShareMedia = mShareContent.mMedia;
        mMediaType = getMediaType(mShareMedia);
    }

    /**
     * 分享图文到易信
     * 
     * @param content
     * @param media
     * @return
     */
	protected Object getShareTextAndImage(String content, UMediaObject media) {
		// The arguments are ignored; the message is built from mShareMedia and mShareContent by
		// getShareWebPage.
		return getShareWebPage();
	}

    /**
     * A UMWebPage supplies title, description, target URL and its thumbnail bytes, while a UMImage
     * supplies its title and target URL, the content's mText as description and its own image
     * bytes as the thumbnail; any other media leaves all four empty and ends in the plain-text
     * fallback below.
     */
    public m getShareWebPage() {
        s webpage = null ;
        String title = "" ;
        String description = "" ;
        String targeturl = "" ;
        byte[] thumbData = null;
        if(mShareMedia instanceof UMWebPage){
        	title = ((UMWebPage)mShareMedia).getTitle() ;
        	description = ((UMWebPage)mShareMedia).getDescription();
        	targeturl = ((UMWebPage)mShareMedia).getTargetUrl();
        	if (((UMWebPage)mShareMedia).getThumbImage() != null) {
        		thumbData = ((UMWebPage)mShareMedia).getThumbImage().asBinImage();
        	}
        }else if(mShareMedia instanceof UMImage){
        	title = ((UMImage)mShareMedia).getTitle() ;
        	description = mShareContent.mText;
        	targeturl = ((UMImage)mShareMedia).getTargetUrl();
        	thumbData = ((UMImage)mShareMedia).asBinImage();
        }
        webpage = new s() ;

        // Order matters: the superclass title and target URL are filled in before getTargeturl()
        // is read for webpage.a.
        checkTitle(title);
        checkTargetUrl(targeturl);

        webpage.a = getTargeturl() ;

        m msg = new m(webpage);
        msg.c = mShareContent.mTitle;
        msg.d_3 = description;
        msg.e = thumbData;
        
        // 没有缩略图时改为纯文字消息
        if(msg.e == null || msg.e.length <= 0){
        	q textObj = new q();
            textObj.a = mShareContent.mText;
            msg = new m();
            msg.b = textObj;
            msg.d_3 = mShareContent.mText;
        }
        return msg;
    }

    /**
     * Keeps the superclass target URL if SocializeNetUtils.startWithHttp accepts it; otherwise it
     * uses shareurl if that qualifies, else a fixed default address, and logs the replacement in
     * both cases.
     */
    private void checkTargetUrl(String shareurl) {
        if (TextUtils.isEmpty(getTargeturl()) || !SocializeNetUtils.startWithHttp(getTargeturl())) {
            if (!TextUtils.isEmpty(shareurl) && SocializeNetUtils.startWithHttp(shareurl)) {
                setTargeturl(shareurl);
            } else {
                setTargeturl("http://www.umeng.com/social");
            }

            Log.e(TAG, "### 分享到易信的url为空, 或者没有以http、https、www开头.\n"
                    + "替换为 : " + getTargeturl());
        }
    }

    /**
     * Fills only an empty superclass title, and only with a non-empty one; an existing title is
     * kept.
     */
    private void checkTitle(String title) {
        if (TextUtils.isEmpty(getTitle())) {
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }
    }

    /**
     * music.a prefers the target URL and falls back to the media URL, while music.c always takes
     * the media URL. A thumbnail above 32 KB, e.g. 40 KB, is compressed toward 32 KB; smaller ones
     * are used as is.
     */
    private m getShareMusic() {
        UMusic mShareMusic = (UMusic) mShareMedia;
        String text = mShareContent.mText;

        p music = new p();
        String url = mShareMusic.getTargetUrl();
        music.a = TextUtils.isEmpty(url) ? mShareMusic.toUrl() : url ;
        music.c = mShareMusic.toUrl();
        
        

        m msg = new m();
        msg.b = music;
        msg.c = mShareMusic.getTitle();
        msg.d_3 = text;
        
        if(mShareMusic.getThumbImage() != null){
            byte[] arr = mShareMusic.getThumbImage().asBinImage();
            if(arr != null && arr.length > (32 * 1024)){
                msg.e = BitmapUtils.compressBitmap(arr, (32 * 1024));
            }else{
                msg.e = mShareMusic.getThumbImage().asBinImage();
            }
        }

        return msg;
    }

    /**
     * Builds a video message from the media URL, the media title and mText, with an optional
     * thumbnail.
     */
    private m getVideoMessage(){
        UMVideo mVideo = (UMVideo) mShareMedia;
        String text = mShareContent.mText;

        r video = new r();
        video.a = mVideo.toUrl();

        m msg = new m(video);
        msg.c = mVideo.getTitle();
        msg.d_3 = text;
        if(mVideo.getThumbImage() != null){
            byte[] arr = mVideo.getThumbImage().asBinImage();
            // A thumbnail over mThumbLimit is compressed toward 8 KB less; a 70 KB one, for
            // example, is compressed toward 57344 bytes.
            if(arr != null && arr.length > (mThumbLimit)){
                msg.e = BitmapUtils.compressBitmap(arr, (mThumbLimit - 8 * 1024));
            }else{
                msg.e = mVideo.getThumbImage().asBinImage();
            }
        }
        return msg;
    }

    /**
     * Uses the same three-way image handling as getShareImage, but URL and file thumbnails come
     * from BitmapUtils.createThumb rather than this class's createThumb, and the thumbnail size is
     * logged before recycling.
     */
    private m getImagemessage() {
        UMImage mImage = (UMImage) mShareContent.mMedia;
        l localImage = new l();

        Bitmap bmp = null;
        //当分享到易信的为网络图片的处理, 直接设置url
        if (mImage.isUrlMedia()) {
            //当设置了图片是url类型, 图片资源的地址是本地地址或者网络资源的判断
            String url = mImage.toUrl();
            // An http address goes in localImage.c; anything else is treated as a local path in
            // localImage.b.
            if (SocializeNetUtils.startWithHttp(url)) {
                localImage.c = url;
            } else {
                // 可能是本地图片的路径
                localImage.b = url;
            }

            String path = mImage.getThumb();
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(path)) {
                bitmap = BitmapUtils.getBitmapFromFile(path, mThumbSize, mThumbSize);
            } else {
                bitmap = BitmapUtils.getBitmapFromFile(url, mThumbSize, mThumbSize);
            }
            bmp = BitmapUtils.createThumb(bitmap, 220.0F);
        } else {
            //当分享到易信的为本地或者资源图片的处理, 直接将本地图片处理
            File file = mImage.asFileImage();
            if (file != null) {
                String path = file.getAbsolutePath();
                localImage.b = path;
                Bitmap bitmap = BitmapUtils.getBitmapFromFile(path, mThumbSize, mThumbSize);
                bmp = BitmapUtils.createThumb(bitmap, 220.0F);
            } else {
                byte[] data = mImage.toByte();
                localImage.a = data;
                if (data != null && data.length > 0 ) {
                    BitmapFactory.Options options = BitmapUtils.getBitmapOptions(data);

                    Bitmap bmpStream = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    if (bmpStream != null && !bmpStream.isRecycled()) {
                        bmp = Bitmap.createScaledBitmap(bmpStream, mThumbSize, mThumbSize, true);
                        bmpStream.recycle();
                    }
                }
            }
        }
        
        m msg = new m();
        msg.b = localImage;
        // bitmap2Bytes must run before bmp is recycled below, or the thumbnail bytes could not be
        // read.
        msg.e = BitmapUtils.bitmap2Bytes(bmp);
        
        if (bmp != null && !bmp.isRecycled()) {
            Log.d("###易信缩略图width = " + bmp.getWidth() + ", height = " + bmp.getHeight());
            bmp.recycle();
        }
        return msg;
    }

    private m getShareTextAndImage() {
        return getShareWebPage();
    }
	/*
	 * 把一个bitmap等比例缩放
	 * @param bitmap 需要处理的bitmap
	 * @param scale 宽或高小于200时, 较短边缩放到的长度
	 * @return
	 */
	protected Bitmap createThumb(Bitmap bitmap, float scale) {
	    // A null or recycled input returns null. The shorter side is scaled to scale only when a
	    // side is under 200 px: a 100x300 bitmap with 220 gives factor 2.2 and 220x660, while
	    // 400x300 keeps factor 1 and is copied at its own size. If scaling yields null, the input
	    // bitmap is returned.
	    Bitmap result = null;
	    int width = 0;
	    int height = 0;
	    if (bitmap != null && !bitmap.isRecycled()) {
	        width = bitmap.getWidth();
	        height = bitmap.getHeight();
	        float curscale = 1;
	        if (width < 200 || height < 200) {
	            if (width < height) {
	                curscale = scale / width;
	            } else {
	                curscale = scale / height;
	            }
	        }
	        result = Bitmap.createScaledBitmap(bitmap, (int) (curscale * width), (int) (curscale * height), true);
	        if (result != null) {
	            bitmap = result;
	        }
	    } else {
	        bitmap = null;
	    }

	    return bitmap;
	}
	
    /**
     * 消息处理（过滤消息的长度）
     * @param msg
     */
    public void disposeText(m msg) {
        // Each field is cut at its limit in bytes of the default charset, and a string exactly at
        // the limit is cut too; a 1500-byte description, for example, ends at or before byte 1024.
        if(!TextUtils.isEmpty(msg.c)){
            byte[] byteArr = msg.c.getBytes();
            if (byteArr.length >= mTitleLimit) {
                msg.c = cutBytes(byteArr, mTitleLimit);
            }
        }

        if(!TextUtils.isEmpty(msg.d_3)){
            byte[] des_arr = msg.d_3.getBytes();
            if (des_arr.length >= mDescriptionLimit) {
                msg.d_3 = cutBytes(des_arr, mDescriptionLimit);
            }
        }
    }

    /**
     * (b & 0xC0) == 0x80 marks a UTF-8 continuation byte, so end steps back onto the lead byte of
     * the character that straddles the limit, and that character is dropped: if bytes 510 to 512
     * form one three-byte character, end goes 512, 511, 510 and bytes 0 to 509 are kept.
     */
    private static String cutBytes(byte[] arr, int limit) {
        int end = limit;
        while (end > 0 && end < arr.length && (arr[end] & 0xC0) == 0x80) {
            end--;
        }
        return new String(arr, 0, end);
    }
/**
 * 获取易信对象
 * @return
 */
	public m getYXMessage() {
		// Yields the web-page message only for a UMImage when content is present; every other
		// media gives null.
		Object object = null;
		if(mShareMedia instanceof UMImage){
			if(mShareContent != null){
				object = getShareTextAndImage();
			}
		}		
		return (m)object;
	}
	/**
	 * 适配获取对象
	 * @return
	 */
	public Object createMessage() {
		// Dispatches on mMediaType as fixed by the constructor; a null type, or one not listed,
		// returns null.
		Object object = null;
		if(mMediaType == MediaType.IMAGE){
			object = getShareImage();
		}else if(mMediaType == MediaType.MUSIC){
			object = getShareMusic();
		}else if(mMediaType == MediaType.TEXT){
			object = getShareText();
		}else if(mMediaType == MediaType.TEXT_IMAGE){
			object = getShareTextAndImage(getText(), mShareMedia);
		}else if(mMediaType == MediaType.VEDIO){
			object = getVideoMessage();
		}
		
		return object;
	}
	/**
	 * 判断分享的MediaType类型
	 * @param mMediaObject
	 */
	protected MediaType getMediaType(UMediaObject mMediaObject) {
		// IMAGE becomes TEXT_IMAGE when text is present, and any other media type passes through
		// unchanged; without media, non-empty text gives TEXT and empty text gives null.
		MediaType mediaType = null;
		if(mMediaObject != null){
			mediaType = mMediaObject.getMediaType();
			//下面对MediaType做进一步的验证
			if(mediaType == MediaType.IMAGE &&  !TextUtils.isEmpty(getText())){
				mediaType = MediaType.TEXT_IMAGE;
			}else if(mediaType == MediaType.IMAGE &&  TextUtils.isEmpty(getText())){
				mediaType = MediaType.IMAGE;
			}else if(mediaType == MediaType.MUSIC){
				mediaType = MediaType.MUSIC;
			}else if(mediaType == MediaType.VEDIO){
				mediaType = MediaType.VEDIO;
			}
		}else{
			if(!TextUtils.isEmpty(getText())){
			  mediaType = MediaType.TEXT;
			}
		}
		return mediaType;
	}
	
	/**
     * 分享图片
     * @return
     */
	protected Object getShareImage() {
		// The image comes from one of three sources: a URL image sets localImage.c for http or
		// localImage.b for a path, a file image sets localImage.b, and otherwise the raw bytes go
		// to localImage.a; msg.e gets the matching thumbnail bytes.
		Bitmap bmp = null;
		UMImage mImage = (UMImage) mShareMedia;
		l localImage = new l();
		//当分享到易信的为网络图片的处理, 直接设置url
        if (mImage.isUrlMedia()) {
            //当设置了图片是url类型, 图片资源的地址是本地地址或者网络资源的判断
            String url = mImage.toUrl();
            if (SocializeNetUtils.startWithHttp(url)) {
                localImage.c = url;
            } else {
                localImage.b = url;
            }
            String thumbPath = null;
            thumbPath = mImage.getThumb();
            Bitmap bitmap = null;
            // A separate thumb path, when set, is preferred over the image URL as the thumbnail
            // source.
            if (!TextUtils.isEmpty(thumbPath)) {
                bitmap = BitmapUtils.getBitmapFromFile(mImage.getThumb(), mThumbSize, mThumbSize);

            } else {
                bitmap = BitmapUtils.getBitmapFromFile(url, mThumbSize, mThumbSize);
            }
            Log.d(TAG, "### 图片url = " + url);
            bmp = createThumb(bitmap, 220.0F);
        } else {
            Log.d(TAG, "### 分享到易信的为本地或者资源图片");
            // A null file gives a null path, which falls through to the byte-array branch.
            String path = mImage.asFileImage() == null ? null : mImage.asFileImage().toString();
            if (!TextUtils.isEmpty(path)) {
                localImage.b = path;
                Bitmap bitmap = BitmapUtils.getBitmapFromFile(path,
                        mThumbSize, mThumbSize);
                bmp = createThumb(bitmap, 220.0F);

                Log.d(TAG, "#### 图片路径  : " + path);
            } else {
                byte[] data = mImage.toByte();
                localImage.a = data;
                if (data != null && data.length > 0) {
                    BitmapFactory.Options options = BitmapUtils.getBitmapOptions(data);
                    
                    Bitmap bmpStream = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    if (bmpStream != null && !bmpStream.isRecycled()) {
                        // Scales to exactly 200x200, so the aspect ratio is not kept; the decoded
                        // source is recycled once the copy exists.
                        bmp = Bitmap.createScaledBitmap(bmpStream, mThumbSize, mThumbSize, true);
                        bmpStream.recycle();
                    }
                }
            }
        }

		m msg = new m();
		msg.b = localImage;

		msg.e = BitmapUtils.bitmap2Bytes(bmp);

		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
		return msg;
	}
	
	 /**
     * 分享到易信的文字格式
     */
	protected Object getShareText() {
		// The same getText() value fills both textObject.a and msg.d_3.
		q textObject = new q();
		textObject.a = getText();
		m msg = new m();
		msg.b = textObject;
		msg.d_3 = getText();
		return msg;
	}
}
