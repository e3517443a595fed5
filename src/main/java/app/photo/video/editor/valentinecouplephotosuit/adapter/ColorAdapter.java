/*
 * Turns an int array of colors into swatch rows: each row is a newly inflated item_color layout
 * whose color_img is tinted with one array entry and clipped to its outline.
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

public class ColorAdapter extends BaseAdapter {
    Context context;
    int[] textcolorarr;

    public ColorAdapter(Context context1, int[] intarr) {
        this.context = context1;
        this.textcolorarr = intarr;
    }

    @Override
    public int getCount() {
        // Row count follows the array length; the array is kept by reference, not copied.
        return this.textcolorarr.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder"})
    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_color, null);
        ImageView img = row.findViewById(R.id.color_img);
        // setColorFilter(int) tints with SRC_ATOP, so the image keeps its shape while its pixels
        // take the entry's color, e.g. 0xFFFF0000 paints it opaque red.
        img.setColorFilter(this.textcolorarr[position]);
        // Clipping to the outline needs API 21, which is why the method carries RequiresApi for
        // Lollipop.
        img.setClipToOutline(true);
        return row;
    }
}
