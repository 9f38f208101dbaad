/*
 * Builds transformed copies of an image: alpha scaled, resized by nearest-neighbour sampling, or
 * recoloured. Each method looks up a key built from the caller's key and its parameters in
 * ImageCache and returns the cached image on a hit. On a miss it reads the ARGB pixels with
 * getRGB, rewrites them and creates a new image with alpha processing. It caches that image only
 * when cacheResult is true.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageUtil
{
	public static Image applyAlpha(Image image, String key, int factor, boolean cacheResult)
	{
		Image result = null;
		String cacheKey;

		cacheKey = key + "alpha" + String.valueOf(factor);

		if (!ImageCache.getInstance().contains(cacheKey)) {

			int alpha;
			int alphaFactor;
			int pixels[];
			int w, h;
			int p, x, y;

			alphaFactor = (factor==0 ? 1 : factor);
			// Integer division turns factor into a percentage. For factor 50, alphaFactor is 20
			// and an alpha of 255 becomes 2550/20 = 127. A factor of 0 counts as 1, which gives
			// alpha 2.
			alphaFactor = 1000/alphaFactor;

			w = image.getWidth();
			h = image.getHeight();

			pixels = new int[w * h];
			image.getRGB(pixels, 0, w, 0, 0, w, h);
			for(y = 0; y < h; y++) {
				p = y * w;
				for(x = 0; x < w; x++) {
					// The unsigned shift keeps alpha within 0..255 even when the pixel's top bit
					// is set.
					alpha = (pixels[p+x] & 0xff000000) >>> 24;
					alpha = ((alpha*10) / alphaFactor) << 24;
					pixels[p+x] = (pixels[p+x] & 0x00ffffff) + alpha;
				}
			}

			result = Image.createRGBImage(pixels, w, h, true);

			if (cacheResult) {
				ImageCache.getInstance().put(cacheKey, result);
			}
		} else {

			result = ImageCache.getInstance().getImage(cacheKey, true);
		}

		return result;
	}

	public static Image scaleImage(Image image, String key, int newW, int newH, boolean cacheResult)
	{
		Image result = null;
		String cacheKey;

		cacheKey = key + newW + "x" + newH;

		if (!ImageCache.getInstance().contains(cacheKey)) {

			int pixels[], newPixels[];
			int w, newW2, newH2;
			int p, np, x, y;

			newW2 = (newW==0 ? 1 : newW);
			newH2 = (newH==0 ? 1 : newH);
			w = image.getWidth();
			// From here newW and newH hold the source size, and newW2 and newH2 hold the target
			// size.
			newW = image.getWidth();
			newH = image.getHeight();

			pixels = new int[newW * newH];
			image.getRGB(pixels, 0, w, 0, 0, newW, newH);
			newPixels = new int[newW2 * newH2];
			for(y = 0; y < newH2; y++) {
				np = y*newW2;
				// Each target pixel takes the source pixel at the same proportion. Shrinking 100
				// columns to 50 samples x*100/50, which is every second column.
				p = ( (y*newH / newH2) * w);
				for(x = 0; x < newW2; x++) {
					newPixels[np+x] = pixels[p + (x*newW/newW2)];
				}
			}

			result = Image.createRGBImage(newPixels, newW2, newH2, true);

			if (cacheResult) {
				// stored under the adjusted size, which differs from the lookup key when a size of 0 was requested
				ImageCache.getInstance().put(key + newW2 + "x" + newH2, result);
			}
		} else {

			result = ImageCache.getInstance().getImage(cacheKey, true);
		}

		return result;
	}

	public static Image tintImage(Image image, String key, int rgb, int amountPercent, boolean cacheResult)
	{
		Image result = null;
		String cacheKey;

		rgb = (rgb |= 0xff000000);
		int red = (rgb & 0x00ff0000) >> 16;
		int green  = (rgb & 0x0000ff00) >> 8;
		int blue  = (rgb & 0x000000ff) >> 0;

		cacheKey = key + "_color" + "(" + amountPercent + "_" + red + "_" + green + "_" + blue + ")";

		if (!ImageCache.getInstance().contains(cacheKey)) {

			int alpha, alphaFactor, counter;
			int pixels[];

			pixels = new int[image.getWidth() * image.getHeight()];
			image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

			alphaFactor = (amountPercent==0 ? 1 : amountPercent);
			alphaFactor = 1000/alphaFactor;
			// An amountPercent above 1000 makes alphaFactor 0, so it falls back to 1000, the value
			// for 1 percent.
			if (alphaFactor == 0) {
				alphaFactor = 1000;
			}

			counter = 0;
			for(int i=0; i<pixels.length; i++) {

				alpha = (pixels[i] & 0xff000000) >>> 24;
				alpha = ((alpha*10) / alphaFactor) << 24;
				// Fully transparent pixels stay untouched. Every other pixel takes the tint colour
				// with its alpha scaled, so amountPercent 100 keeps alpha unchanged.
				if ( (pixels[i] & 0xff000000) >>> 24 != 0) {
					pixels[i] = alpha +
							(red << 16) +
							(green << 8) +
							(blue << 0);
				}

			}

			result = Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), true);

			if (cacheResult) {
				ImageCache.getInstance().put(cacheKey, result);
			}

		} else {

			result = ImageCache.getInstance().getImage(cacheKey, true);

		}

		return result;
	}
}
