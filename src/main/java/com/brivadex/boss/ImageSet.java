/*
 * Wraps one texture and registers a single Image covering the whole texture under the set's own
 * name. release empties that map and deletes the GL texture once, marking textureId -1 so a second
 * release skips the delete.
 */
package com.brivadex.boss;

import java.nio.IntBuffer;
import java.util.HashMap;

public final class ImageSet
{
	Texture texture ;
	HashMap images ;//<String, Image>
	String name ;

	public ImageSet(String strName, Texture texture)
	{
		this.name = strName;
		this.texture = texture;
		this.images = new HashMap();
		float fImageWidth = this.texture.imageSize.width;
		float fImageHeight = this.texture.imageSize.height;
		if (!this.images.containsKey(strName)) {
			Image image = new Image(strName, fImageWidth, fImageHeight, this);
			this.images.put(strName, image);
		} else {
			DebugLog.logWarning("ImageSet:addImage() " + this.name +
				"'s image " + strName + " already exist");
		}
	}
	
	public final void release()
	{
		this.images.clear();
		if (-1 != texture.textureId) {
			Renderer.getGL().glDeleteTextures(1,
					 IntBuffer.wrap(new int[]{texture.textureId}));
			texture.textureId = -1;
		}
	}
		
}
