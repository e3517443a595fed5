/*
 * Builds the effect picker: each row shows the same effect_thumb drawable with one filter from the
 * static Effects methods applied, chosen by the row's position. The row at the selected position
 * gets a white background and the others a translucent dark one. Callers mark a choice through
 * selectedPosition. Rows are recycled through a ViewHolder stored as the row's tag, so all row
 * state is set again on every getView call.
 */
package app.photo.video.editor.valentinecouplephotosuit.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.photo.video.editor.valentinecouplephotosuit.R;

import java.util.ArrayList;

import static app.photo.video.editor.valentinecouplephotosuit.view.Effects.*;

public class EffectAdapter extends BaseAdapter {

    ArrayList<Integer> frameList = new ArrayList<>();
    /**
     * selectedposition starts at 0, so before any call to selectedPosition the first row is drawn
     * highlighted.
     */
    int width, selectedposition;
    private Activity activity;
    private static LayoutInflater inflater = null;

    public EffectAdapter(Activity activity, ArrayList<Integer> arrayList) {
        this.activity = activity;
        this.frameList = arrayList;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only records the index and echoes it back; it does not refresh the list, so the caller must
     * call notifyDataSetChanged for the highlight to move.
     */
    public int selectedPosition(int position) {
        this.selectedposition = position;
        return position;
    }

    @Override
    public int getCount() {
        // Row count comes from the list size, but the effect chosen in getView depends only on
        // position, not on the list's Integer values.
        return frameList.size();
    }

    @Override
    public Object getItem(int position) {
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
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // views are looked up once and cached in the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            rowView = LayoutInflater.from(this.activity).inflate(R.layout.item_effect, parent, false);
            holder = new ViewHolder();

            holder.effect_thumb = rowView.findViewById(R.id.effect_thumb);
            holder.ll_effect = rowView.findViewById(R.id.ll_effect);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // The drawable is reset on every call so a recycled row does not carry the previous row's
        // image into the next effect.
        holder.effect_thumb.setImageResource(R.drawable.effect_thumb);

        // Both branches set a color so that a recycled row which was once selected loses its white
        // background.
        if (selectedposition == position) {
            holder.ll_effect.setBackgroundColor(Color.WHITE);
        } else {
            // #71000000 is black with alpha 0x71, 113 of 255, about 44 percent opaque.
            holder.ll_effect.setBackgroundColor(Color.parseColor("#71000000"));
        }

        // The position-to-effect mapping does not match by number: position 3 uses applyEffect22,
        // 8 uses applyEffect21, 11 uses applyEffect20 and 13 uses applyEffect19. Positions past 18
        // keep the plain thumbnail with no effect.
        if (position == 0) {
            applyEffectNone(holder.effect_thumb);
        } else if (position == 1) {
            applyEffect1(holder.effect_thumb);
        } else if (position == 2) {
            applyEffect2(holder.effect_thumb);

        } else if (position == 3) {
            applyEffect22(holder.effect_thumb);

        } else if (position == 4) {
            applyEffect4(holder.effect_thumb);

        } else if (position == 5) {
            applyEffect5(holder.effect_thumb);

        } else if (position == 6) {
            applyEffect6(holder.effect_thumb);

        } else if (position == 7) {
            applyEffect7(holder.effect_thumb);

        } else if (position == 8) {
            applyEffect21(holder.effect_thumb);

        } else if (position == 9) {
            applyEffect9(holder.effect_thumb);

        } else if (position == 10) {
            applyEffect10(holder.effect_thumb);

        } else if (position == 11) {
            applyEffect20(holder.effect_thumb);

        } else if (position == 12) {
            applyEffect12(holder.effect_thumb);

        } else if (position == 13) {
            applyEffect19(holder.effect_thumb);

        } else if (position == 14) {
            applyEffect14(holder.effect_thumb);

        } else if (position == 15) {
            applyEffect15(holder.effect_thumb);

        } else if (position == 16) {
            applyEffect16(holder.effect_thumb);

        } else if (position == 17) {
            applyEffect17(holder.effect_thumb);

        } else if (position == 18) {
            applyEffect18(holder.effect_thumb);

        }

        System.gc();
        return rowView;
    }

    static class ViewHolder {
        ImageView effect_thumb;
        LinearLayout ll_effect;
    }
}
