/*
 * Inflates category_item rows and binds each category's name. A tap starts CategoryActivity with
 * that name in the cat_name extra, the key that screen reads its title from. The holders reach the
 * list through the adapter, so the two share its state.
 */
package com.example.urmie.funnyvideos.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.urmie.funnyvideos.Activity.CategoryActivity;
import com.example.urmie.funnyvideos.model.Category;
import com.funnyvid.latesthdvideoapp.R;

import java.util.List;

/**
 * One row per category; a tap opens that category's screen.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder>
{
    private Context context;
    private List<Category> categories;

    public CategoriesAdapter(Context ctx, List<Category> categories)
    {
        this.context = ctx;
        // The list is kept as passed; after it changes, the adapter must be notified before the
        // rows update.
        this.categories = categories;
    }

    @Override
    public int getItemCount()
    {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row is inflated against the parent without being attached, so it gets the parent's
        // layout params; the RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position)
    {
        holder.name.setText(categories.get(position).getName());
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView name;

        public CategoryViewHolder(View itemView)
        {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.category_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // The position is read at tap time, so a row that has moved since binding opens its
            // current category.
            Intent intent = new Intent(context, CategoryActivity.class);
            intent.putExtra("cat_name", categories.get(getAdapterPosition()).getName());
            context.startActivity(intent);
        }
    }
}
