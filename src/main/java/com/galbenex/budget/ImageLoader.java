package com.galbenex.budget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows a category image, given by its drawable name such as "cate9", in an ImageView, scaled to
 * the icon size.
 */
public class ImageLoader {

	private Context cxt;

	public ImageLoader(Context context) {
		cxt = context;
	}

	public void DisplayImage(String name, ImageView imageView) {
		// Names read from raw/catimages may still carry a '\r'; an unknown name leaves the view as
		// it is.
		String uri = "drawable/" + name.trim();
		int imageResource = cxt.getResources().getIdentifier(uri, null,
				cxt.getPackageName());
		if (imageResource == 0)
			return;
		Bitmap bitmapOrg = BitmapFactory.decodeResource(cxt.getResources(),
				imageResource);
		int size = (int) cxt.getResources().getDimension(R.dimen.icon_size);
		imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmapOrg, size,
				size, true));
	}
}
