/*
 * Every call goes straight to android.app.Notification.Builder, so unlike the support library's
 * Builder it does no compatibility work for older API levels.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the support library's NotificationCompat (no served jar has build()): the Builder
 * hands every call on to android.app.Notification.Builder.
 */
public class NotificationCompat {
	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setContentTitle(CharSequence titolo) {
			builder.setContentTitle(titolo);
			return this;
		}

		public Builder setContentText(CharSequence testo) {
			builder.setContentText(testo);
			return this;
		}

		public Builder setTicker(CharSequence ticker) {
			builder.setTicker(ticker);
			return this;
		}

		public Builder setWhen(long quando) {
			builder.setWhen(quando);
			return this;
		}

		public Builder setSmallIcon(int icona) {
			builder.setSmallIcon(icona);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}
}
