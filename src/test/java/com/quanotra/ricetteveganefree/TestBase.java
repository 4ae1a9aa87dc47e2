package com.quanotra.ricetteveganefree;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.ServerRicette;

/** Shared by the tests: the stand-in recipe server, screens started as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
	HttpServer server;
	final List<ActivityController<?>> aperte = new ArrayList<>();

	@After
	public void chiudi() {
		for (ActivityController<?> c : aperte)
			c.pause().stop().destroy();
		fermaServer();
	}

	void avviaServer() throws Exception {
		server = ServerRicette.avvia(0, "stubs/server/ricette.txt");
		XMLUtil.urlServer = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	void fermaServer() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	<T extends Activity> T avvia(Class<T> classe, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(classe, intent).setup();
		aperte.add(c);
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	/** a comes back to the front, as when the screen it opened closes. */
	void torna(Activity a) {
		for (ActivityController<?> c : aperte)
			if (c.get() == a)
				c.pause().stop().restart().resume();
	}

	/** Starts the screen that da asked for last, waiting for it when a task asks. */
	Activity segui(Activity da) throws Exception {
		Intent[] intent = new Intent[1];
		aspetta(() -> (intent[0] = shadowOf(da).getNextStartedActivity()) != null);
		return avvia(Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class), intent[0]);
	}

	/** Taps row posizione of the list and starts what it opens. */
	Activity tocca(Activity a, ListView lista, int posizione) throws Exception {
		lista.performItemClick(lista.getAdapter().getView(posizione, null, lista), posizione, posizione);
		return segui(a);
	}

	/** Runs the main looper until fatto holds; AsyncTasks run on threads of their own. */
	static void aspetta(BooleanSupplier fatto) throws InterruptedException {
		long fine = System.currentTimeMillis() + 10000;
		while (!fatto.getAsBoolean()) {
			if (System.currentTimeMillis() > fine)
				throw new AssertionError("tempo scaduto");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The view that a screen made in code shows. */
	static View contenuto(Activity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String testo(Activity a, int id) {
		TextView tv = a.findViewById(id);
		assertNotNull(tv);
		return tv.getText().toString();
	}
}
