package http;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the signed-in user's OAuth token to every request. The token is read from the default
 * shared preferences at each request, where sign-in and the token refresh store it, so a request
 * that is resubscribed after a refresh carries the new token.
 * Absolute endpoints that the web service interfaces name on the services host are sent to the
 * services base URL that the settings give.
 */
public final class HttpInterceptor implements Interceptor {
    public static final String SERVICES_HOST = "services.example";

    public final SharedPreferences preferences;
    public final HttpUrl servicesUrl;

    public HttpInterceptor(Context context, String servicesBaseUrl) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.servicesUrl = HttpUrl.get(servicesBaseUrl);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        HttpUrl url = request.url();
        if (SERVICES_HOST.equals(url.host())) {
            builder.url(url.newBuilder()
                    .scheme(servicesUrl.scheme())
                    .host(servicesUrl.host())
                    .port(servicesUrl.port())
                    .build());
        }
        String accessToken = preferences.getString("access_token", null);
        if (accessToken != null) {
            String tokenType = preferences.getString("token_type", null);
            builder.header("Authorization", (tokenType == null || tokenType.isEmpty() ? "Bearer" : tokenType) + " " + accessToken);
        }
        return chain.proceed(builder.build());
    }
}
