package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the backend stand-in (see Backend): the catalogue that the app only reads (products, product categories,
 * a product's related apps, videos, support documents and ordering information, service center categories and
 * service centers), each account's notifications, and the geocoding of the places the server holds. Everything
 * starts empty; a test's own call puts records in through the put and add methods below, in the JSON shape the
 * services answer with, and the routes answer from what is held, filtered by the query the app sends.
 */
public final class CatalogRoutes {
    /** A notification's display_status: not read yet, and read (PATCH notifications). */
    public static final int NOT_READ = 1;
    public static final int READ = 2;
    private static final double EARTH_RADIUS_KM = 6371.0088;
    private static final double KM_PER_MILE = 1.609344;

    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> productCategories = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> relatedApps = new HashMap<>();
    private final Map<Integer, List<JsonObject>> videos = new HashMap<>();
    private final Map<Integer, List<JsonObject>> supportDocuments = new HashMap<>();
    private final Map<Integer, JsonObject> orderingInformation = new HashMap<>();
    private final Map<Integer, JsonObject> serviceCenterCategories = new LinkedHashMap<>();
    private final List<ServiceCenter> serviceCenters = new ArrayList<>();
    private final Map<String, List<JsonObject>> notifications = new HashMap<>();
    private final List<JsonObject> places = new ArrayList<>();
    private final Backend backend;

    private CatalogRoutes(Backend backend) {
        this.backend = backend;
    }

    /** A service center with the ids of the products and service center categories it services. */
    private static final class ServiceCenter {
        final JsonObject record;
        final Set<String> serviced = new HashSet<>();

        ServiceCenter(JsonObject record) {
            this.record = record;
        }
    }

    /** The catalogue of a started backend. */
    public static CatalogRoutes of(Backend backend) {
        return backend.catalogue;
    }

    static void register(Backend backend) {
        CatalogRoutes catalogue = new CatalogRoutes(backend);
        backend.catalogue = catalogue;
        // LinkServices: "products" is both the relative endpoint and the absolute api/v4 one.
        backend.route("GET", "products", false, catalogue::products);
        backend.route("GET", "product-categories", false, catalogue::productCategories);
        backend.route("GET", "products/{product_id}/related-apps", false,
                call -> catalogue.ofProduct(call, "related_apps", catalogue.relatedApps));
        backend.route("GET", "products/{product_id}/videos", false,
                call -> catalogue.ofProduct(call, "product_videos", catalogue.videos));
        backend.route("GET", "products/{product_id}/support-documents", false,
                call -> catalogue.ofProduct(call, "product_support_documents", catalogue.supportDocuments));
        backend.route("GET", "products/{product_id}/ordering-information", false, catalogue::orderingInformation);
        backend.route("GET", "picklists/service-center-categories", false, catalogue::serviceCenterCategories);
        backend.route("GET", "service-centers", false, catalogue::serviceCenters);
        // LinkServicesOAuth
        backend.route("GET", "notifications", true, catalogue::notifications);
        backend.route("PATCH", "notifications", true, catalogue::markNotifications);
        // GoogleApiLocationService: an address or a latlng
        backend.route("GET", "maps/api/geocode/json", false, catalogue::geocode);
    }

    /**
     * Puts a product (ProductDTO's JSON: id, category_id, product_name, active, ...) in, or replaces the one with its
     * id. The server stamps its reference_date, the paging cursor of the product sync, and date_modified unless given.
     */
    public synchronized JsonObject putProduct(JsonObject product) {
        JsonObject record = product.deepCopy();
        record.addProperty("reference_date", stamp());
        if (!record.has("date_modified")) {
            record.addProperty("date_modified", record.get("reference_date").getAsString());
        }
        products.put(record.get("id").getAsInt(), record);
        return record;
    }

    /** Adds what the catalogue knows of a registration's product (its name, category and category name) to it. */
    synchronized void describeRegistration(JsonObject registration) {
        JsonObject product = registration.has("product_id") ? products.get(registration.get("product_id").getAsInt()) : null;
        if (product == null) {
            return;
        }
        registration.add("product_name", product.get("product_name"));
        if (product.has("category_id")) {
            registration.add("category_id", product.get("category_id"));
            JsonObject category = productCategories.get(product.get("category_id").getAsInt());
            if (category != null) {
                registration.add("category_name", category.get("category_name"));
            }
        }
    }

    /** Puts a product category (ProductCategoryDTO's JSON) in, or replaces the one with its id. */
    public synchronized JsonObject putProductCategory(JsonObject category) {
        JsonObject record = category.deepCopy();
        if (!record.has("date_modified")) {
            record.addProperty("date_modified", stamp());
        }
        productCategories.put(record.get("id").getAsInt(), record);
        return record;
    }

    /** Adds a related app (RelatedAppsDTO's JSON) to a product; the product's related_apps list it from then on. */
    public synchronized void addRelatedApp(int productId, JsonObject app) {
        relatedApps.computeIfAbsent(productId, id -> new ArrayList<>()).add(app.deepCopy());
        if (products.containsKey(productId)) {
            products.get(productId).addProperty("reference_date", stamp());
        }
    }

    /** Adds a video (VideosDTO's JSON) to a product. */
    public synchronized void addVideo(int productId, JsonObject video) {
        videos.computeIfAbsent(productId, id -> new ArrayList<>()).add(video.deepCopy());
    }

    /** Adds a support document (SupportDocumentDTO's JSON) to a product. */
    public synchronized void addSupportDocument(int productId, JsonObject document) {
        supportDocuments.computeIfAbsent(productId, id -> new ArrayList<>()).add(document.deepCopy());
    }

    /** Sets a product's ordering information (OrderingInformationDTO's JSON: its tables). */
    public synchronized void putOrderingInformation(int productId, JsonObject information) {
        orderingInformation.put(productId, information.deepCopy());
    }

    /** Puts a service center category (ServiceCenterProductCategoryDTO's JSON) in, or replaces the one with its id. */
    public synchronized void putServiceCenterCategory(JsonObject category) {
        serviceCenterCategories.put(category.get("id").getAsInt(), category.deepCopy());
    }

    /**
     * Adds a service center (ServiceCenterDTO's JSON, with its latitude and longitude) that services the products and
     * service center categories of the given ids.
     */
    public synchronized void addServiceCenter(JsonObject center, int... serviced) {
        ServiceCenter serviceCenter = new ServiceCenter(center.deepCopy());
        for (int id : serviced) {
            serviceCenter.serviced.add(String.valueOf(id));
        }
        serviceCenters.add(serviceCenter);
    }

    /**
     * Adds a notification (NotificationDto's JSON) for the account's e-mail address; the server gives it an id, its
     * date_created and display_status NOT_READ unless given.
     */
    public synchronized JsonObject addNotification(String account, JsonObject notification) {
        JsonObject record = notification.deepCopy();
        if (!record.has("id")) {
            record.addProperty("id", UUID.randomUUID().toString());
        }
        if (!record.has("date_created")) {
            record.addProperty("date_created", stamp());
        }
        if (!record.has("display_status")) {
            record.addProperty("display_status", NOT_READ);
        }
        notifications.computeIfAbsent(account, a -> new ArrayList<>()).add(record);
        return record;
    }

    /**
     * Adds a place that the geocoding finds by its address and answers for the points near it: a geocoding result
     * with the locality, region (administrative_area_level_1) and country that are given, and its location.
     */
    public synchronized JsonObject addPlace(double latitude, double longitude, String locality, String region,
            String country) {
        JsonObject place = new JsonObject();
        JsonArray components = new JsonArray();
        List<String> names = new ArrayList<>();
        String[][] parts = {{locality, "locality"}, {region, "administrative_area_level_1"}, {country, "country"}};
        for (String[] part : parts) {
            if (part[0] != null) {
                JsonObject component = new JsonObject();
                component.addProperty("long_name", part[0]);
                component.addProperty("short_name", part[0]);
                JsonArray types = new JsonArray();
                types.add(part[1]);
                types.add("political");
                component.add("types", types);
                components.add(component);
                names.add(part[0]);
            }
        }
        place.add("address_components", components);
        place.addProperty("formatted_address", String.join(", ", names));
        JsonObject location = new JsonObject();
        location.addProperty("lat", latitude);
        location.addProperty("lng", longitude);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        place.add("geometry", geometry);
        places.add(place);
        return place;
    }

    /** The products page: active_only, start_date, the reference cursor (the products after it), page_size, page. */
    private synchronized Object products(Backend.Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products.values()) {
            if (shown(product, call.query)) {
                found.add(withRelatedApps(product));
            }
        }
        found.sort(Comparator.comparing((JsonObject product) -> instant(product.get("reference_date").getAsString()))
                .thenComparingInt(product -> product.get("id").getAsInt()));
        String referenceId = call.query.get("reference_id");
        String referenceDate = call.query.get("reference_date");
        if (referenceId != null && referenceDate != null) {
            Instant date = instant(referenceDate);
            int id = Integer.parseInt(referenceId);
            found.removeIf(product -> {
                int order = instant(product.get("reference_date").getAsString()).compareTo(date);
                return order < 0 || order == 0 && product.get("id").getAsInt() <= id;
            });
        }
        return answer("products_for_culture", Backend.page(found, call.query));
    }

    private synchronized Object productCategories(Backend.Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject category : productCategories.values()) {
            if (shown(category, call.query)) {
                found.add(category);
            }
        }
        found.sort(Comparator.comparingInt(category -> category.get("id").getAsInt()));
        return answer("product_categories", Backend.page(found, call.query));
    }

    /** A product's list under the key its DTO reads; a product the catalogue doesn't hold is not found. */
    private synchronized Object ofProduct(Backend.Call call, String key, Map<Integer, List<JsonObject>> lists) {
        int productId = Integer.parseInt(call.path.get("product_id"));
        if (!products.containsKey(productId)) {
            return new Backend.Reply(404, null);
        }
        return answer(key, lists.getOrDefault(productId, Collections.emptyList()));
    }

    private synchronized Object orderingInformation(Backend.Call call) {
        int productId = Integer.parseInt(call.path.get("product_id"));
        if (!products.containsKey(productId)) {
            return new Backend.Reply(404, null);
        }
        JsonObject information = orderingInformation.get(productId);
        return information != null ? information.deepCopy() : answer("tables", Collections.emptyList());
    }

    private synchronized Object serviceCenterCategories(Backend.Call call) {
        List<JsonObject> found = new ArrayList<>(serviceCenterCategories.values());
        found.sort(Comparator.comparingInt(category -> category.has("display_order")
                ? category.get("display_order").getAsInt() : 0));
        return answer("service_center_categories", found);
    }

    /**
     * The service centers that service the product_id (the map's category search sends its category's id there) or
     * the service_center_category_id; with a search_location, those within search_radius km of it (none when the
     * radius is negative), nearest first, each with its proximity in unit_of_measure; then page_size and page.
     */
    private synchronized Object serviceCenters(Backend.Call call) {
        Map<String, String> query = call.query;
        double[] from = point(query.get("search_location"));
        String unit = query.getOrDefault("unit_of_measure", "km");
        double radius = query.containsKey("search_radius") ? Double.parseDouble(query.get("search_radius")) : -1;
        List<JsonObject> found = new ArrayList<>();
        for (ServiceCenter center : serviceCenters) {
            if (query.containsKey("product_id") && !center.serviced.contains(query.get("product_id"))
                    || query.containsKey("service_center_category_id")
                    && !center.serviced.contains(query.get("service_center_category_id"))) {
                continue;
            }
            JsonObject record = center.record.deepCopy();
            if (from != null) {
                if (!record.has("latitude") || !record.has("longitude")) {
                    continue;
                }
                double km = distanceKm(from, record.get("latitude").getAsDouble(), record.get("longitude").getAsDouble());
                if (radius >= 0 && km > radius) {
                    continue;
                }
                record.addProperty("proximity", "mi".equals(unit) ? km / KM_PER_MILE : km);
                record.addProperty("unit_of_measure", unit);
            }
            found.add(record);
        }
        found.sort(Comparator.comparingDouble(center -> center.has("proximity") ? center.get("proximity").getAsDouble() : 0));
        return answer("service_centers", Backend.page(found, query));
    }

    private synchronized Object notifications(Backend.Call call) {
        return answer("notifications", notifications.getOrDefault(call.account, Collections.emptyList()));
    }

    /** Marks the account's notifications whose ids the body lists as read. */
    private synchronized Object markNotifications(Backend.Call call) {
        Set<String> ids = new HashSet<>();
        for (JsonElement id : call.json().getAsJsonObject().getAsJsonArray("ids")) {
            ids.add(id.getAsString());
        }
        for (JsonObject notification : notifications.getOrDefault(call.account, Collections.emptyList())) {
            if (ids.contains(notification.get("id").getAsString())) {
                notification.addProperty("display_status", READ);
            }
        }
        return new Backend.Reply(204, null);
    }

    /**
     * latlng: the place nearest to the point; address: the places whose formatted address holds each word of it.
     * The status is ZERO_RESULTS when none is found, as the geocoding service answers.
     */
    private synchronized Object geocode(Backend.Call call) {
        List<JsonObject> results = new ArrayList<>();
        double[] point = point(call.query.get("latlng"));
        if (point != null) {
            places.stream().min(Comparator.comparingDouble(place -> distanceKm(point, location(place, "lat"),
                    location(place, "lng")))).ifPresent(results::add);
        } else if (call.query.get("address") != null) {
            String[] words = call.query.get("address").toLowerCase(Locale.ROOT).split("[\\s,]+");
            for (JsonObject place : places) {
                String address = place.get("formatted_address").getAsString().toLowerCase(Locale.ROOT);
                boolean matches = true;
                for (String word : words) {
                    matches &= address.contains(word);
                }
                if (matches) {
                    results.add(place);
                }
            }
        }
        JsonObject answer = answer("results", results);
        answer.addProperty("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
        return answer;
    }

    /** The filters that products and categories share: active_only, and start_date (changed since). */
    private static boolean shown(JsonObject record, Map<String, String> query) {
        if (Boolean.parseBoolean(query.get("active_only"))
                && !(record.has("active") && record.get("active").getAsBoolean())) {
            return false;
        }
        String startDate = query.get("start_date");
        return startDate == null || !instant(record.get("date_modified").getAsString()).isBefore(instant(startDate));
    }

    /** The product with the related apps it holds as its related_apps (id and name). */
    private JsonObject withRelatedApps(JsonObject product) {
        List<JsonObject> apps = relatedApps.get(product.get("id").getAsInt());
        if (apps == null) {
            return product;
        }
        JsonObject answer = product.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject app : apps) {
            JsonObject entry = new JsonObject();
            entry.add("id", app.get("id"));
            entry.add("name", app.get("name"));
            list.add(entry);
        }
        answer.add("related_apps", list);
        return answer;
    }

    /** page (from 1) of page_size records; all of them without page_size. */
    private static JsonObject answer(String key, List<JsonObject> records) {
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            list.add(record.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add(key, list);
        return answer;
    }

    /** A change stamp later than every earlier one, so that the products after a cursor are the ones changed since. */
    private String stamp() {
        return backend.now();
    }

    private static Instant instant(String dateTime) {
        return OffsetDateTime.parse(dateTime).toInstant();
    }

    /** "lat,lng" as the app sends a location; null without one. */
    private static double[] point(String latLng) {
        if (latLng == null) {
            return null;
        }
        String[] parts = latLng.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static double location(JsonObject place, String name) {
        return place.getAsJsonObject("geometry").getAsJsonObject("location").get(name).getAsDouble();
    }

    /** The great-circle distance (haversine). */
    private static double distanceKm(double[] from, double latitude, double longitude) {
        double dLat = Math.toRadians(latitude - from[0]);
        double dLng = Math.toRadians(longitude - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }
}
