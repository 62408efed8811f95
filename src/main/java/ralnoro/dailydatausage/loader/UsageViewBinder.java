/*
 * bind finds the RecyclerView in the given view, attaches a layout manager and a UsageAdapter on
 * first use, and appends the items to that adapter. The adapter stays on the RecyclerView between
 * calls, so its list is state shared by every bind on the same view, and rows are never removed
 * here. RowHolder looks up each row's TextViews once, so onBindViewHolder only sets text.
 */
package ralnoro.dailydatausage.loader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ralnoro.dailydatausage.R;
import ralnoro.dailydatausage.model.UsageItem;

/**
 * Shows usage items as rows of the RecyclerView data_usage_recyclerView.
 */
public class UsageViewBinder {

    /**
     * Adds the items after the rows already shown, so the loaders of one tab fill it in the order
     * their results arrive.
     */
    public static void bind(View view, List<UsageItem> items) {
        RecyclerView recyclerView = view.findViewById(R.id.data_usage_recyclerView);
        // Set only when absent, so a repeated bind keeps the current layout manager and its scroll
        // position.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
        // Replacing the adapter would drop rows added by earlier calls, so an existing one is
        // kept; the cast below relies on it being a UsageAdapter.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new UsageAdapter());
        }
        // DataUsageLoader2 hands over null below API 23, when there is nothing to show.
        if (items != null) {
            ((UsageAdapter) recyclerView.getAdapter()).addItems(items);
        }
    }

    private static class UsageAdapter extends RecyclerView.Adapter<RowHolder> {

        private final List<UsageItem> items = new ArrayList<>();

        /**
         * Notifies only the appended range, so existing rows are not rebound. For example, with 3
         * rows shown and 2 added, positions 3 and 4 are inserted.
         */
        void addItems(List<UsageItem> newItems) {
            int start = items.size();
            items.addAll(newItems);
            notifyItemRangeInserted(start, newItems.size());
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.usage_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            UsageItem item = items.get(position);
            holder.label.setText(item.getLabel());
            holder.wifiReceived.setText(item.getWifiReceived());
            holder.wifiSent.setText(item.getWifiSent());
            holder.wifiTotal.setText(item.getWifiTotal());
            holder.simOneReceived.setText(item.getSimOneReceived());
            holder.simOneSent.setText(item.getSimOneSent());
            holder.simOneTotal.setText(item.getSimOneTotal());
            // SIM two figures are set only for a dual SIM.
            holder.simTwoRow.setVisibility(item.getSimTwoTotal() != null ? View.VISIBLE : View.GONE);
            holder.simTwoReceived.setText(item.getSimTwoReceived());
            holder.simTwoSent.setText(item.getSimTwoSent());
            holder.simTwoTotal.setText(item.getSimTwoTotal());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {

        /**
         * The fields are final and found once per created row, then reused whenever the holder is
         * bound to another item.
         */
        final TextView label, wifiReceived, wifiSent, wifiTotal, simOneReceived, simOneSent,
                simOneTotal, simTwoReceived, simTwoSent, simTwoTotal;
        final View simTwoRow;

        RowHolder(View row) {
            super(row);
            label = row.findViewById(R.id.usageRowLabel);
            wifiReceived = row.findViewById(R.id.usageRowWifiReceived);
            wifiSent = row.findViewById(R.id.usageRowWifiSent);
            wifiTotal = row.findViewById(R.id.usageRowWifiTotal);
            simOneReceived = row.findViewById(R.id.usageRowSimOneReceived);
            simOneSent = row.findViewById(R.id.usageRowSimOneSent);
            simOneTotal = row.findViewById(R.id.usageRowSimOneTotal);
            simTwoRow = row.findViewById(R.id.usageRowSimTwo);
            simTwoReceived = row.findViewById(R.id.usageRowSimTwoReceived);
            simTwoSent = row.findViewById(R.id.usageRowSimTwoSent);
            simTwoTotal = row.findViewById(R.id.usageRowSimTwoTotal);
        }
    }
}
