// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zcx.helper.bound.BoundViews;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter mapping each registered Item class to a ViewHolder class. The holder's
 * layout (resourceId()) is inflated, scaled to the screen and @BoundView-bound for each new row.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class AppRecyclerAdapter extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder> {

    private static final Map<Class<?>, Integer> LAYOUTS = new HashMap<>();

    private final Object target;
    private final List<Class<?>> itemTypes = new ArrayList<>();
    private final List<Class<? extends ViewHolder>> holderTypes = new ArrayList<>();
    private List<? extends Item> list = new ArrayList<>();

    /** target is normally the Context; anything else makes rows use the RecyclerView's context. */
    public AppRecyclerAdapter(Object target) {
        this.target = target;
    }

    protected void addItemHolder(Class<? extends Item> item, Class<? extends ViewHolder> holder) {
        itemTypes.add(item);
        holderTypes.add(holder);
    }

    /** Shows exactly the items of list (kept by reference). */
    public void setList(List<? extends Item> list) {
        this.list = list == null ? new ArrayList<Item>() : list;
    }

    /** Empties the adapter without touching the list given to setList. */
    public void clear() {
        list = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> c = list.get(position).getClass();
        int i = itemTypes.indexOf(c);
        for (int j = 0; i < 0 && j < itemTypes.size(); j++) {
            if (itemTypes.get(j).isAssignableFrom(c)) {
                i = j;
            }
        }
        if (i < 0) {
            throw new IllegalStateException("No holder registered for " + c.getName());
        }
        return i;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = target instanceof Context ? (Context) target : parent.getContext();
        try {
            Constructor<? extends ViewHolder> ctor =
                    holderTypes.get(viewType).getDeclaredConstructor(AppRecyclerAdapter.class, Context.class, View.class);
            ctor.setAccessible(true);
            Integer layout = LAYOUTS.get(ctor.getDeclaringClass());
            if (layout == null) {
                layout = ctor.newInstance(null, context, new View(context)).resourceId();
                LAYOUTS.put(ctor.getDeclaringClass(), layout);
            }
            View view = LayoutInflater.from(context).inflate(layout, parent, false);
            if (view instanceof ViewGroup) {
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            }
            ViewHolder holder = ctor.newInstance(this, context, view);
            holder.setIsRecyclable(holder.reuse());
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.load(position, list.get(position));
    }

    public static class Item implements Serializable {
    }

    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {

        protected Context context;

        /** Binds the @BoundView fields from itemView; a null adapter (layout lookup) binds nothing. */
        public ViewHolder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(itemView);
            this.context = context;
            if (adapter != null) {
                BoundViews.inject(this, itemView);
            }
        }

        public abstract void load(int position, T item);

        public abstract int resourceId();

        public boolean reuse() {
            return true;
        }
    }
}
