/*
 * Runs MyTask against a local HttpServer and records each handler message as what:obj, expecting
 * the served body once and then a -1 message with null obj after the server stops.
 */
package kaixin1.diantai10;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

//本机HttpServer提供网页，记下handler收到的message
@RunWith(RobolectricTestRunner.class)
public class MyTaskTest
{
	private List<String> got = new ArrayList<>();

	private void run(String url) throws Exception
	{
		// Cleared so each run's assertion sees only that run's messages.
		got.clear();
		new MyTask(new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message m)
			{
				got.add(m.what + ":" + m.obj);
			}
		}).execute(url).get();
		// get() only waits for the task, and messages posted to the main looper reach
		// handleMessage only when Robolectric idles it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fetchesPageThenFails() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back for the URL.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x ->
		{
			byte[] b = "a\nb\n".getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
		run(url);
		assertEquals(List.of("0:a\nb\n"), got);
		s.stop(0);
		run(url);
		assertEquals(List.of("-1:null"), got);
	}
}
