/*
 * Cuts a horizontal strip image into equal-width columns and joins chosen columns left to right
 * into a new ARGB_4444 bitmap. Each chosen column is passed, in input order, to mergeBitmaps,
 * which grows the result and applies one of four scale modes. The variants differ in how they map
 * input strings to columns, which scale flag they pass, and whether they set the density on each
 * slice or only on the result. An empty input gives null.
 */
package com.brivira.mm.farmTD3.checkin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.brivira.mm.farmTD3.GameConfig;

public final class BitmapUtil {

	/**
	 * 切割图片并拼接 已经进行像素密度设置
	 * 
	 * @param bmp
	 * @param acount
	 *            切割成几份
	 * @param input
	 * @return
	 */
	public static Bitmap sliceAndJoin(Bitmap bmp, int acount, String... input) {
		Bitmap bt = null;
		Bitmap but = null;
		int bwidth = bmp.getWidth();
		int bheight = bmp.getHeight();
		int count = acount;// 切割成几份
		// The column width is truncated. For example, a 205px strip cut into 10 gives columns 20px
		// wide, and any leftover pixels on the right are never used.
		float eachwidth = (float) ((float) bwidth * 1.0 / count);
		int ewidth = (int) eachwidth;
		if (input.length > 0) {
			for (int i = 0; i < (input.length); i++) {
				// This parse only checks the entry. A non-numeric string is logged and skipped
				// rather than ending the whole join.
				try {
					int n = Integer.parseInt(input[i]);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				if (i % 2 != 0) {
					// Both index branches compute the same thing. Digit 0 maps to column 9 and
					// digits 1–9 map to columns 0–8, so "3" with 20px columns cuts x=40..60. The
					// strip must hold that column (n*ewidth+ewidth ≤ width), or createBitmap
					// throws.
					int n = (Integer.parseInt(input[i]) == 0 ? 9 // 当为0时为第9个图片
							: (Integer.parseInt(input[i])) - 1);// 分别是0-8
																// 程序数值:(n*ewidth,0,ewidth,bheight)
					but = Bitmap.createBitmap(bmp, n * ewidth, 0, ewidth,
							bheight);
				} else {
					int n = (Integer.parseInt(input[i]) == 0 ? 9 // 当为0时为第9个图片
							: (Integer.parseInt(input[i])) - 1);// 程序数值:(n*ewidth,0,ewidth,bheight)
					but = Bitmap.createBitmap(bmp, n * ewidth, 0, ewidth,
							bheight);
				}
				// Each slice gets the configured density before it is merged with flag 3
				// (tileScaleX/tileScaleY).
				but.setDensity((int) GameConfig.density);
				// 将截取复制到一个bitmap中
				bt = mergeBitmaps(bt, but, 3);
			}
		} else {
			return bt;
		}

		return bt;
	}

	/**
	 * Same column mapping and tile scaling as sliceAndJoin, but without the parse guard. A
	 * non-numeric entry throws NumberFormatException out of this method.
	 */
	public static Bitmap sliceAndJoinSafe(Bitmap bmp, int acount, String... input) {
		Bitmap bt = null;
		Bitmap but = null;
		int bwidth = bmp.getWidth();
		int bheight = bmp.getHeight();
		int count = acount;// 切割成几份
		float eachwidth = (float) ((float) bwidth * 1.0 / count);
		int ewidth = (int) eachwidth;
		if (input.length > 0) {
			for (int i = 0; i < (input.length); i++) {
				if (i % 2 != 0) {
					int n = (Integer.parseInt(input[i]) == 0 ? 9 // 当为0时为第9个图片
							: (Integer.parseInt(input[i])) - 1);// 分别是0-8
																// 程序数值:(n*ewidth,0,ewidth,bheight)
					but = Bitmap.createBitmap(bmp, n * ewidth, 0, ewidth,
							bheight);
				} else {
					int n = (Integer.parseInt(input[i]) == 0 ? 9 // 当为0时为第9个图片
							: (Integer.parseInt(input[i])) - 1);// 程序数值:(n*ewidth,0,ewidth,bheight)
					but = Bitmap.createBitmap(bmp, n * ewidth, 0, ewidth,
							bheight);
				}
				but.setDensity((int) GameConfig.density);
				// 将截取复制到一个bitmap中
				bt = mergeBitmaps(bt, but, 3);
			}
		} else {
			return bt;
		}
		return bt;
	}

	/**
	 * 切割图片并拼接
	 * 
	 * @param bmp
	 * @param acount
	 *            切割成几份
	 * @param input
	 * @return
	 */
	public static Bitmap joinSlicesMode1(Bitmap bmp, int acount, String... input) {
		Bitmap bt = null;
		Bitmap but = null;
		int bwidth = bmp.getWidth();
		int bheight = bmp.getHeight();
		int count = acount;// 切割成几份
		float eachwidth = (float) ((float) bwidth * 1.0 / count);
		int ewidth = (int) eachwidth;
		// Joins with flag 1, so both axes use digitScale. No density is set on the slices or on
		// the result.
		if (input.length > 0) {
			for (int i = 0; i < (input.length); i++) {
				if (i % 2 != 0) {
					int n = (Integer.parseInt(input[i]) == 0 ? 9 // 当为0时为第9个图片
							: (Integer.parseInt(input[i])) - 1);// 分别是0-8
																// 程序数值:(n*ewidth,0,ewidth,bheight)
					but = Bitmap.createBitmap(bmp, n * ewidth, 0, ewidth,
							bheight);
				} else {
					int n = (Integer.parseInt(input[i]) == 0 ? 9 // 当为0时为第9个图片
							: (Integer.parseInt(input[i])) - 1);// 程序数值:(n*ewidth,0,ewidth,bheight)
					but = Bitmap.createBitmap(bmp, n * ewidth, 0, ewidth,
							bheight);
				}
				// 将截取复制到一个bitmap中
				bt = mergeBitmaps(bt, but, 1);
			}
		} else {
			return bt;
		}

		return bt;
	}

	public static Bitmap joinSlicesMode4(Bitmap bmp, int acount, String... input) {
		Bitmap bt = null;
		Bitmap but = null;
		int bwidth = bmp.getWidth();
		int bheight = bmp.getHeight();
		int count = acount;// 切割成几份
		float eachwidth = (float) ((float) bwidth * 1.0 / count);
		int ewidth = (int) eachwidth;
		if (input.length > 0) {
			for (int i = 0; i < (input.length); i++) {
				if (i % 2 != 0) {
					int n = (Integer.parseInt(input[i]) == 0 ? 9 // 当为0时为第9个图片
							: (Integer.parseInt(input[i])) - 1);// 分别是0-8
																// 程序数值:(n*ewidth,0,ewidth,bheight)
					but = Bitmap.createBitmap(bmp, n * ewidth, 0, ewidth,
							bheight);
				} else {
					int n = (Integer.parseInt(input[i]) == 0 ? 9 // 当为0时为第9个图片
							: (Integer.parseInt(input[i])) - 1);// 程序数值:(n*ewidth,0,ewidth,bheight)
					but = Bitmap.createBitmap(bmp, n * ewidth, 0, ewidth,
							bheight);
				}
				// 将截取复制到一个bitmap中
				bt = mergeBitmaps(bt, but, 4);
			}
		}
		if (bt != null) {
			bt.setDensity((int) GameConfig.density);
		}
		return bt;
	}

	/**
	 * 拼接图片
	 * 
	 * @param first
	 *            放在左边的图片
	 * @param second
	 *            拼接在右边的图片
	 * @param flag
	 *            缩放模式 1-4
	 * @return 返回一个拼接好的bitmap
	 */
	public static Bitmap mergeBitmaps(Bitmap first, Bitmap second, int flag) {
		Bitmap bt = null;
		// 图片缩放的比率
		float ratearray[] = { GameConfig.scaleX, GameConfig.scaleY };

		switch (flag) {
		case 1:
			ratearray[0] = GameConfig.digitScale;
			ratearray[1] = GameConfig.digitScale;
			break;
		case 2:
			ratearray[0] = GameConfig.uniformScale;
			ratearray[1] = GameConfig.uniformScale;
			break;
		case 3:
			ratearray[0] = GameConfig.tileScaleX;
			ratearray[1] = GameConfig.tileScaleY;
			break;
		case 4:
			ratearray[0] = 1f;
			ratearray[1] = 1f;
			break;
		}
		// The first slice starts the result on its own: a fresh bitmap of the second image scaled
		// by the chosen rates.
		if (first == null) {
			float widsum = second.getWidth() * ratearray[0];
			float hetsum = second.getHeight() * ratearray[1];
			bt = Bitmap.createBitmap((int) widsum, (int) hetsum,
					Bitmap.Config.ARGB_4444);
			Canvas can = new Canvas(bt);
			can.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Rect rrect = new Rect(0, 0, (int) widsum, (int) hetsum);
			can.drawBitmap(second, null, rrect, null);
			return bt;
		}

		float widsum = first.getWidth() * ratearray[0] + second.getWidth()
				* ratearray[0];
		// The output height comes only from the scaled second image. A taller first image is
		// squeezed into this height.
		int hetsum = (int) (second.getHeight() * ratearray[1]);
		Rect r = new Rect(0, 0, (int) (first.getWidth() * ratearray[0]),
				(int) (second.getHeight() * ratearray[1]));
		// Unequal widths mean first is the result built so far and already scaled, so it is copied
		// at its own width and only second is scaled. For example, with a rate of 1.5 and 20px
		// slices, the accumulated result goes 30px → 30+30=60px → 90px. With equal widths, both
		// images are scaled, as when the rate is 1.
		if (first.getWidth() != second.getWidth()) {
			widsum = first.getWidth() + second.getWidth() * ratearray[0];
			r.set(0, 0, first.getWidth(), (int) (second.getHeight() * ratearray[1]));
		}

		bt = Bitmap.createBitmap((int) widsum, hetsum, Bitmap.Config.ARGB_4444);
		Canvas can = new Canvas(bt);
		can.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		can.drawBitmap(first, null, r, null);
		r.set((int) (first.getWidth() * ratearray[0]), 0, (int) widsum, hetsum);
		if (first.getWidth() != second.getWidth()) {
			r.set(first.getWidth(), 0, (int) widsum, hetsum);
		}
		can.drawBitmap(second, null, r, null);

		return bt;
	}

	/**
	 * 从13等分的图片中按列号截取并拼接
	 * 
	 * @see #mergeBitmaps
	 * @param bmp
	 * @param input
	 * @return
	 */
	public static Bitmap selectSlices(Bitmap bmp, String... input) {
		Bitmap bt = null;
		Bitmap but = null;
		int bwidth = bmp.getWidth();
		int bheight = bmp.getHeight();
		// The strip is always cut into 13 columns. Each input is used as a 0-based column index
		// with no digit remapping, and columns are joined with flag 3.
		int count = 13;// 切割成几份
		float eachwidth = (float) ((float) bwidth * 1.0 / count);
		int ewidth = (int) eachwidth;
		if (input.length > 0) {
			for (int i = 0; i < (input.length); i++) {
				but = Bitmap.createBitmap(bmp, Integer.parseInt(input[i])
						* ewidth, // 哪一个图片的列
						0, ewidth, bheight);
				// 将截取复制到一个bitmap中
				bt = mergeBitmaps(bt, but, 3);
			}
			return bt;
		} else {
			return null;
		}

	}

}
