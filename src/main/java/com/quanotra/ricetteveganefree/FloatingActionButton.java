/*
 * Builds a round image button and places it over an activity's content view. The Builder creates
 * the button and its 56 dp square layout params at once. The with methods change them, in any
 * order, and create() adds the button with those params. create() must therefore come after them,
 * and only once, because a view that already has a parent cannot be added again.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/** A round button over an activity's content, made by its Builder. */
public class FloatingActionButton extends ImageButton {

	public FloatingActionButton(Context context) {
		super(context);
	}

	public static class Builder {
		private final Activity activity;
		private final FloatingActionButton bottone;
		private final float densita;
		private final FrameLayout.LayoutParams params;

		public Builder(Activity activity) {
			this.activity = activity;
			bottone = new FloatingActionButton(activity);
			// A generated id does not clash with the layout's own ids, so the button can be told
			// apart from them.
			bottone.setId(View.generateViewId());
			// Density converts dp to pixels: at density 2, 56 dp becomes 112 px.
			densita = activity.getResources().getDisplayMetrics().density;
			params = new FrameLayout.LayoutParams((int) (56 * densita), (int) (56 * densita));
		}

		public Builder withDrawable(Drawable drawable) {
			bottone.setImageDrawable(drawable);
			return this;
		}

		public Builder withButtonColor(int colore) {
			ShapeDrawable cerchio = new ShapeDrawable(new OvalShape());
			cerchio.getPaint().setColor(colore);
			// The oval replaces the default background, so the button is drawn as a coloured
			// circle.
			bottone.setBackground(cerchio);
			return this;
		}

		public Builder withGravity(int gravity) {
			params.gravity = gravity;
			return this;
		}

		/** Margins in dp. */
		public Builder withMargins(int sinistra, int sopra, int destra, int sotto) {
			// Each margin is multiplied by density and truncated to an int: 16 dp at density 1.5
			// gives 24 px.
			params.setMargins((int) (sinistra * densita), (int) (sopra * densita), (int) (destra * densita),
					(int) (sotto * densita));
			return this;
		}

		/** Adds the button over the activity's content and returns it. */
		public FloatingActionButton create() {
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(bottone, params);
			return bottone;
		}
	}
}
