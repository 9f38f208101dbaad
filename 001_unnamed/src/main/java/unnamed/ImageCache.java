/*
 * Keeps decoded images keyed by resource path or URL, loading one on a miss. It records each
 * access time so that eviction can drop the least recently used third when the table reaches
 * MAX_SIZE or memory runs out. Failed loads are cached too, as entries sharing one placeholder
 * image, so the same key is not retried until it is removed. Entries added by put or as
 * placeholders stay pinned, while those loaded through getImage are pinned only when the caller
 * asks, and evictUnused discards every unpinned one. reset drops the shared instance and its
 * contents.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class ImageCache {

    private Hashtable cache = null;
    /**
     * Checked before each load; it is public and static, so changing it affects every later load.
     */
    public static int MAX_SIZE = 30;
    private ImageCacheEntry notFoundEntry = null;
    private static ImageCache INSTANCE = null;

    private ImageCache() {
        this.cache = new Hashtable();
    }

    public static ImageCache getInstance() {
        if (ImageCache.INSTANCE == null) {
            ImageCache.INSTANCE = new ImageCache();
        }
        return ImageCache.INSTANCE;
    }

    public static void reset() {
        ImageCache.INSTANCE = null;
    }

    private ImageCacheEntry loadEntry(final String s, final boolean b) {
        final Image image2;
        ImageCacheEntry notFoundEntry;
        if ((image2 = this.loadImage(s)) == null) {
            // The placeholder is loaded once from a bundled resource, and its image is reused for
            // every failed key.
            if (this.notFoundEntry == null) {
                (this.notFoundEntry = new ImageCacheEntry(this, null)).key = "/net/example/engine/util/cache/notfound.png";
                this.notFoundEntry.image = this.loadImage(this.notFoundEntry.key);
            }
            (notFoundEntry = new ImageCacheEntry(this, null)).key = s;
            // The failed entry keeps the constructor's pinned value, which is true.
            notFoundEntry.image = this.notFoundEntry.image;
        }
        else {
            (notFoundEntry = new ImageCacheEntry(this, null)).key = s;
            notFoundEntry.image = image2;
            notFoundEntry.pinned = b;
        }
        // Any existing entry under the same key is replaced.
        this.cache.put(s, notFoundEntry);
        AppState.log(3, 14, s, false);
        return notFoundEntry;
    }

    public final Image getImage(final String s, final boolean b) {
        ImageCacheEntry loadEntry;
        if ((loadEntry = (ImageCacheEntry) this.cache.get(s)) == null) {
            loadEntry = this.loadEntry(s, b);
        }
        // Stamped on every read, hit or miss, so evictOldest sees the latest use.
        loadEntry.lastAccess = System.currentTimeMillis();
        return loadEntry.image;
    }

    public final boolean contains(final String s) {
        return this.cache.containsKey(s);
    }

    public final void remove(final String s) {
        this.cache.remove(s);
        AppState.log(3, 15, s, false);
    }

    public final void put(final String s, final Image image) {
        final ImageCacheEntry imageCacheEntry = new ImageCacheEntry(this, null);
        imageCacheEntry.key = s;
        imageCacheEntry.image = image;
        imageCacheEntry.lastAccess = System.currentTimeMillis();
        this.cache.put(s, imageCacheEntry);
        AppState.log(3, 14, s, false);
    }

    private Image loadImage(final String s) {
        Image image = null;
        // Eviction happens before the load; for example, with MAX_SIZE 30 and 30 entries, ten are
        // dropped before the new image is added.
        if (this.cache.size() >= ImageCache.MAX_SIZE) {
            this.evictOldest();
        }
        try {
            // Keys starting with "http" are fetched over the network, and all others are read as
            // application resources.
            if (s.startsWith("http")) {
                image = fetchUrlImage(s);
            }
            else {
                image = Image.createImage(s);
            }
        }
        catch (IOException ex) {
            AppState.log(0, 16, s, true);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            this.evictOldest();
            try {
                if (s.startsWith("http")) {
                    image = fetchUrlImage(s);
                }
                else {
                    image = Image.createImage(s);
                }
            }
            catch (Exception ex2) {}
        }
        catch (Exception ex3) {
            AppState.log(0, 16, s, true);
        }
        return image;
    }

    /**
     * Buffers the whole response byte by byte before decoding it. Any failure gives null, and the
     * stream and connection are closed in finally either way.
     */
    private static Image fetchUrlImage(final String s) {
        HttpConnection connection = null;
        InputStream inputStream = null;
        Image image = null;
        try {
            connection = Utils.openConnection(s);
            inputStream = connection.openInputStream();
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                final int read;
                if ((read = inputStream.read()) == -1) {
                    break;
                }
                byteArrayOutputStream.write(read);
            }
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            image = Image.createImage(byteArray, 0, byteArray.length);
        }
        catch (Exception ex) {}
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.close();
                }
            }
            catch (IOException ex2) {}
        }
        return image;
    }

    /**
     * Ranks entries by lastAccess with a bubble sort, oldest first, and removes the first
     * length/3, so with fewer than three entries nothing is removed. Pinned entries are ranked
     * like any other.
     */
    private void evictOldest() {
        final ImageCacheEntry[] array = new ImageCacheEntry[this.cache.size()];
        final Enumeration elements = this.cache.elements();
        int n = 0;
        while (elements.hasMoreElements()) {
            array[n] = (ImageCacheEntry) elements.nextElement();
            ++n;
        }
        // sort by last access, then drop the oldest third
        for (int i = 0; i <= array.length - 2; ++i) {
            for (int j = 0; j <= array.length - i - 2; ++j) {
                if (array[j].lastAccess > array[j + 1].lastAccess) {
                    final ImageCacheEntry imageCacheEntry = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = imageCacheEntry;
                }
            }
        }
        for (int k = 0; k < array.length / 3; ++k) {
            AppState.log(3, 15, array[k].key, false);
            this.cache.remove(array[k].key);
        }
    }

    /**
     * Pinned entries survive; every other entry is removed and logged.
     */
    public final void evictUnused() {
        final Enumeration elements = this.cache.elements();
        while (elements.hasMoreElements()) {
            final ImageCacheEntry imageCacheEntry;
            if (!(imageCacheEntry = (ImageCacheEntry) elements.nextElement()).pinned) {
                this.cache.remove(imageCacheEntry.key);
                AppState.log(3, 15, imageCacheEntry.key, false);
            }
        }
    }
}
