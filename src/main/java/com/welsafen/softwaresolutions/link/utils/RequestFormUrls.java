package com.welsafen.softwaresolutions.link.utils;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the locale-aware request-form and request-information-form URLs.
 *
 * The language is taken from the second path segment of the given page URL and
 * selects the localized page slug that is appended to the URL, together with the
 * {@code ?productid=<product id>&source=<source>} query string.
 */
public abstract class RequestFormUrls {

    /**
     * Per-language page slug for the Request Information form.
     */
    public static final Map<String, String> informationFormSlugs;

    /**
     * Per-language page slug for the Request (Tool) form.
     */
    public static final Map<String, String> requestFormSlugs;

    static {
        // Both tables use the same language keys. A language missing from a table falls back to
        // the English slug in the builders. Several languages deliberately map to the English
        // slug.
        HashMap<String, String> informationSlugs = new HashMap<>();
        HashMap<String, String> requestSlugs = new HashMap<>();
        informationSlugs.put("en", "request-information-form");
        requestSlugs.put("en", "request-form");
        informationSlugs.put("fr", "formulaire-de-demande-information");
        requestSlugs.put("fr", "formulaire-de-demande");
        informationSlugs.put("de", "informationen-anfordern-formular");
        requestSlugs.put("de", "anfrageformular");
        informationSlugs.put("es", "formulario-de-solicitud-de-informacion");
        requestSlugs.put("es", "formulario-de-solicitud");
        informationSlugs.put("it", "modulo-di-richiesta-informazioni");
        requestSlugs.put("it", "modulo-di-richiesta");
        informationSlugs.put("nl", "om-informatie-verzoeken-formulier");
        requestSlugs.put("nl", "aanvraagformulier");
        informationSlugs.put("pl", "formularz-informacji-zapytanie");
        requestSlugs.put("pl", "formularz-zapytania");
        informationSlugs.put("da", "anmodning-oplysningsskema");
        requestSlugs.put("da", "anmodningsformular");
        informationSlugs.put("ro", "formular-de-cereti-de-informatii");
        requestSlugs.put("ro", "formular-de-cerere");
        informationSlugs.put("fi", "tietopyyntolomakkeemme");
        requestSlugs.put("fi", "pyynto-lomake");
        informationSlugs.put("sv", "begar-information-formular");
        requestSlugs.put("sv", "begaran-formular");
        informationSlugs.put("no", "be-om-informasjon-skjema");
        requestSlugs.put("no", "forespoerselsskjema");
        informationSlugs.put("ko", "request-information-form");
        requestSlugs.put("ko", "request-form");
        informationSlugs.put("zh", "request-information-form");
        requestSlugs.put("zh", "request-form");
        informationSlugs.put("ru", "request-information-form");
        requestSlugs.put("ru", "zaprosit--demonstratsiyu");
        informationSlugs.put("ja", "request-information-form");
        requestSlugs.put("ja", "request-form");
        informationSlugs.put("th", "request-information-form");
        requestSlugs.put("th", "request-form");
        informationSlugs.put("tr", "bilgi-isteyin-formu");
        requestSlugs.put("tr", "request-form");
        // The tables are wrapped as unmodifiable so callers cannot alter these shared statics. A
        // put through either map throws UnsupportedOperationException.
        informationFormSlugs = Collections.unmodifiableMap(informationSlugs);
        requestFormSlugs = Collections.unmodifiableMap(requestSlugs);
    }

    /**
     * Copies the first two path segments (the locale prefix) of the source URL
     * into the builder.
     */
    public static void copyLeadingPathSegments(Uri source, Uri.Builder builder) {
        // Copies zero, one or two segments, depending on how many exist. For example, a path
        // "/us/fr/tools/x" contributes "us" and "fr", and the later segments are dropped.
        List<String> segments = source.getPathSegments();
        if (segments.size() >= 1) {
            builder.appendPath(segments.get(0));
        }
        if (segments.size() >= 2) {
            builder.appendPath(segments.get(1));
        }
    }

    /** The request-information form of a product, as the support library's button opens it. */
    public static String getSupportUrl(int productId, String pageUrl) {
        return buildRequestInformationFormUrl(productId, pageUrl);
    }

    /** The request-a-demo form of a product, as the support library's button opens it. */
    public static String getRequestFormUrl(int productId, String pageUrl) {
        return buildRequestFormUrl(productId, pageUrl);
    }

    /**
     * Builds the locale-selected request-form URL for the given product.
     *
     * @param productId the value of the {@code productid} query parameter.
     * @param pageUrl page URL whose scheme, host and locale path are reused.
     */
    public static String buildRequestFormUrl(int productId, String pageUrl) {
        Uri base = Uri.parse(pageUrl);
        List<String> segments = base.getPathSegments();
        // The language is the second path segment, lowercased with Locale.ROOT so that "FR"
        // matches "fr" whatever the device locale. A path with fewer than two segments means "en".
        // For example, "/us/de/products" selects "anfrageformular".
        String lang = segments.size() >= 2 ? segments.get(1).toLowerCase(Locale.ROOT) : "en";
        String slug = requestFormSlugs.get(lang);
        // An unknown language code falls back to the English slug rather than producing a null
        // path segment.
        String pageSlug = slug == null ? "request-form" : slug;
        // A page URL without a scheme gets https. The authority is copied as parsed, so a relative
        // URL yields no host.
        Uri.Builder builder = new Uri.Builder()
                .scheme(base.getScheme() != null ? base.getScheme() : "https")
                .authority(base.getAuthority());
        // The locale prefix must be appended before the slug so the path becomes
        // /<first>/<second>/<slug>. The page's own query is not carried over.
        copyLeadingPathSegments(base, builder);
        // productid is written in decimal. For example, 42 gives "productid=42". The builder
        // encodes both query values.
        builder.appendPath(pageSlug)
                .appendQueryParameter("productid", String.valueOf(productId))
                .appendQueryParameter("source", "AcmeConnect");
        return builder.build().toString();
    }

    /**
     * Builds the locale-selected request-information-form URL for the given product.
     *
     * @param productId the value of the {@code productid} query parameter.
     * @param pageUrl page URL whose scheme, host and locale path are reused.
     */
    public static String buildRequestInformationFormUrl(int productId, String pageUrl) {
        Uri base = Uri.parse(pageUrl);
        List<String> segments = base.getPathSegments();
        // Same language rule as the request form: second path segment lowercased, otherwise "en".
        String lang = segments.size() >= 2 ? segments.get(1).toLowerCase(Locale.ROOT) : "en";
        String slug = informationFormSlugs.get(lang);
        // An unknown language falls back to the English information-form slug.
        String pageSlug = slug == null ? "request-information-form" : slug;
        Uri.Builder builder = new Uri.Builder()
                .scheme(base.getScheme() != null ? base.getScheme() : "https")
                .authority(base.getAuthority());
        // The prefix goes before the slug, as in buildRequestFormUrl.
        copyLeadingPathSegments(base, builder);
        builder.appendPath(pageSlug)
                .appendQueryParameter("productid", String.valueOf(productId))
                .appendQueryParameter("source", "AcmeConnect");
        return builder.build().toString();
    }
}
