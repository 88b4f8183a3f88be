/*
 * Feeds a RecyclerView with a list of selectable media tracks, one row per Track showing its
 * caption and, when present, its language. loadTracks replaces the whole list and refreshes every
 * row. For subtitle (TEXT) tracks it first puts a synthetic off entry at the top, marked selected
 * when no real track is. onCreateViewHolder picks the TV or mobile row layout from isTv, and
 * onBindViewHolder fills whichever holder type it gets, attaching the same click listener to each
 * row.
 */
package com.tordanor.android.base_ui.media.subtitles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.net11tvplayer.android.R;
import com.tordanor.android.base_core.domain.media.Track;
import com.tordanor.android.base_core.domain.media.TrackType;
import com.tordanor.android.base_core.qa.SPlog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MediaTracksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One listener instance is attached to the text view of every row, in both holder types, and
     * is attached again on each bind; it receives the clicked TextView, not an adapter position.
     */
    public final View.OnClickListener onTrackSelected;
    public final boolean isTv;
    /**
     * May be null; onCreateViewHolder sets it only on the item view of TV rows, so mobile rows do
     * not get it.
     */
    @Nullable
    public final View.OnKeyListener onKeyListener;
    /**
     * When non-null, replaces the caption of the off entry that loadTracks adds for TEXT tracks;
     * when null, the OffSubtitlesTrack keeps its own caption.
     */
    @Nullable
    public final String offCaptionArg;

    /**
     * Raw list of Track objects in display order; adapter positions index straight into it, so
     * every read casts the element back to Track.
     */
    public final ArrayList list;

    public MediaTracksAdapter(@NonNull View.OnClickListener onTrackSelected, @Nullable View.OnKeyListener onKeyListener, @Nullable String offCaptionArg) {
        this.onTrackSelected = onTrackSelected;
        this.isTv = false;
        this.onKeyListener = onKeyListener;
        this.offCaptionArg = offCaptionArg;
        this.list = new ArrayList();
    }

    public final int getItemCount() {
        return this.list.size();
    }

    /**
     * A null or empty tracks list leaves the adapter empty. Example: TEXT with [English
     * unselected, French unselected] gives three rows: the off entry first and selected, then
     * English and French in the given order. The same input with French selected gives an
     * unselected off entry. Types other than TEXT get the tracks as given, with no extra row.
     */
    public final void loadTracks(@Nullable List tracks, @NonNull TrackType trackType) {
        this.list.clear();
        Collection trackCollection = (Collection) tracks;
        if (!(trackCollection == null || trackCollection.isEmpty())) {
            if (Intrinsics.areEqual(trackType, TrackType.TEXT)) {
                OffSubtitlesTrack track = new OffSubtitlesTrack();
                String offCaption = this.offCaptionArg;
                if (offCaption != null) {
                    track.offCaption = offCaption;
                }

                Iterable trackIterable = ((Iterable) tracks);
                boolean anySelected;
                // Searches for the first selected track and stops there; anySelected ends false
                // when the iterator runs out without finding one.
                if (trackIterable instanceof Collection && ((Collection) trackIterable).isEmpty()) {
                    anySelected = false;
                } else {
                    Iterator iterator = trackIterable.iterator();
                    Track current;

                    do {
                        if (!iterator.hasNext()) {
                            anySelected = false;
                            break;
                        }

                        current = (Track) iterator.next();
                    } while (!(anySelected = current.isSelected()));
                }

                // The "off" entry is selected only when no real subtitle track is
                track.isSelected = !anySelected;
                // Index 0 puts the off entry above the real tracks, which addAll then appends
                // after it.
                this.list.add(0, track);
            }

            this.list.addAll((Collection) tracks);
            int i = 0;

            // Logs each row's caption and selected flag, including the off entry, once the list
            // has been rebuilt.
            for (int size = this.list.size(); i < size; ++i) {
                SPlog.INSTANCE.d("Track", " list[" + i + "] " + ((Track) this.list.get(i)).getCaption() + " " + ((Track) this.list.get(i)).isSelected() + " ");
            }
        }

        // Runs even when the list was cleared to empty, so rows from a previous load disappear.
        this.notifyDataSetChanged();
    }

    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MobileTracksViewHolder) {
            MobileTracksViewHolder mobileTracksViewHolder = (MobileTracksViewHolder) holder;
            Object item = this.list.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            Track track = (Track) item;
            mobileTracksViewHolder.track = track;
            String trackText;
            // Builds the label: caption "English" with language "en" gives "English (en)", and a
            // null language shows only the caption.
            if (track.getLanguage() != null) {
                trackText = track.getCaption() + " (" + track.getLanguage() + ")";
            } else {
                trackText = track.getCaption();
            }

            TextView textView = mobileTracksViewHolder.textView;
            textView.setText((CharSequence) trackText);
            // Sets the view's selected state, so state-list resources on the row can restyle it.
            textView.setSelected(track.isSelected());
            // Size unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning
            // pixels. The selected row gets the sub-header dimension and semibold font; every
            // other row gets the body dimension and regular font.
            if (track.isSelected()) {
                textView.setTextSize(0, textView.getContext().getResources().getDimension(R.dimen.sub_header_18px_18sp));
                textView.setTypeface(ResourcesCompat.getFont(mobileTracksViewHolder.itemView.getContext(), R.font.ibmplexsans_semibold));
            } else {
                textView.setTextSize(0, textView.getContext().getResources().getDimension(R.dimen.body_14px_14sp));
                textView.setTypeface(ResourcesCompat.getFont(mobileTracksViewHolder.itemView.getContext(), R.font.ibmplexsans_regular));
            }

            textView.setOnClickListener(this.onTrackSelected);
        } else if (holder instanceof TvTracksViewHolder) {
            TvTracksViewHolder tvTracksViewHolder = (TvTracksViewHolder) holder;
            Object item = this.list.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            Track track = (Track) item;
            tvTracksViewHolder.track = track;
            String trackText;
            if (track.getLanguage() != null) {
                trackText = track.getCaption() + " (" + track.getLanguage() + ")";
            } else {
                trackText = track.getCaption();
            }

            TextView textView = tvTracksViewHolder.textView;
            textView.setText((CharSequence) trackText);
            textView.setSelected(track.isSelected());
            textView.setOnClickListener(this.onTrackSelected);
        }
    }

    /**
     * The view type argument is not consulted; isTv alone picks the layout and holder. The row's
     * text view is looked up once here rather than on every bind.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder holder;
        if (this.isTv) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_tracks_item_view, parent, false);
            Intrinsics.checkNotNull(view);
            TvTracksViewHolder tvTracksViewHolder = new TvTracksViewHolder(view);
            holder = tvTracksViewHolder;
            View textViewCandidate = holder.itemView.findViewById(R.id.tv_tracks_text_view);
            Intrinsics.checkNotNullExpressionValue(textViewCandidate, "findViewById(...)");
            TextView textView = (TextView) textViewCandidate;
            tvTracksViewHolder.textView = textView;
            // The key listener goes on the row's item view, not on the text view that receives the
            // click listener.
            holder.itemView.setOnKeyListener(this.onKeyListener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_tracks_item_view, parent, false);
            Intrinsics.checkNotNull(view);
            MobileTracksViewHolder mobileTracksViewHolder = new MobileTracksViewHolder(view);
            holder = mobileTracksViewHolder;
            View textViewCandidate = holder.itemView.findViewById(R.id.mobile_tracks_text_view);
            Intrinsics.checkNotNullExpressionValue(textViewCandidate, "findViewById(...)");
            TextView textView = (TextView) textViewCandidate;
            mobileTracksViewHolder.textView = textView;
        }

        return holder;
    }

}
