/*
 * Lazily created single registry mapping set names to ImageSets. Each set's only Image shares the
 * set's name, so getImage uses one name to find both the set and the image. Adding a name that is
 * already present is refused with a warning and false.
 */
package com.brivadex.boss;

import java.util.HashMap;

public final class ImageSetManager
{
	HashMap imageSets ; // [String, ImageSet]
	private static ImageSetManager instance = null;

	private ImageSetManager()
	{
		this.imageSets = new HashMap();
	}

	public static ImageSetManager getInstance()
	{
		// The first call creates the instance; later calls return the same one.
		return instance == null?
								(instance = new ImageSetManager()):instance;
	}

	private ImageSet findImageSet(String imageset_name) {
		if (imageSets.containsKey(imageset_name)) {
			return (ImageSet) imageSets.get(imageset_name);
		}
		DebugLog.logWarning("ImageSet: " + imageset_name +
				" is not exist");
		return null;
	}
	
	public final Image getImage(String imageName)
	{
		ImageSet imageSet  = this.findImageSet(imageName);
		if (imageSet.images.containsKey(imageName)) {
			return (Image) imageSet.images.get(imageName);
		}
		DebugLog.logWarning("ImageSet:getImage() " + imageSet.name +
				"'s image " + imageName + " is not exist");
		return null;
	}
	
	public final boolean addImageSet(ImageSet imageSet) {
		if (!this.imageSets.containsKey(imageSet.name)) {
			this.imageSets.put(imageSet.name, imageSet);
			return true;
		} else {
			DebugLog.logWarning("ImageSetManager:add() Failed the Imagset:name " +
				 imageSet.name + " already exist");
			return false;
		}
	}
	
	/**
	 * Releases the texture and drops the map entry, so a later load of the name builds it again.
	 */
	public final void removeImageSet(ImageSet imageSet) {
		String imageset_name = imageSet.name;
		if (this.imageSets.containsKey(imageset_name)) 
			((ImageSet) this.imageSets.remove(imageset_name)).release();
		DebugLog.logWarning("ImageSet: " + imageset_name + " is already exist");
	}
	
	public final boolean hasImageSet(String imageset_name) {
		return imageSets.containsKey(imageset_name);
	}

}
