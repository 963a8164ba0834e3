package com.renlalor.multirecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Spinner adapter that pairs each label in data with the drawable id at the same index in res. The
 * arrays are parallel, and res must be at least as long as data with no null entries.
 */
public class CustomAdapter extends ArrayAdapter<String> {					//Custom Adapter class is created for displaying the images along with text in a spinner

	private Context activity;
	private String[] data;
	public Integer[] res;   //This integer array is for storing image ids or reference which will be set in each element
	LayoutInflater inflater;

	// Constructor for the custom adapter class
	public CustomAdapter(Context context, int textViewResourceId,
			String[] objects, Integer[] icon_array) {


		// Passing objects to super makes the item count equal the number of labels.
		super(context, textViewResourceId, objects);


		activity = context;
		data = objects;
		res = icon_array;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	// one shared inflater is reused for every row

	}

	// Overriding methods of Array Adaptor Class
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		// Drop-down rows use the spinnerimage layout, while the closed spinner uses
		// spinnerimagedefault through getView.
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so a new row is inflated on every call.
		View myview = inflater.inflate(R.layout.spinnerimagedefault, parent, false);	//To inflate the layout as the view  //here false means it is not attached to the parent


		//For displaying the elements of each spinner using the adapter class and taking into variable
		String Icat_String = data[position];					//this data array is passed while creating the instance of class CustomAdapter
		Integer Icat_icon = res[position];						//this res array is passed while creating the instance of class CustomAdapter

		TextView tv_cat = (TextView) myview.findViewById(R.id.spinnerTarget1);			//to cast the view into textView
		ImageView img_cat = (ImageView) myview.findViewById(R.id.imageView11);

		tv_cat.setText(Icat_String);
		if(Icat_icon.intValue() != 0){			//an icon reference of 0 means there is no image for this entry


			img_cat.setVisibility(View.VISIBLE);

			img_cat.setImageResource(Icat_icon);		// if image ref is not =0 then it is written that set this image as orignal and draw it
		}

		else
		{
		img_cat.setVisibility(View.INVISIBLE);				//if image ref is not given then it will set to hide this view
		// Only the last call takes effect: the empty icon is GONE and takes no space.
		img_cat.setVisibility(View.GONE);					//this is also added to remove that default black image
		}

		return myview;
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {

		//here spinnerimage is xml layout made for custom spinner
		View mycustomview = inflater.inflate(R.layout.spinnerimage, parent, false);	//here false means it is not attached to the parent



		//For displaying the elements of each spinner using the adapter class and taking into variable
		String Icat_String = data[position];					//this data array is passed while creating the instance of class CustomAdapter
		Integer Icat_icon = res[position];						//this res array is passed while creating the instance of class CustomAdapter




		TextView tv_cat = (TextView) mycustomview.findViewById(R.id.spinnerTarget1);			//to cast the view into textView
		ImageView img_cat = (ImageView) mycustomview.findViewById(R.id.imageView11);

		tv_cat.setText(Icat_String);
		if(Icat_icon.intValue() != 0){			//an icon reference of 0 means there is no image for this entry
			img_cat.setImageResource(Icat_icon);		// if image ref is not =0 then it is written that set this image as orignal and draw it
		}
		else
		{
		// This uses INVISIBLE, unlike GONE in getView, so in drop-down rows the empty icon still
		// occupies its space.
		img_cat.setVisibility(View.INVISIBLE);				//if image ref is not given then it will set to hide this view
		}


		return mycustomview;
	}


}
