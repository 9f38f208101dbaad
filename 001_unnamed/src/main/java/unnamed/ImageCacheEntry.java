/*
 * Mutable record of one cached image: its key, the image, its last access time in milliseconds,
 * and the pinned flag that evictUnused respects. Each entry starts empty and pinned.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageCacheEntry {

    public Image image;
    public String key;
    public long lastAccess;
    public boolean pinned;

    private ImageCacheEntry(final ImageCache imageCache) {
        this.image = null;
        this.key = null;
        this.lastAccess = 0L;
        this.pinned = true;
    }

    public ImageCacheEntry(final ImageCache imageCache, final ImageCacheEntry imageCacheEntry) {
        this(imageCache);
    }
}
