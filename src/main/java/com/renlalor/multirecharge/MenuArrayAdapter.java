/*
 * Turns two parallel arrays, labels and drawable ids, into grid rows. The superclass receives the
 * labels, so the row count equals values.length, and getView reads both arrays at the same
 * position, inflating a new row on each call.
 */
package com.renlalor.multirecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuArrayAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;
    private final int[] valuesimages;

    public MenuArrayAdapter(Context context, String[] values,
                            int[] valuesimages) {
        super(context, R.layout.gridview_row, values);
        this.context = context;
        this.values = values;
        this.valuesimages = valuesimages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the row; the caller attaches it.
        View rowView = inflater.inflate(R.layout.gridview_row, parent, false);
        TextView textView = rowView.findViewById(R.id.textViewgrid);
        ImageView imageView = rowView.findViewById(R.id.imageViewrecharge);
        try {
            textView.setText(values[position]);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Each setter has its own try, so if valuesimages is shorter than values, for example 5
        // labels and 4 images, row 4 still shows its label and simply gets no image.
        try {
            imageView.setImageResource(valuesimages[position]);
        }catch (Exception e){
            e.printStackTrace();
        }
        return rowView;
    }
}
