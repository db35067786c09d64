/*
 * Adapter that shows category names with their images from two parallel arrays, loading each image
 * through ImageLoader. Row views are reused when the list passes one back, and each item and item
 * id is simply its position.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryListLazyAdapter extends BaseAdapter {
	
	private Activity activity;
	private String[] name;
	private String[] image;
	String currencySymbol;
	/**
	 * The inflater belongs to this instance. Each constructor call takes it from the given
	 * activity.
	 */
	private LayoutInflater inflater=null;
	public ImageLoader imageLoader; 
	
	/**
	 * d and imagename must line up by index, and imagename needs at least as many entries as d,
	 * because getView reads image[pos] for every pos below name.length.
	 */
	public CategoryListLazyAdapter(Activity a, String[] d,String[] imagename) {
		activity = a;
		name=d;
		image=imagename;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 imageLoader=new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return name.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
    @Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		  View v=convertView;
		  
        // Only a missing row is inflated. A reused view already has the layout, so the two child
        // views are looked up in either case.
        if(convertView==null)
            v = inflater.inflate(R.layout.category_listview_layout, null);
       
        TextView categoryname_listview =(TextView)v.findViewById(R.id.categoryname_listview);
      
        
        ImageView  categoryimage_listview=(ImageView)v.findViewById(R.id.categoryimage_listview);
         String catname=name[pos];
        String filename=image[pos];
        
        
        
        categoryname_listview.setText(catname);
        imageLoader.DisplayImage(filename, categoryimage_listview);
          
        return v;
	}

	
	
	
}
