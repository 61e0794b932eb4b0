package com.zennolor.avc.diga.albummaker.UI.Common;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL textures that ComGraphicUtil.loadTexture made, by the path of their picture.
 */
public class ComTextureManager {

	private static final HashMap<String, Integer> m_mapTextures = new HashMap<String, Integer>();

	static synchronized void addTexture(String key, int textureId) {
		m_mapTextures.put(key, textureId);
	}

	/**
	 * Deletes the texture of that picture and forgets it.
	 */
	public static synchronized void deleteTexture(GL10 gl, String key) {
		Integer textureId = m_mapTextures.remove(key);
		if (textureId != null && textureId != 0) {
			gl.glDeleteTextures(1, new int[] { textureId }, 0);
		}
	}
}
