package network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import http.HttpInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance on one backend: the OAuth token interceptor on an OkHttp client, JSON
 * bodies through Gson and RxJava 3 return types. The base URL comes from a setting: the system
 * property that the constructor names, else the backend stand-in on this machine.
 */
public final class RetrofitProvider {
    /** Token endpoint (LoginService). */
    public static final String AUTH_URL = "link.auth.url";
    /** Link web services (LinkServices, LinkServicesOAuth, CreateAccountService). */
    public static final String SERVICES_URL = "link.services.url";
    /** Geocoding (GoogleApiLocationService). */
    public static final String GEOCODING_URL = "link.geocoding.url";

    public final Retrofit retrofit;

    public RetrofitProvider(Context context, String baseUrlSetting) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpInterceptor(context, baseUrl(SERVICES_URL)))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl(baseUrlSetting))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    /**
     * The base URL that the setting gives, ending in a slash as Retrofit needs.
     */
    public static String baseUrl(String setting) {
        String url = System.getProperty(setting);
        if (url == null || url.isEmpty()) {
            url = "http://localhost:8080/" + setting.substring("link.".length(), setting.length() - ".url".length());
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
