package cn.Ragnarok;

import android.graphics.Bitmap;

/**
 * Stand-in replacement, written for this project, for an outside image-filter library (cn.Ragnarok)
 * that no registry serves. It has only the member the app calls.
 */
public class a {

	private static final int RADIUS = 2;

	/**
	 * Returns a new ARGB_8888 bitmap: style 17 a pencil sketch, style 7 an old-TV look (odd rows
	 * halved), any other style a plain copy. Alpha is kept and source is left untouched.
	 */
	public static Bitmap a(Bitmap source, int style) {
		int w = source.getWidth(), h = source.getHeight();
		int[] p = new int[w * h];
		source.getPixels(p, 0, w, 0, 0, w, h);
		if (style == 17) {
			int[] grey = new int[p.length], inverse = new int[p.length];
			for (int i = 0; i < p.length; i++) {
				int c = p[i];
				grey[i] = (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff) + 500) / 1000;
				inverse[i] = 255 - grey[i];
			}
			int[] blur = blur(blur(inverse, w, h, true), w, h, false);
			for (int i = 0; i < p.length; i++) {
				// colour dodge of the grey with its blurred inverse
				int v = blur[i] == 255 ? 255 : Math.min(255, grey[i] * 255 / (255 - blur[i]));
				p[i] = (p[i] & 0xff000000) | v << 16 | v << 8 | v;
			}
		} else if (style == 7) {
			for (int y = 1; y < h; y += 2) {
				for (int x = 0; x < w; x++) {
					int c = p[y * w + x];
					p[y * w + x] = (c & 0xff000000) | ((c >> 1) & 0x7f7f7f);
				}
			}
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	/** One pass of a box blur (truncated mean), nearest-edge at the borders. */
	private static int[] blur(int[] v, int w, int h, boolean horizontal) {
		int[] out = new int[v.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int sum = 0;
				for (int d = -RADIUS; d <= RADIUS; d++) {
					sum += horizontal ? v[y * w + Math.max(0, Math.min(w - 1, x + d))]
							: v[Math.max(0, Math.min(h - 1, y + d)) * w + x];
				}
				out[y * w + x] = sum / (2 * RADIUS + 1);
			}
		}
		return out;
	}
}
