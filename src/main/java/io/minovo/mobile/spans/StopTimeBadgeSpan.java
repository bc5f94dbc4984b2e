/*
 * Draws its text centered in an outlined rounded badge of fixed width, baseWidth dp converted to
 * pixels, whatever the text length. getSize leaves the line metrics untouched, and draw fills and
 * then strokes the same rounded rect before drawing the text.
 */
package io.minovo.mobile.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.TypedValue;

public class StopTimeBadgeSpan extends DynamicDrawableSpan
{

	public float density = 1f;

	public int textColor;

	public final int borderColor;

	public int fillColor;

	public String text;
	public int width;
	/**
	 * Read only in getSize, so a change takes effect on the next measure pass.
	 */
	public float baseWidth = 36f;

	public StopTimeBadgeSpan(Context context, int textColor, int borderColor, int fillColor)
	{
		this.density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

		this.textColor = textColor;

		this.borderColor = borderColor;

		this.fillColor = fillColor;
	}

	@Override
	public int getSize(Paint paint, CharSequence text,
			int start, int end,
			Paint.FontMetricsInt fontMetricsInt)
	{
		if (this.text == null)
		{
			this.text = text.subSequence(start, end).toString();
		}

		width = Math.round(baseWidth * density);

		return width;
	}

	@Override
	public void draw(Canvas canvas, CharSequence textSequence, int start, int end, float x,
			int top, int baseline, int y, Paint paint)
	{
		if (this.text == null)
		{
			this.text = textSequence.subSequence(start, end).toString();
		}

		// The box is inset 1.5 dp from each side of the width and reaches 1.33 dp beyond the
		// font's ascent and descent.
		RectF rect = new RectF(
				x + 1.5f * density, (float) Math.ceil(baseline + paint.ascent() - density * 1.33f),
				x + width - 1.5f * density, (float) Math.ceil(baseline + paint.descent() + density * 1.33f));

		// The color, stroke width and style of the shared paint are saved so that text after this
		// span draws unchanged.
		int bupColor = paint.getColor();
		float widthBup = paint.getStrokeWidth();
		Paint.Style oldStyle = paint.getStyle();

		paint.setStrokeWidth(1.5f * density);

		// The fill goes first so the 1.5 dp border drawn next stays on top.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawRoundRect(rect, 5.33f * density, 5.33f * density, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		canvas.drawRoundRect(rect, 5.33f * density, 5.33f * density, paint);

		paint.setStrokeWidth(widthBup);
		paint.setStyle(oldStyle);

		paint.setColor(textColor);

		canvas.drawText(text, x + width / 2f - paint.measureText(text) / 2f, baseline, paint);

		paint.setColor(bupColor);

	}

	@Override
	public Drawable getDrawable()
	{
		return null;
	}
}
