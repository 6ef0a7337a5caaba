package app.hymns.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsadex.harpacrista.MainActivity;

import java.util.List;

/**
 * Shows MainActivity's hymnItems, one title a row. The list is kept, not copied, so refilling it
 * in place changes what the rows show. Tapping a row opens its hymn: MainActivity.selectedIndex is
 * set and the activity is recreated, so that the new instance's onCreate shows that hymn.
 */
public class HymnAdapter extends RecyclerView.Adapter<HymnAdapter.Row> {

    /** The activity and context that the rows belong to; ativarLayout sets them, onDestroy clears them. */
    public static MainActivity activity;
    public static Context context;

    private final List<HymnItem> items;

    public HymnAdapter(List<HymnItem> items, Context context) {
        this.items = items;
        HymnAdapter.context = context;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(16, 16, 16, 16);
        return new Row(view);
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        final HymnItem item = items.get(position);
        row.title.setText(item.title);
        row.title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.selectedIndex = item.position;
                activity.recreate();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Row extends RecyclerView.ViewHolder {
        final TextView title;

        Row(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
