/*
 * Binds a list of buttons, each an image with a caption, and highlights one of them. lastclicked
 * holds the selected row, and onBindViewHolder styles that row differently from the rest. A tap on
 * an image stores the new row, reports it to the hosting context through
 * onRecyclerViewClicked_Button, then redraws every row. setPosition changes the selection from
 * outside in the same way, but without the callback.
 */
package sampleaudio;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnenix.birthday.videomaker.PreviewActivity;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;

public class ButtonsAdapter_recycler extends RecyclerView.Adapter<ButtonsAdapter_recycler.MyViewHolder> {
   private final String[] text;
    public int lastclicked = 0;
    private final int[] images;
    public Context listener;
    private LayoutInflater inflater;

    public Constants.FrameType type;

    public ButtonsAdapter_recycler(PreviewActivity listener, int[] images, String[] text, Constants.FrameType p_type, int lastclicked) {
        this.images = images;
        this.text = text;
        // init resets lastclicked to 0, so the passed selection has to be assigned after this
        // call; in the other order, row 0 would always start selected.
        init(listener, p_type);
        this.lastclicked = lastclicked;
    }

    private void init(Context listener1, Constants.FrameType type) {
        this.type = type;
        this.listener = listener1;
        this.inflater = LayoutInflater.from(this.listener);
        this.lastclicked = 0;
    }

    public void setPosition(int position) {
        this.lastclicked = position;
        // Rebinds all rows because the previously selected row must also drop its highlight, and
        // that row is not tracked separately.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = inflater.inflate(R.layout.bg_recycle, null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.stk_text.setVisibility(View.VISIBLE);
        // text is indexed by the same position as images, so it needs at least images.length
        // entries or binding throws ArrayIndexOutOfBoundsException.
        holder.stk_text.setText(text[position]);

        holder.lin_slct.setBackgroundResource(R.drawable.transbg1);

        // Holders are recycled, so both branches set the icon, background and text colour; a
        // reused holder would otherwise keep the look of the row it showed before.
        if (lastclicked == position) {
            holder.imageView.setImageResource(R.drawable.play2);
            holder.lin_slct.setBackgroundResource(R.drawable.btn_bg);
            holder.stk_text.setTextColor(Color.parseColor("#000cba"));
        } else {
            holder.imageView.setImageResource(R.drawable.pause2);
            holder.lin_slct.setBackgroundResource(R.drawable.transbg1);
            // The colour is ARGB: alpha 0xb1 (177 of 255, about 69% opaque) over black.
            holder.stk_text.setTextColor(Color.parseColor("#b1000000"));
        }

        // Loads images[position] into the same ImageView, so once the load completes it replaces
        // the play2 or pause2 drawable set above.
        Glide.with(listener)
                .load(images[position])
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The context passed in must implement onRecyclerViewClicked_Button, or this cast
                // throws ClassCastException on tap; the following notifyDataSetChanged moves the
                // highlight to the tapped row.
                lastclicked = position;
                ((onRecyclerViewClicked_Button) listener).onStickersClicked(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView stk_text;
        public final LinearLayout lin_slct;

        MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_recycle);
            stk_text = view.findViewById(R.id.stk_text);
            lin_slct = view.findViewById(R.id.lin_slct);
        }
    }

    public interface onRecyclerViewClicked_Button {
        void onStickersClicked(int position);
    }
}
