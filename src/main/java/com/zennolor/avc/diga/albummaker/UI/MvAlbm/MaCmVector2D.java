package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.graphics.PointF;

/**
 * 2次元ベクトル.<br>
 * PointF相当の機能を有つ.
 *
 */
public class MaCmVector2D extends PointF {
	/**
	 * コンストラクタ.
	 */
	public MaCmVector2D() {
		super();
	}
	/**
	 * コンストラクタ.
	 * @param x x コンポーネント
	 * @param y y コンポーネント
	 */
	public MaCmVector2D(float x, float y) {
		super(x, y);
	}
	/**
	 * コンストラクタ.
	 * @param p PointF
	 */
	public MaCmVector2D(PointF p) {
		super(p.x, p.y);
	}
	/**
	 * コンストラクタ.
	 * @param p1 point 1
	 * @param p2 point 2
	 */
	public MaCmVector2D(PointF p1, PointF p2) {
		// Vector from p1 to p2, e.g. p1 (1,2) and p2 (4,6) give (3,4).
		super(p2.x-p1.x, p2.y-p1.y);
	}
	/**
	 * 等価判定.
	 * @param v1 vector 1
	 * @param v2 vector 2
	 * @return	false： 異なる <br>
	 *			true ： 等価 
	 */
	public static boolean equals(MaCmVector2D v1, MaCmVector2D v2) {
		// 両方有効ベクトルか
		if ((v1 == null) || (v2 == null))
			return false;
		// x成分/y成分共等しいか
		if ((v1.x != v2.x) || (v1.y != v2.y))
			return false;
		// ここまで来れば等しい 
		return true;
	}
	/**
	 * 零ベクトル判定.
	 * @return false： ゼロベクトルではない <br>
	 *		   true ： ゼロベクトル
	 */
	public boolean zero() {
		// Exact float comparison, so a tiny nonzero component is not treated as zero.
		return ((x == 0.0f) && (y == 0.0f)) ? true : false;
	}
	/**
	 * ベクトルの大きさ.
	 * @return 大きさ
	 */
	public float distance() {
		// Length from the origin, e.g. (3,4) gives 5.
		return (float) Math.hypot(x, y);
	}
	/**
	 * ベクトルの長さ.
	 * @param v ターゲットベクトル
	 * @return 長さ
	 */
	public float distance(MaCmVector2D v) {
		// Distance between the two endpoints; neither vector is changed.
		return PointF.length(v.x - x, v.y - y);
	}
	/**
	 * ベクトルの加算
	 * @param v 加えるベクトル
	 * @return 加算結果のベクトル
	 */
	public MaCmVector2D add(MaCmVector2D v) {
		// Changes this vector in place and returns it for chaining. The static add leaves both
		// arguments unchanged.
		x += v.x;
		y += v.y;
		
		return this;
	}
	/**
	 * ベクトルの加算
	 * @param v1 ベクトル１
	 * @param v2 ベクトル２（ベクトル１に加えるベクトル）
	 * @return 加算結果のベクトル
	 */
	public static MaCmVector2D add(MaCmVector2D v1, MaCmVector2D v2) {
		MaCmVector2D ret = new MaCmVector2D();
		ret.x = v1.x + v2.x;
		ret.y = v1.y + v2.y;
		return ret;
	}
	/**
	 * ベクトルの減算
	 * @param v 減らすベクトル
	 * @return 減算結果のベクトル
	 */
	public MaCmVector2D sub(MaCmVector2D v) {
		x -= v.x;
		y -= v.y;
		return this;
	}
	/**
	 * ベクトルの減算
	 * @param v1 ベクトル１（ベクトル２から減らすベクトル）
	 * @param v2 ベクトル２
	 * @return ベクトル２-ベクトル１のベクトル
	 */
	public static MaCmVector2D sub(MaCmVector2D v1, MaCmVector2D v2) {
		MaCmVector2D ret = new MaCmVector2D();
		// Result is v2 - v1, the reverse of the argument order, e.g. v1 (1,1) and v2 (4,5) give
		// (3,4).
		ret.x = v2.x - v1.x;
		ret.y = v2.y - v1.y;
		return ret;
	}
	/**
	 * ベクトルの乗積
	 * @param pow 乗数
	 * @return 乗積結果のベクトル
	 */
	public MaCmVector2D times(float pow) {
		// Scales in place and returns this.
		x *= pow;
		y *= pow;
		return this;
	}
	/**
	 * 中点ベクトル<br>
	 * 注：絶対座標値を元にした座標上の中点の位置ベクトル
	 * @param v1 ベクトル１
	 * @param v2 ベクトル２
	 * @return ベクトル１-ベクトル２の中点位置のベクトル
	 */
	public static MaCmVector2D middle(MaCmVector2D v1, MaCmVector2D v2) {
		// The static add builds a new vector, so times() does not alter v1 or v2. For example,
		// (0,0) and (4,2) give (2,1).
		return MaCmVector2D.add(v1,v2).times(0.5f);
	}
	/**
	 * 内積
	 * @param v 乗積を求めるベクトル
	 * @return 自ベクトルとvベクトルの乗積値
	 */
	public float dot(MaCmVector2D v) {
		return (x * v.x + y * v.y); 
	}
	/**
	 * 内積
	 * @param v1 ベクトル１
	 * @param v2 ベクトル２
	 * @return ベクトル１とベクトル２の乗積値
	 */
	public static float dot(MaCmVector2D v1, MaCmVector2D v2) {
		return (v1.x * v2.x + v1.y * v2.y); 
	}
	/**
	 * 角度（方向）
	 * @param v1 ベクトル１
	 * @param v2 ベクトル２
	 * @return ベクトル１からベクトル２への符号付き角度（ラジアン）
	 */
	public static float angle(MaCmVector2D v1, MaCmVector2D v2) {
		// z is the cross product and w the dot product. atan2 turns them into a signed angle in
		// -π..π, e.g. (1,0) to (0,1) gives π/2. A zero vector gives 0.
		float z = v1.x * v2.y - v1.y * v2.x;
		float w = v1.x * v2.x + v1.y * v2.y;
		return (float) Math.atan2(z, w);
	}
}
