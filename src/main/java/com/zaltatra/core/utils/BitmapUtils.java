/*
 * Decodes images from content URIs into downsampled bitmaps and derives scaled, center-cropped,
 * rounded-corner and circular variants, plus helpers that encode or save a bitmap as JPEG. Each
 * loader opens the URI twice: a bounds-only decode fills outWidth and outHeight, a sample factor
 * is computed from them (mostly by calculateInSampleSize), and a second decode produces the
 * pixels. Several loaders draw into a new bitmap and free their intermediate bitmaps through
 * recycleBitmap in finally blocks. Every loader catches OutOfMemoryError, asks ImageLoader to
 * clear its cache, requests garbage collection and returns null.
 */
package com.zaltatra.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.FloatMath;

import com.zaltatra.core.image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {
	private static final String TAG = BitmapUtils.class.getSimpleName();

	/**
	 * 等比例缩放后居中裁切成 reqWidth x reqHeight 大小
	 */
	public static Bitmap createCenterCropBitmap(Context ctx, Uri uri, int reqWidth, int reqHeight) throws Exception {
		// These locals sit outside the try so the finally block can close the stream and recycle
		// the two intermediate bitmaps; only result leaves the method.
		Bitmap bitmap = null;
		Bitmap originBitmap = null;
		InputStream is = null;
		Bitmap result = null;

		try {
			// 先获取bitmap大小
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeStream allocates no pixels and only fills
			// outWidth and outHeight. The stream is consumed by this pass, so it is closed and the
			// URI reopened for the real decode.
			options.inJustDecodeBounds = true;

			is = ctx.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = null;

			// 计算压缩比
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inDither = false;
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;

			is = ctx.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = null;

			// A null decode means the content could not be read as an image; the file at the URI's
			// path is deleted and null returned, and the finally block has nothing to recycle.
			if (bitmap == null) {
				new File(uri.getPath()).delete();
				return null;
			}
			// 等比例压缩
			Matrix matrix = new Matrix();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Taking the larger ratio makes the scaled image cover the whole requested box.
			// Example: decoded 1000x500, request 200x200, scale = max(0.2, 0.4) = 0.4, giving
			// 400x200.
			float scale = Math.max((float) reqWidth / width, (float) reqHeight / height);
			matrix.postScale(scale, scale);
			originBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

			// 居中裁切
			result = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);

			// w and h are the center of the scaled image, so src is a reqWidth x reqHeight window
			// around it. With the example above w = 200, h = 100 and src = (100, 0, 300, 200).
			int w = (int) (width * scale) / 2;
			int h = (int) (height * scale) / 2;

			Rect src = new Rect(w - reqWidth / 2, h - reqHeight / 2, w + reqWidth / 2, h + reqHeight / 2);
			Rect dst = new Rect(0, 0, reqWidth, reqHeight);

			canvas.drawBitmap(originBitmap, src, dst, null);

			return result;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader.getInstance().clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
			result = null;
		} finally {
			if (is != null)
				is.close();
			// The canvas draw has already copied pixels into result, so both intermediates can be
			// recycled here without affecting the returned bitmap.
			recycleBitmap(bitmap);
			recycleBitmap(originBitmap);
		}
		return result;
	}

	public static Bitmap loadScaledBitmap(Context ctx, Uri uri, int reqWidth, int reqHeight) throws Exception {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			// 先获取bitmap大小
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			is = ctx.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = null;

			// 计算压缩比
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inDither = false;
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;

			is = ctx.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = null;

			if (bitmap == null) {
				new File(uri.getPath()).delete();
				return null;
			}
			// 等比例压缩
			Matrix matrix = new Matrix();
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			// The scale uses the smaller ratio, so the result fits inside reqWidth x reqHeight.
			// Because at least one side is already at or above its limit, the ratio is at most 1
			// and the image is never enlarged. Example: 1200x800 into 600x600 gives scale 0.5 and
			// 600x400.
			if (w >= reqWidth || h >= reqHeight) {
				float scale = Math.min((float) reqWidth / w, (float) reqHeight / h);
				matrix.postScale(scale, scale);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader.getInstance().clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
			bitmap = null;
		} finally {
			if (is != null)
				is.close();
		}
		return bitmap;
	}

	public static Bitmap loadBitmap(Context ctx, Uri uri, int reqWidth) throws Exception {
		return loadBitmapWithConfig(ctx, uri, reqWidth, Bitmap.Config.ARGB_8888);
	}

	public static Bitmap loadBitmapWithConfig(Context ctx, Uri uri, int reqWidth, Bitmap.Config config)
			throws Exception {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			// 先获取bitmap大小
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			is = ctx.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = null;

			// 计算压缩比
			int reqHeight = options.outHeight * reqWidth / options.outWidth;
			options.inDither = false;
			options.inJustDecodeBounds = false;
			// Only the sample factor reduces the size; the decoded bitmap is returned as is, so
			// its width is the source width reduced by that factor rather than exactly reqWidth.
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inPreferredConfig = config;
			options.inPurgeable = true;
			options.inInputShareable = true;

			is = ctx.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = null;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader.getInstance().clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
			bitmap = null;
		} finally {
			if (is != null)
				is.close();
		}
		return bitmap;
	}

	public static Bitmap loadBitmapByWidth(Context ctx, Uri uri, int reqWidth) throws Exception {
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			// 先获取bitmap大小
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			is = ctx.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			// The source size is read into w and h before the stream is closed and then used to
			// derive a height with the same aspect ratio as the source.
			int w = options.outWidth;
			int h = options.outHeight;
			is.close();
			is = null;

			// 计算压缩比
			int reqHeight = h * reqWidth / w;
			options.inDither = false;
			options.inJustDecodeBounds = false;
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;

			is = ctx.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = null;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader.getInstance().clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
			bitmap = null;
		} finally {
			if (is != null)
				is.close();
		}
		return bitmap;
	}

	public static Bitmap loadRoundedBitmap(Context ctx, Uri uri, int reqWidth, float cornerRadius) throws Exception {
		Bitmap bitmap = null;
		Bitmap result = null;

		InputStream is = null;
		try {
			// 先获取bitmap大小
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			is = ctx.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			int w = options.outWidth;
			int h = options.outHeight;
			is.close();

			// Every branch leaves both divisors equal to reqWidth, so each side of the source is
			// measured against reqWidth.
			float divideWidth = reqWidth;
			if(w>h){
				divideWidth = reqWidth;
			}
			
			//适应高度的bitmap
			float divideHeight = reqWidth;
			if(divideWidth == reqWidth){
				divideHeight = reqWidth;
			}else{
				divideHeight = reqWidth;
			}
			
			//横向预处理的比例
			float widthScale = w/divideWidth;
			int widthMutil = (int)FloatMath.ceil(widthScale);
			//纵向预处理的比例
			float heightScale = h/divideHeight;
			int heightMutil = (int)FloatMath.ceil(heightScale);
			
			//最终取那个比例处理
			int mutilScale = Math.max(widthMutil, heightMutil);
			
			// 计算压缩比
			options.inDither = false;
			options.inJustDecodeBounds = false;
			options.inSampleSize = mutilScale;
			options.inPurgeable = true;
			options.inInputShareable = true;

			is = ctx.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = null;

			// Unlike the first two loaders, a failed decode here returns null without deleting
			// anything.
			if (bitmap == null) {
				return null;
			}
			// 圆角化bitmap
			result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);
			// The canvas is cleared to transparent, then a rounded rectangle is painted as a mask;
			// its opaque color only marks which pixels are kept.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

			// SRC_IN keeps the source bitmap only where the mask was drawn, so the corners outside
			// the rounded rectangle stay transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader.getInstance().clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
			result = null;
		} finally {
			if (is != null)
				is.close();
			recycleBitmap(bitmap);
		}
		return result;
	}

	public static Bitmap loadRoundedSquareBitmap(Context ctx, Uri uri, int reqSize, float cornerRadius)
			throws Exception {
		Bitmap bitmap = null;
		Bitmap tmp = null;
		Bitmap result = null;
		InputStream is = null;
		try {
			// 先获取bitmap大小
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			is = ctx.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = null;

			// 计算压缩比
			options.inDither = false;
			options.inJustDecodeBounds = false;
			options.inSampleSize = calculateInSampleSize(options, reqSize, reqSize);
			options.inPurgeable = true;
			options.inInputShareable = true;

			is = ctx.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = null;

			if (bitmap == null) {
				return null;
			}
			// 压缩
			int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
			if (reqSize < shortSide) {
				float ratio = bitmap.getWidth() == shortSide ? (float) reqSize / bitmap.getWidth() : (float) reqSize
						/ bitmap.getHeight();
				Matrix matrix = new Matrix();
				matrix.postScale(ratio, ratio);
				tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			} else {
				tmp = bitmap;
			}

			// Crop to square Rounded bitmap
			int size = reqSize > shortSide ? shortSide : reqSize;
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, size, size);
			RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			// The offsets center the square crop on tmp. Continuing the example, xOffset = 75 - 50
			// = 25 and yOffset = 0.
			int xOffset = tmp.getWidth() / 2 - size / 2;
			int yOffset = (tmp.getHeight() - size) / 2;

			canvas.drawBitmap(tmp, new Rect(xOffset, yOffset, xOffset + size, yOffset + size), rect, paint);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader.getInstance().clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
			result = null;
		} finally {
			if (is != null)
				is.close();
			// tmp may be the same object as bitmap; recycling it is harmless at this point because
			// its pixels have already been drawn into result.
			recycleBitmap(bitmap);
		}
		return result;
	}

	public static Bitmap loadCircleBitmap(Context ctx, Uri uri, int reqSize) throws Exception {
		Bitmap bitmap = null;
		Bitmap tmp = null;
		Bitmap result = null;
		InputStream is = null;
		try {
			// 先获取bitmap大小
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			is = ctx.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = null;

			// 计算压缩比
			options.inDither = false;
			options.inJustDecodeBounds = false;
			options.inSampleSize = calculateInSampleSize(options, reqSize, reqSize);
			options.inPurgeable = true;
			options.inInputShareable = true;

			is = ctx.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = null;

			if (bitmap == null) {
				return null;
			}
			// 压缩
			int shortSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
			if (reqSize < shortSide) {
				float ratio = bitmap.getWidth() == shortSide ? (float) reqSize / bitmap.getWidth() : (float) reqSize
						/ bitmap.getHeight();
				Matrix matrix = new Matrix();
				matrix.postScale(ratio, ratio);
				tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			} else {
				tmp = bitmap;
			}

			// Crop to square Rounded bitmap
			int size = reqSize > shortSide ? shortSide : reqSize;
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, size, size);
			RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			// A corner radius of half the side turns the rounded square into a circle. The
			// division is integer, so an odd size such as 101 gets radius 50.
			canvas.drawRoundRect(rectF, size / 2, size / 2, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			int xOffset = tmp.getWidth() / 2 - size / 2;
			int yOffset = (tmp.getHeight() - size) / 2;

			canvas.drawBitmap(tmp, new Rect(xOffset, yOffset, xOffset + size, yOffset + size), rect, paint);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader.getInstance().clearCache();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
			result = null;
		} finally {
			if (is != null)
				is.close();
			recycleBitmap(bitmap);
		}
		return result;
	}

	/**
	 * Safe to call with null or an already recycled bitmap; either case is a no-op.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes as JPEG at quality 85, which drops any transparency, and returns the whole
		// encoded image in memory.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
		return baos.toByteArray();
	}

	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		OutputStream os = null;
		// The stream is opened before the try, so a failure to create the file throws directly and
		// never reaches the close in finally.
		os = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.flush();
		} finally {
			os.close();
		}
	}

	/**
	 * Picks a decode sample factor from the bounds stored in options, which must come from an
	 * inJustDecodeBounds pass. It returns 1 when the image already fits within reqWidth x
	 * reqHeight.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// The ratio is taken along the image's shorter side: height for landscape images,
			// width otherwise.
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into memory, so this will be taken
			// into account.
			final float totalPixels = width * height;
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;
			// The factor keeps growing until the sampled pixel count is at most twice the
			// requested area. Example: 8000x1000 into 400x400 starts at round(2.5) = 3, then steps
			// to 5, where 8,000,000 / 25 = 320,000 meets the cap. A starting value of 0 divides to
			// infinity, so the loop also lifts it to at least 1.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}
}
