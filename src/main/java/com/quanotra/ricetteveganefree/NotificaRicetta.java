/*
 * Runs when the alarm's broadcast arrives. Unless AlertRicetta holds a value other than "S" (an
 * unset value counts as "S"), it asks the server in the background for course 5 recipes above id
 * 0. It then posts a notification with the first name found.
 */
package com.quanotra.ricetteveganefree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.w3c.dom.NodeList;

/** The daily alarm set by menu: with AlertRicetta "S" it posts the recipe of the day. */
public class NotificaRicetta extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		SharedPreferences settings = context.getSharedPreferences("RicetteSiciliane", Context.MODE_PRIVATE);
		if (!settings.getString("AlertRicetta", "S").equals("S"))
			return;
		// goAsync keeps the broadcast alive after onReceive returns. onPostExecute then releases
		// it with finish(), whether or not a name came back.
		final PendingResult risultato = goAsync();
		new AsyncTask<Void, Void, NodeList>() {
			@Override
			protected NodeList doInBackground(Void... v) {
				String strXML = XMLUtil.getRicetteNuoveXML("0", 5);
				return XMLUtil.XMLfromString(strXML).getElementsByTagName("NOME");
			}

			@Override
			protected void onPostExecute(NodeList nomi) {
				// No reply or invalid XML gives an empty node list, so no notification is posted.
				if (nomi.getLength() != 0)
					varie.creaNotifica(context, nomi.item(0).getTextContent());
				risultato.finish();
			}
		}.execute();
	}
}
