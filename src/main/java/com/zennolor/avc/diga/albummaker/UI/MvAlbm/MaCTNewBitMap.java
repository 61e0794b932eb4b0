/*
 * Renders a string to a PNG file. saveWhatIGot calls createTxtBitMap, which sizes an ARGB bitmap
 * from the text's measured width and font metrics at 48 px in a serif face, then draws the text.
 * The bitmap is then compressed to a file in the given directory, named by the current time in
 * milliseconds, and the path is returned.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * MaCTNewBitMap
 * ビットマップ生成用クラス
 *
 */
public class MaCTNewBitMap {

	/**
	 * Passed to ComLog.v as the first argument on every log call in this class.
	 */
	private static final int TAG_ID = 57;

	private static final int PADDING_LEFT = 1;
	private static final int PADDING_RIGHT = 1;

	public MaCTNewBitMap() {
	}

	private int getTextWidth(Paint paint, String str) {
		// For example, a measured width of 100.3 becomes 101 plus 1 px padding on each side,
		// giving 103. An empty string gives 2.
		int iRet = (int) Math.ceil(paint.measureText(str)) + PADDING_LEFT + PADDING_RIGHT;
		return iRet;
	}

	private int getTextHeight(Paint.FontMetrics fontMetrics) {
		int iRet = 0;
		// ascent is negative in FontMetrics, so the absolute values are added to get the full line
		// height.
		float fTextHeight = Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent) + Math.abs(fontMetrics.leading);
		iRet = (int) Math.ceil(fTextHeight);
		return iRet;
	}

	private Typeface createTypeface(int fonttype){
	    Typeface font = Typeface.SERIF;
	    int style = Typeface.NORMAL;

	    switch(fonttype){
	    case MaCTDefine.FONT_TYPE_BOLD:
	        font = Typeface.SERIF;
	        style = Typeface.BOLD;
	        break;
	    case MaCTDefine.FONT_TYPE_ITALIC:
	        font = Typeface.SERIF;
	        style = Typeface.ITALIC;
	        break;
        case MaCTDefine.FONT_TYPE_NORMAL:
        default:
            font = Typeface.SERIF;
            style = Typeface.NORMAL;
            break;
	    }

	    return Typeface.create(font, style);
	}

	private Bitmap createTxtBitMap(String str, int textColor, int iFontType) {
		ComLog.v(TAG_ID, 1, "createTxtBitMap()", "String [" + str + "] Color[" + textColor + "] Fonttype[" + iFontType + "] : START");
		Paint paint = null;
		Paint.FontMetrics fontMetrics;
		Bitmap bitmap;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTypeface(createTypeface(iFontType));
		paint.setTextSize(48);
		fontMetrics = paint.getFontMetrics();

		bitmap = Bitmap.createBitmap(getTextWidth(paint, str), getTextHeight(fontMetrics), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Drawing the baseline at |ascent| places the tallest glyphs at the top edge of the
		// bitmap, and PADDING_LEFT leaves the 1 px margin counted in the width.
		canvas.drawText(str, PADDING_LEFT, Math.abs(fontMetrics.ascent), paint);

		return bitmap;
	}

	public String saveWhatIGot(String strDirPath, String str, int textColor, int iFontType) throws IOException {

		Bitmap bitmap = createTxtBitMap(str, textColor, iFontType);

		if (bitmap != null) {
			ComLog.v(TAG_ID, 1, "saveWhatIGot()", "dir.getAbsolutePath() = [" + strDirPath + "]");

			String path = strDirPath + "/" + getFileTitle();

			File saveFile = new File(path);
			// The name depends only on the clock. If a file with that name exists, the loop keeps
			// regenerating the name until the millisecond value changes.
			while(saveFile.exists()){
				path = strDirPath + "/" + getFileTitle();
				saveFile = new File(path);
			}
			FileOutputStream out = new FileOutputStream(path);

			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				// The bitmap is recycled even when compress or flush throws, and the exception
				// still reaches the caller after the stream is closed.
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				out.close();
			}

			return path;
		}
		return null;
	}

	private String getFileTitle() {
		// Two calls within the same millisecond produce the same name, which is why the caller
		// loops on exists().
		String newFileName = System.currentTimeMillis() + ".PNG";
		return newFileName;
	}
}
