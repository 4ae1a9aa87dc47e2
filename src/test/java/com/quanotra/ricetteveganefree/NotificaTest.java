/*
 * Checks the repeating daily alarm that menu schedules. With AlertRicetta "N", firing it produces
 * no notification. With "S", it notifies the first recipe returned by the recipe server, and that
 * notification opens the recipe-of-the-day list.
 */
package com.quanotra.ricetteveganefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily alert of the recipe of the day that menu sets. */
public class NotificaTest extends TestBase {

	@Test
	public void lAllarmeDiMenuNotificaLaRicettaDelGiornoSoloConAlertRicettaS() throws Exception {
		avviaServer();
		menu m = avvia(menu.class, new Intent());
		ShadowAlarmManager allarmi = shadowOf((AlarmManager) m.getSystemService(Context.ALARM_SERVICE));
		// menu schedules the alarm on start, so it exists before any firing.
		ShadowAlarmManager.ScheduledAlarm allarme = allarmi.getNextScheduledAlarm();
		assertNotNull(allarme);
		assertEquals(AlarmManager.INTERVAL_DAY, allarme.getIntervalMs());
		NotificationManager notifiche = (NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE);

		m.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE).edit().putString("AlertRicetta", "N").commit();
		// Fires the alarm's PendingIntent by hand instead of waiting a day.
		allarme.operation.send();
		// An absence cannot be waited for, so the looper is drained, the background work gets time
		// to finish, and the looper is drained again before counting.
		shadowOf(m.getMainLooper()).idle();
		Thread.sleep(300);
		shadowOf(m.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifiche).size());

		// The expected name is the first NOME the server gives for these arguments, the same
		// source as the recipe of the day.
		String oggi = XMLUtil.XMLfromString(XMLUtil.getRicetteNuoveXML("0", 5)).getElementsByTagName("NOME").item(0)
				.getTextContent();
		m.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE).edit().putString("AlertRicetta", "S").commit();
		allarme.operation.send();
		aspetta(() -> shadowOf(notifiche).size() == 1);
		// The notification is looked up under id 1.
		Notification notifica = shadowOf(notifiche).getNotification(1);
		assertTrue(notifica.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(" " + oggi));
		Intent apre = shadowOf(notifica.contentIntent).getSavedIntent();
		assertEquals(lista.class.getName(), apre.getComponent().getClassName());
		// Portata 4 is the same target as menu's recipe-of-the-day row.
		assertEquals(4, apre.getIntExtra("Portata", -1));
	}
}
