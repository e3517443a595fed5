/*
 * Lists font choices: each row is a new item_font layout whose font_tv is drawn in the typeface
 * loaded from the asset path at that index of fontarr.
 */
package app.photo.video.editor.valentinecouplephotosuit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.photo.video.editor.valentinecouplephotosuit.R;

public class FontAdapter extends BaseAdapter {
    Context context;
    String[] fontarr;
    public FontAdapter(Context context ,String[] fontarr) {
        this.context = context;
        this.fontarr = fontarr;
    }

    @Override
    public int getCount() {
        // One row per entry; each entry is a font path relative to the app's assets.
        return this.fontarr.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_font, null);

        TextView font_tv = row.findViewById(R.id.font_tv);
        // A new Typeface is created from assets on every getView call; a path that does not exist
        // in assets makes createFromAsset throw a RuntimeException.
        font_tv.setTypeface(Typeface.createFromAsset(this.context.getAssets(), fontarr[position]));

        return row;
    }
}
