/*
 * Produces text-background swatches: each row is a new item_textbg layout whose bg_img is tinted
 * with the color at that index of bgarr and clipped to its outline.
 */
package app.photo.video.editor.valentinecouplephotosuit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.photo.video.editor.valentinecouplephotosuit.R;

public class textBgAdapter extends BaseAdapter {
    Context context;
    int[] bgarr;

    public textBgAdapter(Context context1, int[] intarr) {
        this.context = context1;
        this.bgarr = intarr;
    }

    public int getCount() {
        // Row count equals the array length; a zero-length array gives an empty list.
        return this.bgarr.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder"})
    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_textbg, null);
        ImageView img = row.findViewById(R.id.bg_img);
        // The tint uses SRC_ATOP, so only the drawable's non-transparent pixels take the color,
        // and the drawable's shape becomes the swatch outline.
        img.setColorFilter(this.bgarr[position]);
        // setClipToOutline exists from API 21, hence the Lollipop RequiresApi mark.
        img.setClipToOutline(true);

        return row;
    }
}
