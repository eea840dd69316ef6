/*
 * Renders text as a QR code bitmap with ZXing, using the UTF-8 character set. create2DCoderBitmap
 * paints set modules black and unset ones white, and returns null on empty input or an encoding
 * error. createQRCode sizes the bitmap from the encoded matrix, leaves unset modules transparent
 * and lets WriterException reach the caller.
 */
package com.valrador.paysdk.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class BitmapUtil {
	/**
	 * Opaque black in ARGB, with alpha 0xff.
	 */
	private static final int BLACK = 0xff000000;

	/**
	 * 生成二维码的图片
	 * @param data
	 * @param w
	 * @param h
	 * @return
	 */
	public static final Bitmap create2DCoderBitmap(String data,int w,int h){
		try {
			if(data==null || "".equals(data) || data.length()<1){
				return null;
			}
			//生成二维矩阵，编码时要指定大小，不回大小可以是白色0，黑色1的矩阵
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE, w, h,hints);
			//二维矩阵转为一维像素数组
			int[] pixels = new int[w*h];
			// Row-major copy: module (x, y) goes to index y*w+x, so with w=200 the point (3, 2)
			// lands at 403.
			for(int y=0;y<h;y++){
				for(int x=0;x<w;x++){
					if(matrix.get(x, y)){
						pixels[y*w+x] = BLACK;
					}else{
						pixels[y*w+x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);  
			return bitmap;
		} catch (WriterException e) {
			Log.i("log", "生成二维码错误"+e.getMessage());
		}
		return null;
	}
	
	public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {  
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();  
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  
		BitMatrix matrix = new MultiFormatWriter().encode(str,  
				BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);  
		int width = matrix.getWidth();  
		int height = matrix.getHeight();  
		int[] pixels = new int[width * height];  
		//二维矩阵转一维数组
		for (int y = 0; y < height; y++) {  
			int offset = y * width;  
			for (int x = 0; x < width; x++) {  
				// Only set modules are written; the rest keep the array default 0, which in
				// ARGB_8888 is fully transparent.
				if (matrix.get(x, y)) {  
					pixels[offset + x] = BLACK;  
				}  
			}  
		}  

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
		//通过一维数组生成bitmap 
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
		return bitmap;  
	}  
}
