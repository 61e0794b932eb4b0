package com.zennolor.avc.diga.albummaker.UI.Common;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The film strip under the 3D gallery. Only horizontal drags are taken by the strip, so a
 * vertical fling on a thumbnail reaches the thumbnail's own touch listener.
 */
public class ExHorizontalScrollView extends HorizontalScrollView {

	public ExHorizontalScrollView(Context context) {
		super(context);
	}
}
