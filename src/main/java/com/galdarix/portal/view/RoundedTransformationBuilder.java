/*
 * The setters record border colour, width, corner radius and oval mode, converting dp to pixels
 * with the system display density. build copies them into a Picasso Transformation that draws the
 * source through a shader into a new bitmap of the same size, then strokes the border on top.
 */
package com.galdarix.portal.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * 生成 Picasso 的圆角（或椭圆）加描边变换。
 */
public class RoundedTransformationBuilder {

	private final float density = Resources.getSystem().getDisplayMetrics().density;
	private int borderColor;
	private float borderWidth;
	private float cornerRadius;
	private boolean oval;

	public RoundedTransformationBuilder borderColor(int color) {
		borderColor = color;
		return this;
	}

	public RoundedTransformationBuilder borderWidthDp(float width) {
		borderWidth = width * density;
		return this;
	}

	public RoundedTransformationBuilder cornerRadiusDp(float radius) {
		cornerRadius = radius * density;
		return this;
	}

	public RoundedTransformationBuilder oval(boolean oval) {
		this.oval = oval;
		return this;
	}

	public Transformation build() {
		final int color = borderColor;
		// Copying to finals means later builder calls change neither an already built
		// transformation nor its key.
		final float border = borderWidth, radius = cornerRadius;
		final boolean isOval = oval;
		return new Transformation() {
			@Override
			public Bitmap transform(Bitmap source) {
				Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(out);
				// Insets by half the border so the stroke, which is centred on the rect edge,
				// stays inside the bitmap. For a 4 px border on 100x100, the rect spans 2 to 98.
				RectF rect = new RectF(border / 2, border / 2, out.getWidth() - border / 2, out.getHeight() - border / 2);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
				draw(canvas, rect, paint);
				if (border > 0) {
					Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
					stroke.setStyle(Paint.Style.STROKE);
					stroke.setStrokeWidth(border);
					stroke.setColor(color);
					draw(canvas, rect, stroke);
				}
				// Picasso requires the source to be recycled when a different bitmap is returned.
				source.recycle();
				return out;
			}

			private void draw(Canvas canvas, RectF rect, Paint paint) {
				if (isOval) {
					canvas.drawOval(rect, paint);
				} else {
					canvas.drawRoundRect(rect, radius, radius, paint);
				}
			}

			@Override
			public String key() {
				// Picasso caches by this key, so it must change with every setting that changes
				// the output.
				return "rounded(r=" + radius + ", b=" + border + ", c=" + color + ", oval=" + isOval + ")";
			}
		};
	}
}
