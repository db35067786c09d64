/*
 * Fills a grid with one ImageView per entry of the name array. Views handed back by the grid are
 * reused, and each name goes to the ImageLoader, which finds the drawable and scales it to icon
 * size.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of the category images that can be picked, one cell per drawable name.
 */
public class AddCategoryLazyAdapter extends BaseAdapter {

	private Activity activity;
	private String[] name;
	public ImageLoader imageLoader;

	public AddCategoryLazyAdapter(Activity a, String[] imagename) {
		activity = a;
		name = imagename;
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return name.length;
	}

	/**
	 * Returns the position itself, not the image name, so a caller that needs the name must index
	 * the array it passed in.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ImageView v;
		// Padding is set only on new views; a recycled view keeps the padding it got when it was
		// created.
		if (convertView == null) {
			v = new ImageView(activity);
			v.setPadding(10, 10, 10, 10);
		} else
			v = (ImageView) convertView;
		imageLoader.DisplayImage(name[pos].trim(), v);
		return v;
	}
}
