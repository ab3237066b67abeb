package com.dralefen.slidelist;

import android.app.ListFragment;
import android.widget.CursorAdapter;
import android.widget.ListAdapter;

/**
 * A list screen whose rows come from a database cursor. The cursor of a list is closed once a new
 * list has replaced it, and when the screen's view goes.
 */
public class CursorListFragment extends ListFragment {

    @Override
    public void setListAdapter(ListAdapter newAdapter) {
        ListAdapter old = getListAdapter();
        // The old cursor is closed only after the new adapter is in place, so the list never reads
        // a closed cursor. Every adapter set here must be a CursorAdapter.
        super.setListAdapter(newAdapter);
        if (old != null) ((CursorAdapter) old).getCursor().close();
    }

    @Override
    public void onDestroyView() {
        // Setting null closes the last cursor before the view goes.
        setListAdapter(null);
        super.onDestroyView();
    }
}
