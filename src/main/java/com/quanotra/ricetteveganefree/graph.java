/*
 * Draws the logged weights as blue points joined by lines, and the goal weight as a red horizontal
 * line. onCreate copies the weights into an array, oldest first, and closes the database. Grafico
 * scales both axes inside a 20 px margin when it draws, so the plot follows the view's current
 * size.
 */
package com.quanotra.ricetteveganefree;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

/** The logged weights in order of date, and the goal weight as a line across them. */
public class graph extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DBPeso dbHelper = new DBPeso(this);
		dbHelper.open();
		Cursor c = dbHelper.getAllPesi();
		float[] pesi = new float[c.getCount()];
		while (c.moveToNext())
			pesi[c.getPosition()] = c.getFloat(1);
		c.close();
		dbHelper.close();
		setContentView(new Grafico(this, pesi, varie.getPO(this)));
	}

	static class Grafico extends View {
		final float[] pesi;
		final float obiettivo;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Grafico(Context context, float[] pesi, float obiettivo) {
			super(context);
			this.pesi = pesi;
			this.obiettivo = obiettivo;
			paint.setStrokeWidth(4);
		}

		float x(int i) {
			// Points are spread evenly across the width. With 3 weights on a 440 px view they fall
			// at 20, 220 and 420. A single weight sits at the left margin, because the divisor is
			// kept at least 1.
			return 20 + (getWidth() - 40) * i / (float) Math.max(pesi.length - 1, 1);
		}

		float y(float peso, float min, float max) {
			// The highest value maps to the top margin and the lowest to the bottom one. A range
			// smaller than 1 is divided by 1, so identical weights do not divide by zero.
			return 20 + (getHeight() - 40) * (max - peso) / Math.max(max - min, 1);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Starting the range from the goal keeps the red line inside the plot, even when every
			// weight is above or below it.
			float min = obiettivo, max = obiettivo;
			for (float peso : pesi) {
				min = Math.min(min, peso);
				max = Math.max(max, peso);
			}
			paint.setColor(Color.RED);
			canvas.drawLine(20, y(obiettivo, min, max), getWidth() - 20, y(obiettivo, min, max), paint);
			paint.setColor(Color.BLUE);
			for (int i = 0; i < pesi.length; i++) {
				canvas.drawCircle(x(i), y(pesi[i], min, max), 6, paint);
				if (i > 0)
					canvas.drawLine(x(i - 1), y(pesi[i - 1], min, max), x(i), y(pesi[i], min, max), paint);
			}
		}
	}
}
