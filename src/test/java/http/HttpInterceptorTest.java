/*
 * Robolectric tests that run requests through an OkHttpClient with HttpInterceptor ahead of a
 * recording interceptor. They check two things about the requests that would go out: the
 * Authorization header built from the token stored in default shared preferences at the time of
 * each call, and the rewrite of an absolute api/v4 URL onto the services setting.
 */
package http;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpInterceptorTest {

	/**
	 * JUnit makes a new instance for each test, so this list starts empty in each one.
	 */
	private final List<Request> sent = new ArrayList<>();

	private OkHttpClient client(Application application) {
		// The second interceptor stands where the network would be and records what is sent.
		return new OkHttpClient.Builder()
				.addInterceptor(new HttpInterceptor(application, "http://localhost:8080/services/"))
				.addInterceptor(chain -> {
					sent.add(chain.request());
					return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
							.code(200).message("OK").body(ResponseBody.create("{}", null)).build();
				})
				.build();
	}

	/**
	 * execute() runs the interceptor chain synchronously, so the request is recorded in sent
	 * before this returns; close() releases the response.
	 */
	private void call(OkHttpClient client, String url) throws IOException {
		client.newCall(new Request.Builder().url(url).build()).execute().close();
	}

	@Test
	public void eachRequestCarriesTheTokenStoredAtThatTime() throws IOException {
		Application application = RuntimeEnvironment.getApplication();
		OkHttpClient client = client(application);

		call(client, "http://localhost:8080/services/my-account");
		PreferenceManager.getDefaultSharedPreferences(application).edit()
				.putString("access_token", "first").putString("token_type", "bearer").commit();
		call(client, "http://localhost:8080/services/my-account");
		// A token refresh stores the new token; the retried request must carry it.
		PreferenceManager.getDefaultSharedPreferences(application).edit()
				.putString("access_token", "second").commit();
		call(client, "http://localhost:8080/services/my-account");

		// The first call ran with nothing stored. The third shows that the token_type stored with
		// the first token still applies after only access_token changes.
		assertEquals(null, sent.get(0).header("Authorization"));
		assertEquals("bearer first", sent.get(1).header("Authorization"));
		assertEquals("bearer second", sent.get(2).header("Authorization"));
	}

	@Test
	public void absoluteServicesEndpointsGoToTheServicesSetting() throws IOException {
		call(client(RuntimeEnvironment.getApplication()),
				"https://services.example/api/v4/service-centers?page=1");

		// Scheme, host and port come from the services setting, while the api/v4 path and query
		// are kept.
		assertEquals("http://localhost:8080/api/v4/service-centers?page=1", sent.get(0).url().toString());
	}
}
