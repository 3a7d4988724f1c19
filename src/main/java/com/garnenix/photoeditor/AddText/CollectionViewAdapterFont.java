/*
 * Supplies font previews for a grid or list: each cell shows a text view set in one typeface
 * loaded from the app's assets, with its image cleared. The font names are read once from the
 * shared Data instance when the adapter is built, but the cell count is asked of that instance on
 * every call, so the two must agree.
 */
package com.garnenix.photoeditor.AddText;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenix.birthday.videomaker.R;

public class CollectionViewAdapterFont extends BaseAdapter {
    private final String[] fonts;
    private final Context context;

    private LayoutInflater inflater;

    public CollectionViewAdapterFont(Context c) {
        super();
        context = c;
        fonts = Data.getSharedInstance().getFonts();
    }

    @Override
    public int getCount() {
        // The count comes from Data, not from fonts.length, and getView indexes fonts by position,
        // so a count larger than the array would read past its end.
        return Data.getSharedInstance().getNumberOfFonts();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if (rowView == null) {
            // The inflater is only fetched when no recycled view is offered; recycled cells are
            // rebound in place.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.edit_collection_view_cell_font, null);
        }

        TextView textView = rowView.findViewById(R.id.CVCTextView);
        String fontName = fonts[position];
        // The font name is used as an asset path, and a new Typeface is built on every bind,
        // scrolling included.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        textView.setTypeface(typeface);

        context.getResources().getDimension(R.dimen.collection_view_cell_font);

        ImageView imageView = rowView.findViewById(R.id.CVCImageView);
        // Cleared on every bind so a reused cell never keeps an earlier image.
        imageView.setImageResource(android.R.color.transparent);

        return rowView;
    }

    private Bitmap resize(Integer image, int width, int height) {
        Bitmap bitmapOrg = BitmapFactory.decodeResource(context.getResources(), image);

        return Bitmap.createScaledBitmap(bitmapOrg, width, height, false);
    }
}
