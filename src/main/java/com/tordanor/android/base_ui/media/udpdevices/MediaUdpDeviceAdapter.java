/*
 * Feeds a RecyclerView with a list of DeviceInfo entries, each shown as a single text row with the
 * device name. It reuses the mobile track row layout and its text view id. The caller supplies
 * both the device list and the click listener through public fields. onCreateViewHolder finds the
 * row's text view once, and onBindViewHolder sets the name, a fixed text style and the listener on
 * each bind.
 */
package com.tordanor.android.base_ui.media.udpdevices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.net11tvplayer.android.R;
import com.tordanor.android.base_core.domain.udp.DeviceInfo;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class MediaUdpDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list of DeviceInfo in display order; getItemCount reads its size directly, so it must be
     * assigned before the RecyclerView queries the adapter.
     */
    public ArrayList list;

    /**
     * The same listener goes on every row's text view, and it receives the clicked view, not a
     * position.
     */
    public View.OnClickListener onDeviceSelected;

    public final int getItemCount() {
        return this.list.size();
    }

    /**
     * Only MobileUdpDeviceViewHolder is bound, which is the only holder type onCreateViewHolder
     * creates.
     */
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MobileUdpDeviceViewHolder) {
            MobileUdpDeviceViewHolder deviceViewHolder = (MobileUdpDeviceViewHolder) holder;
            Object item = this.list.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            DeviceInfo device = (DeviceInfo) item;
            deviceViewHolder.device = device;
            TextView textView = deviceViewHolder.textView;
            textView.setText((CharSequence) device.getDeviceName());

            // Unit 0 is pixels, matching getDimension; every row gets the same size and regular
            // font, with no selected styling.
            textView.setTextSize(0, textView.getContext().getResources().getDimension(R.dimen.test_size_10sp));
            textView.setTypeface(ResourcesCompat.getFont(deviceViewHolder.itemView.getContext(), R.font.ibmplexsans_regular));
            textView.setOnClickListener(this.onDeviceSelected);
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates the mobile track row layout and looks up its text view id, so changes to that
        // layout affect device rows too.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_tracks_item_view, parent, false);
        Intrinsics.checkNotNull(view);
        MobileUdpDeviceViewHolder holder = new MobileUdpDeviceViewHolder(view);
        View textViewCandidate = holder.itemView.findViewById(R.id.mobile_tracks_text_view);
        Intrinsics.checkNotNullExpressionValue(textViewCandidate, "findViewById(...)");
        TextView textView = (TextView) textViewCandidate;
        holder.textView = textView;
        return holder;
    }
}
