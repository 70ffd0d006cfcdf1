/*
 * One drawable region of an ImageSet's texture: the constructor puts quad corners (0,0), (w,0),
 * (0,h), (w,h) and matching texture coordinates, scaled by the texture's uvScale, into float
 * buffers. The getters return the set or texture, or log a warning and return null when absent or
 * deleted.
 */
package com.brivadex.boss;

import java.nio.FloatBuffer;

public class Image
{
	ImageSet imageSet;
	public Size size;
	String name;
	public FloatBuffer vertexBuffer , texCoordBuffer;
	Vec2 offset;
	Texture texture;

	public Image(String imageName, float fImageWidth, float fImageHeight,
			ImageSet imageSet)
	{
		this.name = imageName;
		this.imageSet = imageSet;
		// A textureId of -1 marks a texture deleted by ImageSet.release.
		if (null != imageSet.texture 
				&&  -1 != imageSet.texture.textureId) {
			this.texture = imageSet.texture;
		} else {
			DebugLog.logWarning("ImageSet: " + imageSet.name + " 's texture is null");
			this.texture = null;
		}
		this.offset  = new Vec2(0.0f ,0.0f);
		this.size = new Size(fImageWidth, fImageHeight);
		float[] vertices = {0.0f, 0.0f,
				 	this.size.width, 0.0f,
				 	0.0f,            this.size.height,
				 	this.size.width, this.size.height
		};
		this.vertexBuffer = BufferUtil.toFloatBuffer(vertices);
		Vec2 uvScale     = this.texture.uvScale;
		// offset is (0, 0), so coordinates start at the texture origin; with a uvScale of 1/512 a
		// 256-wide image ends at u = 0.5.
		float u          = this.offset.x * uvScale.x;
		float v          = this.offset.y * uvScale.y;
		float right      = this.size.width * uvScale.x + u;
		float bottom     = this.size.height * uvScale.y + v;
		float[] texCoords = {u,           v,
							right,       v,
							u,           bottom,
							right,       bottom
		};
		this.texCoordBuffer = BufferUtil.toFloatBuffer(texCoords);
	}
	
	public final ImageSet getImageSet() {
		if (imageSet != null) {
			return imageSet;
		}
		DebugLog.logWarning("ImageSet is invaild");
		return null;
	}

	public final Texture getTexture()
	{
		if (texture != null && -1 != texture.textureId) {
			return texture;
		}
		DebugLog.logWarning("Texture is delete or invaild");
		return null;
	}

}
