// Stands in for the LMS server's sign-in and account calls, which can't be had here: products and
// interface versions, Basic and OAuth2/SAML sign-in (a plain sign-in page), the first-login steps,
// privacy policy, profile, client settings, wording, sign-up and device registration.
package stubs.lms;

import com.google.gson.*;
import stubs.lms.LmsServer.Req;
import stubs.lms.LmsServer.Res;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.lms.Store.*;

final class ApiLogin {

    private static final String MAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    private final Store st;

    private ApiLogin(Store st) {
        this.st = st;
    }

    static void register(LmsServer srv) {
        ApiLogin a = new ApiLogin(srv.store);
        Store st = srv.store;
        srv.open("GET", "/restapi/infrastructure/supportedproducts", r -> Res.ok(o("products", st.client.get("products"))));
        srv.open("GET", "/restapi/infrastructure/apiversions", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement v : st.client.getAsJsonArray("apiVersions")) {
                String[] n = v.getAsString().split("\\.");
                list.add(o("versionMajor", Integer.parseInt(n[0]), "versionMinor", Integer.parseInt(n[1]), "versionSpecific", Integer.parseInt(n[2]), "status", "OK"));
            }
            return Res.ok(o("interfaceVersions", list));
        });
        srv.on("GET", "/restapi/lms/login", r -> arr(r.user, "steps").isEmpty() ? Res.ok(o("status", "OK")) : Res.error(403, "First login steps pending"));
        srv.on("GET", "/restapi/lms/login/state", r -> Res.ok(o("steps", arr(r.user, "steps"), "user", s(r.user, "login"))));
        srv.on("GET", "/restapi/lms/login/mypolicy", r -> Res.ok(merge(st.client.getAsJsonObject("policy").deepCopy(),
                "confirmed", s(st.client.getAsJsonObject("policy"), "identifier").equals(s(r.user, "_policyAccepted")))));
        srv.on("POST", "/restapi/lms/login/mypolicy", a::consent);
        srv.on("GET", "/restapi/lms/login/profile", r -> Res.ok(a.profile(r.user, true)));
        srv.on("PUT", "/restapi/lms/login/profile", r -> a.saveProfile(r, true));
        srv.on("GET", "/restapi/lms/profilepage/myprofile", r -> Res.ok(a.profile(r.user, true)));
        srv.on("PUT", "/restapi/lms/profilepage/myprofile", r -> a.saveProfile(r, false));
        srv.on("GET", "/restapi/lms/users/@self", r -> Res.ok(st.person(r.user)));
        srv.on("GET", "/restapi/lms/users/{uid}/profilepages/view", r -> {
            JsonObject other = st.byPersonId(r.pi("uid"));
            return other == null ? Res.nf("user") : Res.ok(a.profile(other, false));
        });
        srv.open("GET", "/restapi/openlms/client/{client}/settings", r -> {
            JsonObject c = byId(st.client.getAsJsonArray("clients"), r.p.get("client"));
            return c == null ? Res.nf("client") : Res.ok(c);
        });
        srv.on("GET", "/restapi/lms/wording/{bundle}", r -> {
            JsonObject w = st.client.getAsJsonObject("wordings").getAsJsonObject(r.p.get("bundle"));
            JsonArray bundles = new JsonArray();
            if (w != null) w.entrySet().forEach(e -> bundles.add(o("key", e.getKey(), "value", e.getValue())));
            return w == null ? Res.nf("wording bundle") : Res.ok(o("bundles", bundles));
        });
        // push setup of a design: a placeholder naming the client, no real project (its key is no valid key, nothing reaches out)
        srv.on("GET", "/data/client_design/{design}/google-services.json", r -> st.client.getAsJsonArray("clients").asList().stream()
                .map(JsonElement::getAsJsonObject).filter(c -> s(c, "designName").equals(r.p.get("design"))).findFirst()
                .map(c -> Res.ok(o("project_info", o("project_id", "lms-" + s(c, "designName")), "client", List.of(o(
                        "client_info", o("mobilesdk_app_id", "1:" + s(c, "id") + ":android:" + s(c, "designName")),
                        "api_key", List.of(o("current_key", "placeholder-" + s(c, "designName")))))))).orElse(Res.nf("design")));
        srv.on("GET", "/restapi/lms/users/mobiledevices", r -> Res.ok(o("devices", arr(r.user, "devices"))));
        srv.on("POST", "/restapi/lms/users/mobiledevices", a::addDevice);
        srv.on("DELETE", "/restapi/lms/users/mobiledevices/{id}", r -> {
            JsonArray devices = arr(r.user, "devices");
            boolean removed = devices.asList().removeIf(d -> s(d.getAsJsonObject(), "deviceIdentifier").equals(r.p.get("id")));
            return removed ? Res.ok(o("removed", r.p.get("id"))) : Res.nf("device");
        });
        srv.on("GET", "/restapi/queries/rest_supervisor_list", a::supervisors);
        srv.on("POST", "/restapi/lms/user/personaldata", r -> {
            r.user.addProperty("_personalDataRequested", Store.now());
            return Res.json(202, o("status", "REQUESTED", "requested", s(r.user, "_personalDataRequested")));
        });
        srv.open("POST", "/restapi/openlms/user/signup", a::signUp);
        srv.open("GET", "/restapi/openlms/authenticationmodes", r -> Res.ok(o("authenticationModes", st.client.get("authenticationModes"))));
        srv.open("GET", "/restapi/openlms/authenticationmodes/SAML2", r -> Res.ok(st.client.getAsJsonArray("authenticationModes").asList().stream()
                .filter(m -> s(m.getAsJsonObject(), "type").equals("SAML2")).findFirst().orElse(new JsonObject())));
        srv.open("GET", "/restapi/openlms/authenticationmodes/SAML2/response", a::samlResponse);
        for (String m : List.of("GET", "POST")) {
            srv.open(m, "/oauth2/authorize", r -> a.signIn(r, false));
            srv.open(m, "/saml2proxy/request", r -> a.signIn(r, true));
        }
        srv.open("POST", "/oauth2/token", a::token);
        srv.open("GET", "/oauth2/nonce", r -> {
            String nonce = randomToken(16);
            st.codes.put("nonce:" + nonce, o("clientId", r.q.get("client_id")));
            return Res.ok(o("nonce", nonce));
        });
        srv.open("GET", "/logout", r -> Res.html("<html><body><h1>Signed out</h1><p>You have been signed out.</p></body></html>"));
    }

    /** Accepting ends the POLICY step, declining brings it back. */
    private Res consent(Req r) {
        JsonObject b = r.jsonObject();
        String current = s(st.client.getAsJsonObject("policy"), "identifier");
        if (!current.equals(s(b, "identifier"))) return Res.error(409, "Unknown privacy policy: " + s(b, "identifier"));
        JsonArray steps = arr(r.user, "steps");
        steps.remove(new JsonPrimitive("POLICY"));
        if (bool(b, "accepted")) {
            r.user.addProperty("_policyAccepted", current);
        } else {
            r.user.remove("_policyAccepted");
            steps.add("POLICY");
        }
        return Res.ok(o("identifier", current, "accepted", bool(b, "accepted"), "steps", steps));
    }

    /** The profile layout of client.json filled from the person data. */
    JsonObject profile(JsonObject u, boolean own) {
        JsonArray cats = new JsonArray();
        for (JsonElement ce : st.client.getAsJsonArray("profile")) {
            JsonObject cat = ce.getAsJsonObject();
            if (!own && !"Person".equals(s(cat, "categoryName"))) continue;
            JsonArray attrs = new JsonArray();
            for (JsonElement ae : arr(cat, "attributes")) {
                JsonObject a = ae.getAsJsonObject().deepCopy();
                String field = s(a, "_field"), v = field.equals("login") ? s(u, "login") : field.equals("password") ? "" : s(obj(u, "person"), field);
                JsonObject pv = null;
                for (JsonElement e : arr(a, "possibleValues")) pv = s(e.getAsJsonObject(), "key").equals(v) ? e.getAsJsonObject() : pv;
                JsonObject boss = field.equals("supervisorId") ? st.byPersonId(i(u, "supervisorId", 0)) : null;
                attrs.add(merge(a, "value", pv != null ? pv : boss != null ? o("id", Store.pid(boss), "value", fullName(boss)) : o("id", 0, "value", v),
                        "editable", own && bool(a, "editable"), "displayable", !a.has("displayable") || bool(a, "displayable"), "mandatory", bool(a, "mandatory")));
            }
            cats.add(o("categoryName", cat.get("categoryName"), "attributes", attrs));
        }
        return o("profileId", Store.pid(u), "profileCategoryList", cats);
    }

    /** All edits or none; an empty 200 is the client's success. The first-login check needs every mandatory value. */
    private Res saveProfile(Req r, boolean firstLogin) {
        Map<String, JsonObject> defs = new HashMap<>();
        st.client.getAsJsonArray("profile").forEach(c -> arr(c.getAsJsonObject(), "attributes").forEach(a -> defs.put(s(a.getAsJsonObject(), "id"), a.getAsJsonObject())));
        JsonObject person = obj(r.user, "person");
        Map<String, String> changes = new HashMap<>();
        for (JsonElement ce : arr(r.jsonObject(), "profileCategoryList")) {
            for (JsonElement ae : arr(ce.getAsJsonObject(), "attributes")) {
                JsonObject def = defs.get(s(ae.getAsJsonObject(), "id")), value = ae.getAsJsonObject().get("value") instanceof JsonObject j ? j : null;
                if (def == null || !bool(def, "editable") || value == null) continue;
                String type = s(def, "attributeType"), name = s(def, "displayName"), field = s(def, "_field");
                // a select box and the supervisor are chosen by id
                String v = (type.equals("USER") ? s(value, "id").replaceFirst("^0$", "") : type.equals("SELECT_BOX") ? arr(def, "possibleValues").asList().stream().filter(pv -> s(pv.getAsJsonObject(), "id")
                        .equals(s(value, "id"))).map(pv -> s(pv.getAsJsonObject(), "key")).findFirst().orElse(s(value, "key")) : s(value, "key").isEmpty() ? s(value, "value") : s(value, "key")).trim();
                String old = s(field.equals("supervisorId") ? r.user : person, field);
                JsonObject boss = type.equals("USER") ? st.byPersonId(Integer.parseInt("0" + v)) : null;
                if (type.equals("PASSWORD")) {
                    if (v.isEmpty()) continue;
                    if (v.length() < 6) return Res.error(409, "The password must have at least 6 characters.");
                    if (v.equals(s(r.user, "password"))) return Res.error(409, "The new password must differ from the old one.");
                } else if (v.isEmpty() && bool(def, "mandatory") && (firstLogin || !old.isEmpty())) {
                    return Res.error(409, name + " is required.");
                } else if (type.equals("EMAIL") && !v.isEmpty() && !v.matches(MAIL)) {
                    return Res.error(409, name + " is not a valid e-mail address.");
                } else if (type.equals("SELECT_BOX") && arr(def, "possibleValues").asList().stream().noneMatch(pv -> s(pv.getAsJsonObject(), "key").equals(v))) {
                    return Res.error(409, name + ": unknown value " + v);
                } else if (type.equals("USER") && !v.equals(old) && (boss == null || !bool(boss, "supervisor"))) {
                    return Res.error(409, name + ": unknown supervisor " + v);
                } else if (v.equals(old)) {
                    continue;
                }
                changes.put(field, v);
            }
        }
        JsonArray steps = arr(r.user, "steps");
        changes.forEach((field, v) -> {
            if (field.equals("password")) {
                r.user.addProperty("password", v);
                List.of("CHANGE_PASSWORD", "CHANGE_EXPIRED_PASSWORD", "CHANGE_PASSWORD_REMINDER").forEach(x -> steps.remove(new JsonPrimitive(x)));
            } else if (field.equals("supervisorId")) {
                r.user.addProperty(field, Integer.parseInt(v));
            } else {
                person.addProperty(field, v);
            }
        });
        if (firstLogin) steps.remove(new JsonPrimitive("CHECK_PROFILE"));
        return new Res(200);
    }

    private Res addDevice(Req r) {
        JsonObject d = r.jsonObject();
        if (s(d, "deviceIdentifier").isEmpty()) return Res.error(409, "deviceIdentifier missing");
        JsonArray devices = arr(r.user, "devices");
        devices.asList().removeIf(x -> s(x.getAsJsonObject(), "deviceIdentifier").equals(s(d, "deviceIdentifier")));
        devices.add(merge(d, "registered", Store.now()));
        return Res.ok(d);
    }

    private Res supervisors(Req r) {
        List<JsonObject> all = st.users.values().stream().filter(u -> bool(u, "supervisor") && !bool(u, "disabled")).toList();
        JsonArray rows = new JsonArray();
        int start = Integer.parseInt(r.q.getOrDefault("startIndex", "0")), limit = Integer.parseInt(r.q.getOrDefault("limit", "20"));
        for (JsonObject u : all.subList(Math.min(start, all.size()), Math.min(all.size(), start + limit))) {
            JsonArray cells = new JsonArray();
            Map.of("person_id", "" + Store.pid(u), "pfirstname", s(obj(u, "person"), "firstname"), "plastname", s(obj(u, "person"), "lastname"),
                    "picture", s(obj(u, "person"), "picture")).forEach((k, v) -> cells.add(o("columnId", k, "value", v)));
            rows.add(o("cells", o("cell", cells)));
        }
        return Res.ok(o("count", all.size(), "rows", o("row", rows)));
    }

    private Res signUp(Req r) {
        JsonObject b = r.jsonObject();
        String login = s(b, "login").trim();
        JsonObject client = byId(st.client.getAsJsonArray("clients"), "" + i(b, "clientId", 1));
        String error = login.isEmpty() || s(b, "firstname").isBlank() || s(b, "lastname").isBlank() ? "Login, first name and last name are required."
                : st.users.containsKey(login) ? "The login " + login + " is already taken."
                : !s(b, "mail").matches(MAIL) ? "Please enter a valid e-mail address."
                : s(b, "password").length() < 6 ? "The password must have at least 6 characters."
                : !s(b, "password").equals(s(b, "passwordConfirmation")) ? "The passwords do not match."
                : !bool(b, "acceptTermsOfService") ? "Please accept the terms of service."
                : client == null ? "Unknown client " + s(b, "clientId") : null;
        if (error != null) return Res.error(409, error);
        JsonObject person = o("id", st.nextId(), "firstname", s(b, "firstname").trim(), "lastname", s(b, "lastname").trim(), "title", "", "gender", "",
                "language", s(client, "defaultLanguage"), "mail", s(b, "mail"), "client", client.get("id"), "designName", s(client, "designName"));
        st.users.put(login, o("login", login, "password", s(b, "password"), "person", person, "groups", List.of(1), "steps", List.of()));
        return Res.ok(o("login", login, "id", person.get("id"), "firstname", person.get("firstname"), "lastname", person.get("lastname")));
    }

    // ---- OAuth2 and SAML2 sign-in ----

    /** A plain sign-in form; valid credentials redirect to redirect_uri. */
    private Res signIn(Req r, boolean saml) {
        Map<String, String> in = new HashMap<>(r.q);
        if (r.method.equals("POST")) in.putAll(Req.form(r.text()));
        String redirect = in.getOrDefault("redirect_uri", ""), challenge = in.getOrDefault("code_challenge", "");
        if (redirect.isEmpty() || challenge.isEmpty() || (!saml && (!"code".equals(in.get("response_type")) || !knownClient(in.get("client_id"))))) {
            // When response_type is not code but client_id and redirect_uri are usable, this stub
            // answers with a plain 400 page, unlike OAuth 2.0 (RFC 6749), whose authorization
            // endpoint then redirects to redirect_uri with an error parameter such as
            // unsupported_response_type.
            return Res.text(400, "Invalid sign-in request: client_id, redirect_uri, response_type=code and code_challenge are required");
        }
        if (in.containsKey("nonce") && !st.codes.containsKey("nonce:" + in.get("nonce"))) return Res.text(400, "Unknown nonce");
        String message = "";
        if (in.containsKey("username")) {
            JsonObject u = st.checkPassword(in.get("username"), in.getOrDefault("password", ""));
            if (u != null && !bool(u, "disabled")) {
                JsonObject grant = o("login", s(u, "login"), "challenge", challenge, "method", in.getOrDefault("code_challenge_method", "plain"), "clientId", in.get("client_id"),
                        "redirectUri", redirect, "scope", in.getOrDefault("scope", ""), "expires", System.currentTimeMillis() + 300_000L);
                String code = randomToken(18);
                st.codes.put(saml ? "saml:" + challenge : "code:" + code, grant);
                return new Res(302).header("Location", saml ? redirect : redirect + (redirect.contains("?") ? "&" : "?") + "code=" + enc(code)
                        + (in.containsKey("state") ? "&state=" + enc(in.get("state")) : ""));
            }
            message = u == null ? "Wrong user name or password." : "This user is inactive.";
        }
        StringBuilder hidden = new StringBuilder();
        in.forEach((k, v) -> hidden.append(k.equals("username") || k.equals("password") ? "" : "<input type=\"hidden\" name=\"" + esc(k) + "\" value=\"" + esc(v) + "\">"));
        return Res.html("<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Sign in</title></head><body><h1>Sign in</h1>"
                + "<p style=\"color:#b00\">" + esc(message) + "</p><form method=\"post\">" + hidden
                + "<p><input name=\"username\" placeholder=\"User name\"></p><p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><button type=\"submit\">Sign in</button></p></form></body></html>");
    }

    private Res samlResponse(Req r) {
        JsonObject grant = st.codes.remove("saml:" + s256(r.q.getOrDefault("code_verifier", "")));
        if (grant == null || grant.get("expires").getAsLong() < System.currentTimeMillis()) return Res.error(404, "No SAML2 response for this code_verifier");
        // The assertion built here has only an ID and a NameID, with no Version, IssueInstant,
        // Issuer or signature, and its saml prefix is declared nowhere, whereas a SAML 2.0
        // assertion requires those attributes and an Issuer element; it is also encoded with the
        // standard Base64 alphabet, while the SAML2 bearer grant (RFC 7522) expects base64url.
        String assertion = Base64.getEncoder().encodeToString(("<saml:Assertion ID=\"" + randomToken(12) + "\"><saml:NameID>" + s(grant, "login")
                + "</saml:NameID></saml:Assertion>").getBytes(UTF_8));
        st.codes.put("assertion:" + assertion, grant);
        return Res.ok(o("encodedResponse", assertion));
    }

    /** Password, authorization code (PKCE), refresh, SAML2 bearer and the id_token exchange. */
    private Res token(Req r) {
        Map<String, String> f = Req.form(r.text());
        if (!knownClient(f.get("client_id")) && !knownClient(f.get("ils_client_id"))) return Res.json(400, o("error", "invalid_client"));
        JsonObject u = null;
        boolean idToken = false;
        switch (f.getOrDefault("grant_type", "")) {
            case "password" -> u = st.checkPassword(f.getOrDefault("username", ""), f.getOrDefault("password", ""));
            case "authorization_code" -> {
                JsonObject g = st.codes.remove("code:" + f.getOrDefault("code", ""));
                String verifier = f.getOrDefault("code_verifier", "");
                if (g != null && g.get("expires").getAsLong() > System.currentTimeMillis() && s(g, "clientId").equals(f.get("client_id"))
                        && s(g, "redirectUri").equals(f.getOrDefault("redirect_uri", s(g, "redirectUri")))
                        && s(g, "challenge").equals("S256".equals(s(g, "method")) ? s256(verifier) : verifier)) {
                    u = st.users.get(s(g, "login"));
                    idToken = s(g, "scope").contains("openid");
                }
            }
            case "refresh_token" -> u = st.users.get(String.valueOf(st.refreshTokens.remove(f.getOrDefault("refresh_token", ""))));
            case "urn:ietf:params:oauth:grant-type:saml2-bearer" -> {
                // The assertion is only looked up as the exact string handed out by samlResponse
                // and dropped once used; none of its content, such as audience, validity window or
                // signature, is checked, as RFC 7522 asks of a token endpoint.
                JsonObject g = st.codes.remove("assertion:" + f.getOrDefault("assertion", ""));
                u = g == null ? null : st.users.get(s(g, "login"));
            }
            // An unknown grant_type without an id_token parameter ends as invalid_grant, whereas
            // RFC 6749 names unsupported_grant_type for a grant type the server does not support.
            default -> u = f.containsKey("id_token") ? st.userForToken(f.get("id_token")) : null;
        }
        return u == null || bool(u, "disabled") ? Res.json(400, o("error", "invalid_grant")) : Res.ok(st.issueTokens(u, idToken));
    }

    private boolean knownClient(String clientId) {
        return clientId != null && st.client.getAsJsonArray("oauthClients").contains(new JsonPrimitive(clientId));
    }

    static String s256(String verifier) {
        try {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, UTF_8);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
