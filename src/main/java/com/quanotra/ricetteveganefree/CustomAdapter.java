/*
 * Base adapter for the app's lists. It inflates the given row layout only when the list offers no
 * recycled view, then passes each row and its item to the subclass's mostra to fill in.
 */
package com.quanotra.ricetteveganefree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/** Rows of a list in the given layout, each filled by mostra(). */
public abstract class CustomAdapter<T> extends ArrayAdapter<T> {
	private final int layout;

	public CustomAdapter(Context context, int layout, List<T> righe) {
		super(context, layout, righe);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds its previous item's values, so mostra must set every field
		// the row shows.
		View riga = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
		mostra(riga, getItem(position));
		return riga;
	}

	abstract void mostra(View riga, T elemento);
}
