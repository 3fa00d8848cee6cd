package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner; the network itself is not rebuilt. A solid bar labelled
 * with its placement, fetching nothing.
 */
public class BannerView extends TextView {
	public BannerView(Context context, String placement) {
		super(context);
		setText("Ad: "+placement);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setPadding(0, 24, 0, 24);
	}
}
