/*
 * Stand-in for the Domob ad SDK's banner view (an ad service, not rebuilt): a view of the
 * requested size, "320x50" being 320 by 50 dp, showing one solid placeholder with the word "AD".
 */
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DomobAdView extends TextView {
	private final int width, height;

	public DomobAdView(Context context, String publisherId, String size) {
		super(context);
		String[] wh = size.split("x");
		float density = context.getResources().getDisplayMetrics().density;
		width = Math.round(Integer.parseInt(wh[0]) * density);
		height = Math.round(Integer.parseInt(wh[1]) * density);
		setText("AD");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
		setGravity(Gravity.CENTER);
	}

	/** The requested size, unless the layout fixes another, as a full-screen splash does. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(width, widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY));
	}
}
