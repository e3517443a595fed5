/*
 * Supplies a list or grid widget with one row per FrameModel, each an item_back layout whose
 * overlay_img shows that model's thumbnail drawable. The Activity passed in provides the resources
 * and screen width. The list is held by reference, so changes made to it show after the widget
 * refreshes.
 */
package app.photo.video.editor.valentinecouplephotosuit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.photo.video.editor.valentinecouplephotosuit.R;
import app.photo.video.editor.valentinecouplephotosuit.model.FrameModel;

import java.util.ArrayList;

public class BackAdapter extends BaseAdapter {


    /**
     * Backing list kept by reference; getCount reads its size on every call, so an empty list
     * yields no rows.
     */
    ArrayList<FrameModel> arrayList;
    int width;
    private Activity activity;
    private static LayoutInflater inflater = null;

    public BackAdapter(Activity activity, ArrayList<FrameModel> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the FrameModel, so callers that want the
        // model must index arrayList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        this.width = this.activity.getResources().getDisplayMetrics().widthPixels;
        // Always inflates a fresh row; convertView is not reused
        final View rowView = LayoutInflater.from(this.activity).inflate(R.layout.item_back, parent, false);
        holder = new ViewHolder();
        holder.overlay_img = rowView.findViewById(R.id.overlay_img);
        holder.ll_main = rowView.findViewById(R.id.ll_main);
        rowView.setTag(holder);

        // getThumbId is passed straight to setImageResource, so it must be a drawable resource id;
        // a position outside the list throws IndexOutOfBoundsException.
        holder.overlay_img.setImageResource(arrayList.get(position).getThumbId());

        System.gc();
        return rowView;
    }

    static class ViewHolder {
        ImageView overlay_img;
        LinearLayout ll_main;
    }
}
