/*
 * Feeds frame thumbnails to a list or grid: each FrameModel's thumbId resource is decoded to a
 * Bitmap and shown in the row's img_theme view. Rows are recycled when the widget hands one back.
 */
package app.photo.video.editor.valentinecouplephotosuit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.photo.video.editor.valentinecouplephotosuit.R;
import app.photo.video.editor.valentinecouplephotosuit.model.FrameModel;

import java.util.ArrayList;

public class FrameAdapter extends BaseAdapter {

    Context context;
    ArrayList<FrameModel> frames;
    private LayoutInflater inflater;
    private ViewHolder viewholder;

    public FrameAdapter(Context context, ArrayList<FrameModel> arrayList) {
        this.context = context;
        this.frames = arrayList;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other methods here, returns the FrameModel itself, so callers can read its
        // fields directly.
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflating with a null root drops the root's layout_ attributes from item_frame; a
        // recycled row skips inflation and only has its image replaced.
        if (convertView == null) {
            vi = this.inflater.inflate(R.layout.item_frame, null);
        }


        ImageView img=vi.findViewById(R.id.img_theme);
        int defaultImage = frames.get(position).getThumbId();
        // The resource is decoded in full on every call, scaled for screen density by
        // BitmapFactory, so large thumbnails cost memory for each visible row.
        Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(),defaultImage);
        img.setImageBitmap(bitmap);

        return vi;
    }

    public class ViewHolder {
        ImageView img_gallery;
    }
}
