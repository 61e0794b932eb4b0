/*
 * Holds one start-menu entry: a title, an id, and an icon given as a resource id, a Bitmap, an
 * image file path or a Drawable. Every constructor fills all of the fields, so unused icon sources
 * are left at -1 or null. A Drawable is also converted to a Bitmap here, which means the adapter,
 * finding the resource id at -1, shows it through its bitmap branch.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class MaBgStartMenuArrayList {

    /**
     * Written to m_IconType by the constructors to record how the icon was supplied.
     */
    private static final int ICON_TYPE_ID          = 0; // リソースID
    private static final int ICON_TYPE_DRAWABLE    = 1; // 指定のDrawable
    private static final int ICON_TYPE_BITMAP      = 2; // 保存データ取り出し用Bitmap

    private int m_IconType;

	private int m_IconResource;
	private String m_Text;
	private Bitmap m_bitmap;
	private int	m_Id;
	private Drawable m_Drawable;

	/**
	 * The id defaults to -1 and there is no bitmap, so only the resource id drives the icon.
	 */
	public MaBgStartMenuArrayList(int iconResource, String text) {
		setIconType(ICON_TYPE_ID);
		setIconResource(iconResource);
		setText(text);
		setItemID(-1);
		setBitmap(null);
	}
	
	public MaBgStartMenuArrayList(int iconResource, String text, int id) {
		setIconType(ICON_TYPE_ID);
		setIconResource(iconResource);
		setText(text);
		setItemID(id);
		setBitmap(null);
	}
	
	public MaBgStartMenuArrayList(Bitmap bitmap, String text, int id) {
		setIconType(ICON_TYPE_BITMAP);
	    setIconResource(-1);
		setText(text);
		setItemID(id);
		setBitmap(bitmap);
	}

	/**
	 * BitmapFactory.decodeFile returns null for a file it cannot read or decode. The item then has
	 * neither a resource nor a bitmap, and the adapter clears the row's images.
	 */
	public MaBgStartMenuArrayList( String strPath, String text, int id) {
		setIconType(ICON_TYPE_BITMAP);
		Bitmap bitmap = BitmapFactory.decodeFile(strPath);
	    setIconResource(-1);
		setText(text);
		setItemID(id);
		setBitmap(bitmap);
	}
	
	/**
	 * The Drawable is kept as given, and a Bitmap copy is produced by toBitmap.
	 */
	public MaBgStartMenuArrayList(Drawable drawable, String text) {
		setIconType(ICON_TYPE_DRAWABLE);
		setDrawable(drawable);
		setIconResource(-1);
		setText(text);
		setItemID(-1);
		setBitmap(toBitmap(drawable));
	}
	
	public MaBgStartMenuArrayList(Drawable drawable, String text, int id) {
		setIconType(ICON_TYPE_DRAWABLE);
		setDrawable(drawable);
		setIconResource(-1);
		setText(text);
		setItemID(id);
		setBitmap(toBitmap(drawable));
	}

	
	public void setIconResource(int iconResource){
		m_IconResource = iconResource;
	}
	
	public int getIconResource(){
		return m_IconResource;
	}
	
	public void setText(String text){
		m_Text = text;
	}
	
	public String getText(){
		return m_Text;
	}
	
	public void setItemID(int id){
		m_Id = id;
	}
	
	public int getItemID(){
		return m_Id;
	}

	public void setBitmap(Bitmap bitmap){
 		m_bitmap = bitmap;
 	}

 	public Bitmap getBitmap(){
 		return m_bitmap;
 	}
	
	public void setDrawable(Drawable idrawable){
		m_Drawable = idrawable;
	}
	
	public Drawable getDrawable(){
		return m_Drawable;
	}

	public void setIconType(int iconType){
		m_IconType = iconType;
	}
	
	public int getIconType(){
		return m_IconType;
	}

	/**
	 * A BitmapDrawable returns its own Bitmap object rather than a copy. Any other Drawable is
	 * drawn onto a new ARGB bitmap at its intrinsic size.
	 */
	private static Bitmap toBitmap(Drawable drawable){
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// The intrinsic size is -1 for drawables that have none. Clamping it to 1 makes a 1x1
		// bitmap instead of passing 0 or -1 to createBitmap, which does not accept them.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The bounds are saved and put back afterwards, so drawing here does not change where the
		// Drawable draws anywhere else it is in use.
		Rect oldBounds = new Rect(drawable.getBounds());
		drawable.setBounds(0, 0, w, h);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(oldBounds);
		return bitmap;
	}
}
