package backend;

import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The backend stand-in's account routes (see Backend): the token endpoint (password and refresh token grants), account
 * creation and the picklists it offers, the signed-in account (profile, password, e-mail verification), the account's
 * push notification installations and organizations, and the newest app version the server knows. Accounts live in
 * memory, each under the e-mail address it was created with, which its tokens are issued to.
 */
public final class AccountRoutes {
    /** An access token is valid for an hour; a refresh token until it is traded. */
    private static final int TOKEN_SECONDS = 3600;
    /** The occupations the server offers, in English; each one's id is its position from 1. */
    private static final String[] OCCUPATIONS = {"Plumber", "Electrician", "HVAC technician", "Contractor",
            "Facility maintenance", "Homeowner", "Other"};
    /** The profile fields that account creation and a profile change set (AccountInformationResponseDTO's names). */
    private static final String[] PROFILE = {"first_name", "last_name", "company_name", "email", "phone", "occupation_id",
            "address1", "address2", "city", "postal_code", "iso_country_code", "iso_state_code", "iso_language_code",
            "join_welsafen_mailing_list"};
    private static final ScheduledExecutorService EXPIRY = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "backend token expiry");
        thread.setDaemon(true);
        return thread;
    });

    /** One account: what it answers with, its password, its personal organization and its installations. */
    private static final class Account {
        final JsonObject fields = new JsonObject();
        String password;
        final String organizationId = UUID.randomUUID().toString();
        /** Push notification installations by id: the device token and platform each was registered with. */
        final Map<String, JsonObject> installations = new ConcurrentHashMap<>();
    }

    private final Backend backend;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    /** The newest version of each app, by platform and app identifier: the newest one that a client has reported. */
    private final Map<String, String> latestVersions = new ConcurrentHashMap<>();
    /** The oldest version of each app that a client may still run, by platform and app identifier (server data). */
    private final Map<String, String> requiredVersions = new ConcurrentHashMap<>();

    private AccountRoutes(Backend backend) {
        this.backend = backend;
    }

    /** The backend's account store, for the tests that read what the server holds. */
    public static AccountRoutes of(Backend backend) {
        return backend.accounts;
    }

    /** Server data: a release of the app; a required one makes every older client update. */
    public void release(String platform, String appIdentifier, String version, boolean required) {
        String key = platform + " " + appIdentifier;
        latestVersions.merge(key, version, AccountRoutes::newer);
        if (required) {
            requiredVersions.merge(key, version, AccountRoutes::newer);
        }
    }

    static void register(Backend backend) {
        AccountRoutes routes = new AccountRoutes(backend);
        backend.accounts = routes;
        backend.route("POST", "token", false, routes::token);
        backend.route("GET", "picklists/account-occupations", false, call -> occupations());
        backend.route("GET", "picklists/supported-countries", false, call -> countries());
        backend.route("POST", "my-account", false, routes::createAccount);
        backend.route("GET", "my-account", true, call -> routes.account(call).fields);
        backend.route("PATCH", "my-account", true, routes::updateAccount);
        backend.route("PATCH", "my-account/password", true, routes::changePassword);
        backend.route("POST", "my-account/verify-email", true, routes::requestEmailVerification);
        backend.route("GET", "my-account/verify-email", false, routes::verifyEmail);
        backend.route("PUT", "installations", true, routes::registerInstallation);
        backend.route("GET", "organizations", true, routes::organizations);
        backend.route("GET", "{apps}/{platform}/latest-version", false, routes::latestVersion);
    }

    /** The token endpoint: a password grant checks the account's password, a refresh grant trades a refresh token. */
    private Object token(Backend.Call call) {
        Map<String, String> form = call.form();
        String account;
        if ("refresh_token".equals(form.get("grant_type"))) {
            account = form.get("refresh_token") == null ? null : backend.refreshTokens.remove(form.get("refresh_token"));
            if (account == null) {
                return error(400, "invalid_grant", "Invalid refresh token.");
            }
        } else {
            Map.Entry<String, Account> entry = find(form.get("username"));
            if (entry == null || !entry.getValue().password.equals(form.get("password"))) {
                return error(400, "invalid_grant", "Invalid username or password.");
            }
            account = entry.getKey();
        }
        String[] tokens = backend.issueTokens(account);
        EXPIRY.schedule(() -> backend.accessTokens.remove(tokens[0]), TOKEN_SECONDS, TimeUnit.SECONDS);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", tokens[0]);
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", TOKEN_SECONDS);
        answer.addProperty("refresh_token", tokens[1]);
        return answer;
    }

    private static JsonObject occupations() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < OCCUPATIONS.length; i++) {
            JsonObject occupation = new JsonObject();
            occupation.addProperty("id", i + 1);
            occupation.addProperty("description", OCCUPATIONS[i]);
            list.add(occupation);
        }
        JsonObject answer = new JsonObject();
        answer.add("account_occupations", list);
        return answer;
    }

    /** Each ISO country for which the JDK knows a language, with its name in each of those languages. */
    private static JsonObject countries() {
        Set<String> iso = new HashSet<>(Arrays.asList(Locale.getISOCountries()));
        Map<String, JsonArray> names = new TreeMap<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            if (iso.contains(locale.getCountry()) && locale.getScript().isEmpty() && locale.getVariant().isEmpty()) {
                JsonObject name = new JsonObject();
                name.addProperty("localized_country_name", locale.getDisplayCountry(locale));
                name.addProperty("localized_language_name", locale.getDisplayLanguage(locale));
                name.addProperty("iso_language_code", locale.getLanguage());
                names.computeIfAbsent(locale.getCountry(), country -> new JsonArray()).add(name);
            }
        }
        JsonArray list = new JsonArray();
        names.forEach((country, localized) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("iso_country_code", country);
            entry.add("localized_names", localized);
            list.add(entry);
        });
        JsonObject answer = new JsonObject();
        answer.add("supported_countries", list);
        return answer;
    }

    /** A new account from CreateAccountRequestDTO; its e-mail address and user name must be free. */
    private Object createAccount(Backend.Call call) {
        JsonObject request = call.json().getAsJsonObject();
        String email = text(request, "email");
        String username = text(request, "username");
        if (email == null || username == null || text(request, "password") == null) {
            return error(400, "invalid_request", "A user name, an e-mail address and a password are required.");
        }
        if (find(email) != null || find(username) != null) {
            return error(409, "conflict", "An account with this e-mail address or user name exists.");
        }
        Account account = new Account();
        account.password = text(request, "password");
        account.fields.addProperty("id", ids.incrementAndGet());
        account.fields.addProperty("username", username);
        copy(request, account.fields, PROFILE);
        copy(request, account.fields, "registration_source");
        String year = text(request, "year_of_birth");
        if (year != null && year.matches("\\d+")) {
            account.fields.addProperty("year_of_birth", Integer.parseInt(year));
        }
        account.fields.addProperty("is_email_verified", false);
        accounts.put(email, account);
        return account.fields;
    }

    /** AccountInformationRequestDTO: the fields it carries replace the stored ones. */
    private Object updateAccount(Backend.Call call) {
        Account account = account(call);
        JsonObject request = call.json().getAsJsonObject();
        Map.Entry<String, Account> holder = find(text(request, "email"));
        if (holder != null && holder.getValue() != account) {
            return error(409, "conflict", "An account with this e-mail address exists.");
        }
        copy(request, account.fields, PROFILE);
        return account.fields;
    }

    /** ChangePasswordRequestDTO: the current password must match. */
    private Object changePassword(Backend.Call call) {
        Account account = account(call);
        JsonObject request = call.json().getAsJsonObject();
        if (!account.password.equals(text(request, "current_password")) || text(request, "new_password") == null) {
            return error(400, "invalid_grant", "Invalid username or password.");
        }
        account.password = text(request, "new_password");
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "The password has been changed.");
        return answer;
    }

    /** A verification is pending from now on: the account carries its token until the address is verified. */
    private Object requestEmailVerification(Backend.Call call) {
        account(call).fields.addProperty("email_verification_token", UUID.randomUUID().toString());
        return new Backend.Reply(204, null);
    }

    /** The verification e-mail's link: the account that carries its token has a verified address from now on. */
    private Object verifyEmail(Backend.Call call) {
        for (Account account : accounts.values()) {
            String token = text(account.fields, "email_verification_token");
            if (token != null && token.equals(call.query.get("token"))) {
                account.fields.remove("email_verification_token");
                account.fields.addProperty("is_email_verified", true);
                return new Backend.Reply(204, null);
            }
        }
        return new Backend.Reply(404, null);
    }

    /** RegisterForPushNotificationRequestDto: a known installation id is updated, else a new installation is made. */
    private Object registerInstallation(Backend.Call call) {
        Account account = account(call);
        JsonObject request = call.json().getAsJsonObject();
        String id = text(request, "installation_id");
        if (id == null || !account.installations.containsKey(id)) {
            id = UUID.randomUUID().toString();
        }
        account.installations.put(id, request);
        JsonObject answer = new JsonObject();
        answer.addProperty("installation_id", id);
        return answer;
    }

    /** The push notification installations of the account with this e-mail address: each one's request, by id. */
    public Map<String, JsonObject> installations(String email) {
        return accounts.get(email).installations;
    }

    /** The account's personal organization, under the account's name; no organization shares tools with it. */
    private Object organizations(Backend.Call call) {
        Account account = account(call);
        String name = (nonNull(text(account.fields, "first_name")) + " " + nonNull(text(account.fields, "last_name"))).trim();
        JsonObject personal = new JsonObject();
        personal.addProperty("id", account.organizationId);
        personal.addProperty("name", name.isEmpty() ? text(account.fields, "username") : name);
        personal.addProperty("tool_display_message", personal.get("name").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("personal", personal);
        answer.add("shared", new JsonArray());
        return answer;
    }

    /**
     * The newest version held for the platform and app, after the client's own version is taken in, and whether the
     * client's version is older than a required release.
     */
    private Object latestVersion(Backend.Call call) {
        String key = call.path.get("platform") + " " + call.query.get("app_identifier");
        String reported = call.query.get("client_version");
        String latest = reported == null ? latestVersions.get(key) : latestVersions.merge(key, reported, AccountRoutes::newer);
        JsonObject answer = new JsonObject();
        answer.addProperty("latest_version_number", latest);
        String required = requiredVersions.get(key);
        answer.addProperty("is_update_required", required != null && reported != null && !newer(reported, required).equals(reported));
        answer.add("features_included", new JsonArray());
        return answer;
    }

    /** The signed-in account. */
    private Account account(Backend.Call call) {
        return accounts.get(call.account);
    }

    /** The account (and the e-mail address it is held under) whose e-mail address or user name this is, in any case. */
    private Map.Entry<String, Account> find(String name) {
        for (Map.Entry<String, Account> entry : accounts.entrySet()) {
            if (name != null && (name.equalsIgnoreCase(text(entry.getValue().fields, "email"))
                    || name.equalsIgnoreCase(text(entry.getValue().fields, "username")))) {
                return entry;
            }
        }
        return null;
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            if (from.has(field) && !from.get(field).isJsonNull()) {
                to.add(field, from.get(field));
            }
        }
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /** The newer of two dotted version numbers, part by part. */
    private static String newer(String held, String reported) {
        String[] a = held.split("\\.");
        String[] b = reported.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y ? held : reported;
            }
        }
        return held;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** An error as an OAuth server words it: error and error_description (LoginErrorDTO). */
    private static Backend.Reply error(int status, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return new Backend.Reply(status, body);
    }
}
