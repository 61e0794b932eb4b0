/*
 * Describes one selectable stamp: an image id, drawable ids for on-screen and output use, and the
 * matching bitmaps. setBitmap recycles any bitmap it replaces and recalculates half the width and
 * height, which MaPtStampInfo uses to centre stamps on a touch point. Fields start at -1, null or
 * 0 until set.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.graphics.Bitmap;

//マーキングリソースクラス

public class MaPtStampResource {
    private int m_ImageId;
    private int m_Drawable;
    private int m_OutputDrawable;
    private Bitmap m_Bitmap;
    private Bitmap m_OutputBitmap;
    private float m_Half_w;
    private float m_Half_h;


    public MaPtStampResource() {
        super();
        //初期化
        setImageId(-1);
        setDrawable(-1);
        setOutputDrawable(-1);
        // This also sets both half sizes to 0 through the null branch of setBitmap.
        setBitmap(null);
        setOutputBitmap(null);
        setHalf_w(0);
        setHalf_h(0);
    }

    //イメージID
    public int getImageId() {
        return m_ImageId;
    }

    public void setImageId(int iImageId) {
        this.m_ImageId = iImageId;
    }

    //リソース
    public int getDrawable() {
        return m_Drawable;
    }

    public void setDrawable(int iDrawable) {
        this.m_Drawable = iDrawable;
    }

    //出力リソース
    public void setOutputDrawable(int outputDrawable) {
        m_OutputDrawable = outputDrawable;
    }

    public int getOutputDrawable(){
        return m_OutputDrawable;
    }

    //画像
    public Bitmap getBitmap() {
        return m_Bitmap;
    }

    public void setBitmap(Bitmap objBitmap) {
        //既存のBitmapを開放
        if (this.m_Bitmap != null) {
            // An already recycled bitmap is left as it is and simply replaced.
            if (!this.m_Bitmap.isRecycled()) {
                this.m_Bitmap.recycle();
                this.m_Bitmap = null;
            }
        }
        this.m_Bitmap = objBitmap;
        if(m_Bitmap == null){
            setHalf_w(0);
            setHalf_h(0);
        }else{
            // Float division keeps odd sizes exact. Example: a 41x30 bitmap gives halves of 20.5
            // and 15.
            setHalf_w(m_Bitmap.getWidth() / 2f);
            setHalf_h(m_Bitmap.getHeight() / 2f);
        }
    }

    //出力画像
    public void setOutputBitmap(Bitmap outputBitmap) {
        // Unlike setBitmap, the previous output bitmap is not recycled here.
        m_OutputBitmap = outputBitmap;
    }

    public Bitmap getOutputBitmap() {
        return m_OutputBitmap;
    }


    // 半分
    public void setHalf_w(float fHalf_w) {
        // Changing the half width directly can make it differ from the stored bitmap's real width.
        this.m_Half_w = fHalf_w;
    }

    public float getHalf_w() {
        return m_Half_w;
    }

    // 半分
    public void setHalf_h(float fHalf_h) {
        this.m_Half_h = fHalf_h;
    }

    public float getHalf_h() {
        return m_Half_h;
    }

}
