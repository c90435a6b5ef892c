package com.Solrodor.Photo.Reflection.Effect.util;

import android.graphics.Bitmap;

/**
 * Per-pixel colour filters. Each method returns a new ARGB_8888 bitmap of the same size and leaves
 * its source untouched; channels are rounded and clamped to 0..255 and alpha is kept.
 */
public class ImageFilters {

	private static final int GREY = 0, CONTRAST = 1, INVERT = 2, GAMMA = 3, SCALE = 4, ADD = 5,
			DEPTH = 6, TINT = 7, SEPIA = 8;

	/** grey = 0.299 R + 0.587 G + 0.114 B, rounded, in all three channels. */
	public static Bitmap toGrayscale(Bitmap src) {
		return map(src, GREY, 0, 0, 0);
	}

	/** c -> ((c / 255 - 0.5) * f + 0.5) * 255 with f = ((100 + amount) / 100)^2. */
	public static Bitmap adjustContrast(Bitmap src, double amount) {
		double f = Math.pow((100 + amount) / 100, 2);
		return map(src, CONTRAST, f, f, f);
	}

	/** Kernel {-1,0,-1 / 0,4,0 / -1,0,-1}, offset 127. */
	public static Bitmap emboss(Bitmap src) {
		return convolve(src, new int[] {-1, 0, -1, 0, 4, 0, -1, 0, -1}, 1, 127);
	}

	/** c -> 255 - c. */
	public static Bitmap invert(Bitmap src) {
		return map(src, INVERT, 0, 0, 0);
	}

	/** c -> 255 * (c / 255)^(1 / gamma), one gamma per channel. */
	public static Bitmap adjustGamma(Bitmap src, double red, double green, double blue) {
		return map(src, GAMMA, red, green, blue);
	}

	/** c -> c * factor, one factor per channel. */
	public static Bitmap applyColorFilter(Bitmap src, double red, double green, double blue) {
		return map(src, SCALE, red, green, blue);
	}

	/** c -> c - c % step with step = 256 / levels (integer division, at least 1). */
	public static Bitmap reduceColorDepth(Bitmap src, int levels) {
		int step = Math.max(1, 256 / Math.max(1, levels));
		return map(src, DEPTH, step, step, step);
	}

	/** c -> grey * colour channel / 255, grey as in {@link #toGrayscale}; the colour's alpha is ignored. */
	public static Bitmap tintWithColor(Bitmap src, int color) {
		return map(src, TINT, (color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);
	}

	/** Multiplies one channel (1 red, 2 green, 3 blue) by factor; the others stay. */
	public static Bitmap boostChannel(Bitmap src, int channel, float factor) {
		return map(src, SCALE, channel == 1 ? factor : 1, channel == 2 ? factor : 1, channel == 3 ? factor : 1);
	}

	/** c -> c + amount. */
	public static Bitmap adjustBrightness(Bitmap src, int amount) {
		return map(src, ADD, amount, amount, amount);
	}

	/** c -> grey + depth * amount for that channel, grey as in {@link #toGrayscale}. */
	public static Bitmap applySepiaToning(Bitmap src, int depth, double red, double green, double blue) {
		return map(src, SEPIA, depth * red, depth * green, depth * blue);
	}

	/** Kernel {0,-2,0 / -2,11,-2 / 0,-2,0} divided by 3. */
	public static Bitmap sharpen(Bitmap src) {
		return convolve(src, new int[] {0, -2, 0, -2, 11, -2, 0, -2, 0}, 3, 0);
	}

	/** Kernel {-2,0,0 / 0,2,0 / 0,0,0}, offset 95. */
	public static Bitmap engrave(Bitmap src) {
		return convolve(src, new int[] {-2, 0, 0, 0, 2, 0, 0, 0, 0}, 1, 95);
	}

	/** Applies op to each colour channel k (0 red, 1 green, 2 blue) with argument x, y or z. */
	private static Bitmap map(Bitmap src, int op, double x, double y, double z) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = pixels(src);
		double[] args = {x, y, z};
		for (int i = 0; i < p.length; i++) {
			int c = p[i];
			int grey = (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff) + 500) / 1000;
			int out = c & 0xff000000;
			for (int k = 0; k < 3; k++) {
				int shift = 16 - 8 * k;
				double v = (c >> shift) & 0xff, a = args[k];
				switch (op) {
					case GREY: v = grey; break;
					case CONTRAST: v = ((v / 255 - 0.5) * a + 0.5) * 255; break;
					case INVERT: v = 255 - v; break;
					case GAMMA: v = 255 * Math.pow(v / 255, 1 / a); break;
					case SCALE: v = v * a; break;
					case ADD: v = v + a; break;
					case DEPTH: v = v - v % a; break;
					case TINT: v = grey * a / 255; break;
					default: v = grey + a; break;
				}
				out |= clamp(v) << shift;
			}
			p[i] = out;
		}
		return create(p, w, h);
	}

	/** 3x3 convolution (row-major kernel) with nearest-edge neighbours: sum / divisor + offset. */
	private static Bitmap convolve(Bitmap src, int[] kernel, int divisor, int offset) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = pixels(src), out = new int[p.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					int ny = Math.max(0, Math.min(h - 1, y + k / 3 - 1));
					int nx = Math.max(0, Math.min(w - 1, x + k % 3 - 1));
					int c = p[ny * w + nx];
					r += kernel[k] * ((c >> 16) & 0xff);
					g += kernel[k] * ((c >> 8) & 0xff);
					b += kernel[k] * (c & 0xff);
				}
				out[y * w + x] = (p[y * w + x] & 0xff000000) | clamp((double) r / divisor + offset) << 16
						| clamp((double) g / divisor + offset) << 8 | clamp((double) b / divisor + offset);
			}
		}
		return create(out, w, h);
	}

	private static int[] pixels(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		return p;
	}

	private static Bitmap create(int[] p, int w, int h) {
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	private static int clamp(double v) {
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}
}
