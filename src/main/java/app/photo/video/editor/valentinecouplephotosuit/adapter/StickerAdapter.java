/*
 * Shows sticker choices: frameList holds drawable resource ids, and each row's item_sticker image
 * is set from the id at its position. Rows are inflated once, with their ImageView cached in a
 * ViewHolder tag, and reused when the widget passes a convertView back.
 */
package app.photo.video.editor.valentinecouplephotosuit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.photo.video.editor.valentinecouplephotosuit.R;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {

    ArrayList<Integer> frameList = new ArrayList<>();
    int width, selectedposition;
    private Activity activity;
    private static LayoutInflater inflater = null;

    public StickerAdapter(Activity activity, ArrayList<Integer> arrayList) {
        this.activity = activity;
        this.frameList = arrayList;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int selectedPosition(int position) {
        this.selectedposition = position;
        return position;
    }

    @Override
    public int getCount() {
        // One row per resource id in frameList; the list is kept by reference.
        return frameList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the resource id; callers index frameList to get
        // the sticker.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        this.width = this.activity.getResources().getDisplayMetrics().widthPixels;
        ViewHolder holder;
        // Passing parent with false takes layout params from the parent without attaching the row,
        // which the adapter view does itself.
        if (convertView == null) {
            rowView = LayoutInflater.from(this.activity).inflate(R.layout.item_sticker, parent, false);
            holder = new ViewHolder();
            holder.item_sticker = rowView.findViewById(R.id.item_sticker);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Each entry must be a valid drawable id; setImageResource replaces whatever image a
        // recycled row held.
        holder.item_sticker.setImageResource(frameList.get(position));

        System.gc();
        return rowView;
    }

    static class ViewHolder {
        ImageView item_sticker;
    }
}
