/*
 * Binds RecyclerItem rows into cards for a RecyclerView in one of two modes set through
 * updateData. Item mode shows the title and description, and category mode shows only the category
 * name on a randomly colored background. The row layout, grid or list, is picked from the
 * application's layout setting when holders are created. onCreateViewHolder stores the parent's
 * context, which binding, color lookup and clicks reuse, so holders must exist before any bind.
 * Tapping a card either opens that category's items in MainActivity or starts SingleActivity with
 * the item.
 */
package com.com.marveldeviser.muslimpro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.com.marveldeviser.muslimpro.MainActivity;
import com.com.marveldeviser.muslimpro.MyApplication;
import com.com.marveldeviser.muslimpro.R;
import com.com.marveldeviser.muslimpro.SingleActivity;

import java.util.List;
import java.util.Random;

public class RecyclerItemAdapter extends RecyclerView.Adapter<RecyclerItemAdapter.ViewHolder> {

    private List<RecyclerItem> mRecyclerItems;
    private MyApplication appInstance;
    private Context context;
    private Boolean showCategories = false;

    /**
     * Index into the color array that get_random_color last returned; -1 matches no index, so the
     * first draw is always accepted.
     */
    int last_color = -1;
    public RecyclerItemAdapter(MyApplication app_instance, List<RecyclerItem> items) {
        this.mRecyclerItems = items;
        this.appInstance = app_instance;
    }


    /**
     * Keeps the given list by reference and switches mode; notifyDataSetChanged makes every
     * visible card rebind, so existing cards change mode too.
     */
    public void updateData(List<RecyclerItem> items, Boolean is_category){
        this.showCategories = is_category;
        this.mRecyclerItems = items;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View itemView = null;
        // A layout value of 0 selects the grid row, and any other value selects the list row.
        if(appInstance.getLayout() == 0) {
            itemView = inflater.inflate(R.layout.recyclerview_item_grid, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.recyclerview_item_list, parent, false);
        }
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerItemAdapter.ViewHolder holder, int position) {
        final RecyclerItem item = mRecyclerItems.get(position);

        RelativeLayout itemLayout = holder.itemLayout;
        TextView itemTitle = holder.itemTitle;
        TextView itemDescription = holder.itemDescription;
        CardView cardView = holder.cardView;

        if (showCategories){
            itemTitle.setText(item.getCategory());
            itemDescription.setVisibility(View.GONE);
            itemLayout.setBackgroundColor(get_random_color());
            itemTitle.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            itemTitle.setText(item.getTitle());
            itemDescription.setText(item.getDescription());
            itemDescription.setVisibility(View.VISIBLE);
            itemLayout.setBackgroundColor(Color.TRANSPARENT);
            itemTitle.setTextColor(context.getResources().getColor(R.color.primary));
        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showCategories){
                    // Category taps act only when the context is a MainActivity; otherwise the tap
                    // does nothing.
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).show_category_items(item.getCategory());
                    }
                }else{
                    // Passing the item as an extra relies on RecyclerItem being Serializable.
                    context.startActivity(new Intent(context, SingleActivity.class)
                            .putExtra("item", item));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecyclerItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTitle;
        public TextView itemDescription;
        public TextView itemCategory;
        public RelativeLayout itemLayout;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.item_title);
            itemDescription = itemView.findViewById(R.id.item_description);
            itemLayout = itemView.findViewById(R.id.item_layout);
            itemCategory = itemView.findViewById(R.id.item_category);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }


    /**
     * Chooses a random color from the androidcolors array, different from the last one chosen
     */
    public int get_random_color() {
        int[] androidColors = context.getResources().getIntArray(R.array.androidcolors);
        Random random = new Random();
        int randomNumber = 0;

        // Redraws while the index equals the previous one: with five colors and last_color 2, a
        // draw of 2 repeats and a draw of 4 is kept and stored.
        do {
            randomNumber = random.nextInt(androidColors.length);
        }while(last_color == randomNumber);

        last_color = randomNumber;
        return androidColors[last_color];
    }

}
