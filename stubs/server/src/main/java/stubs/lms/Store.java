// Stands in for the LMS server's data, which can't be had here: loads the JSON files of
// stubs/server/data, keeps the users' state in memory while the server runs, and computes the views
// the client reads (courses, course media, news, bookshelf, experience) from them.
package stubs.lms;

import com.google.gson.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {

    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Dates in the data files may be written relative to the start: "now+3d 10:00", "now-1d". */
    private static final Pattern NOW = Pattern.compile("now([+-]\\d+)d(?: (\\d\\d):(\\d\\d))?");
    private static final SecureRandom RANDOM = new SecureRandom();
    /** A media state only moves up this order (a passed test stays passed). */
    private static final List<String> RANK = List.of("NULL", "STARTED", "FAILED", "FINISHED", "PASSED");

    final Path dir, pub;
    final JsonObject client, content, extras;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, JsonObject> courses = new LinkedHashMap<>(), media = new LinkedHashMap<>(), catalogs = new LinkedHashMap<>(),
            templates = new LinkedHashMap<>(), locations = new LinkedHashMap<>(), trainings = new LinkedHashMap<>();
    final Map<String, Object[]> tokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>(), csrf = new HashMap<>();
    final Map<String, JsonObject> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 20000;

    Store(Path dir) throws IOException {
        this.dir = dir;
        pub = dir.resolve("public");
        client = load("client.json");
        content = load("content.json");
        extras = load("extras.json");
        for (JsonElement e : load("users.json").getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(s(user, "login"), user);
            for (JsonElement en : arr(user, "enrolments")) {
                JsonObject m = obj(en.getAsJsonObject(), "media");
                for (String k : new ArrayList<>(m.keySet())) {
                    if (m.get(k).isJsonPrimitive()) m.add(k, o("status", m.get(k).getAsString(), "changed", now()));
                }
            }
        }
        Map<String, Map<Integer, JsonObject>> index = Map.of("courses", courses, "media", media, "catalogs", catalogs, "templates", templates, "locations", locations);
        index.forEach((k, map) -> arr(content, k).forEach(e -> map.put(i(e.getAsJsonObject(), "id", 0), e.getAsJsonObject())));
        arr(extras, "trainings").forEach(e -> trainings.put(i(e.getAsJsonObject(), "id", 0), e.getAsJsonObject()));
        String modified = LocalDateTime.now().minusDays(30).withHour(10).withMinute(0).withSecond(0).format(LOCAL);
        media.values().stream().filter(m -> !m.has("modified")).forEach(m -> m.addProperty("modified", modified));
        courses.values().forEach(c -> merge(c, "language", c.has("language") ? null : "en", "registrationType", c.has("registrationType") ? null : "SELF_REGISTRATION"));
    }

    private JsonObject load(String name) throws IOException {
        return dates(JsonParser.parseString(Files.readString(dir.resolve(name)))).getAsJsonObject();
    }

    private static JsonElement dates(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> en.setValue(dates(en.getValue())));
        if (e.isJsonArray()) {
            for (int n = 0; n < e.getAsJsonArray().size(); n++) e.getAsJsonArray().set(n, dates(e.getAsJsonArray().get(n)));
        }
        Matcher m = NOW.matcher(e.isJsonPrimitive() ? e.getAsString() : "");
        if (!m.matches()) return e;
        LocalDateTime t = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).plusDays(Long.parseLong(m.group(1)));
        return new JsonPrimitive((m.group(2) == null ? t : t.withHour(Integer.parseInt(m.group(2))).withMinute(Integer.parseInt(m.group(3))).withSecond(0)).format(LOCAL));
    }

    static String now() {
        return LocalDateTime.now().format(LOCAL);
    }

    /** ISO-8601 UTC for the client's java.util.Date fields. */
    static String iso(String local) {
        return local == null || local.isEmpty() ? null : LocalDateTime.parse(local, LOCAL).atZone(ZoneId.systemDefault()).toInstant().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    synchronized int nextId() {
        return ++seq;
    }

    static String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---- users and tokens ----

    JsonObject checkPassword(String login, String password) {
        JsonObject u = users.get(login);
        return u != null && s(u, "password").equals(password) ? u : null;
    }

    JsonObject byPersonId(int id) {
        return users.values().stream().filter(u -> pid(u) == id).findFirst().orElse(null);
    }

    static int pid(JsonObject u) {
        return i(obj(u, "person"), "id", 0);
    }

    static String fullName(JsonObject u) {
        return s(obj(u, "person"), "firstname") + " " + s(obj(u, "person"), "lastname");
    }

    JsonObject person(JsonObject u) {
        JsonObject p = obj(u, "person").deepCopy();
        JsonArray groups = new JsonArray();
        arr(u, "groups").forEach(g -> groups.add(o("id", g)));
        p.add("assignedGroups", groups);
        p.add("link", o("id", pid(u), "rel", "self", "href", "@/restapi/lms/users/" + pid(u)));
        p.addProperty("fullName", fullName(u));
        p.addProperty("userDefinedId", s(u, "login"));
        p.addProperty("supervisor", bool(u, "supervisor"));
        p.addProperty("ojtMentor", trainings.values().stream().anyMatch(t -> i(t, "mentorId", 0) == pid(u)));
        p.addProperty("ojtTrainee", trainings.values().stream().anyMatch(t -> i(t, "employeeId", 0) == pid(u)));
        return p;
    }

    JsonObject issueTokens(JsonObject u, boolean withIdToken) {
        String access = randomToken(24), refresh = randomToken(24);
        tokens.put(access, new Object[]{s(u, "login"), System.currentTimeMillis() + 3600_000L});
        refreshTokens.put(refresh, s(u, "login"));
        return o("access_token", access, "token_type", "Bearer", "refresh_token", refresh, "expires_in", "3600", "id_token", withIdToken ? access : null);
    }

    JsonObject userForToken(String token) {
        Object[] t = tokens.get(token);
        return t == null || (Long) t[1] < System.currentTimeMillis() ? null : users.get((String) t[0]);
    }

    // ---- enrolments and courses ----

    JsonObject enrolment(JsonObject u, int cid) {
        for (JsonElement e : arr(u, "enrolments")) {
            if (i(e.getAsJsonObject(), "courseId", 0) == cid) return e.getAsJsonObject();
        }
        return null;
    }

    String status(JsonObject u, int cid) {
        JsonObject e = enrolment(u, cid);
        return e == null ? null : s(e, "status");
    }

    /** Enrolled: any state but cancelled, refused or merely recommended. */
    static boolean active(String status) {
        return status != null && !Set.of("CANCELLED", "REFUSED", "INDIVIDUAL_LEARNING_PLAN", "PREBOOKED").contains(status);
    }

    static boolean done(String status) {
        return "FINISHED".equals(status) || "PASSED".equals(status);
    }

    JsonObject mediaState(JsonObject u, int cid, int mid) {
        JsonObject e = enrolment(u, cid);
        if (e == null) return new JsonObject();
        JsonObject m = obj(e, "media");
        if (!m.has("" + mid)) m.add("" + mid, o("status", "NULL"));
        return m.getAsJsonObject("" + mid);
    }

    List<Integer> syllabus(int cid, boolean library) {
        List<Integer> ids = new ArrayList<>();
        arr(courses.get(cid), library ? "_library" : "_syllabus").forEach(e -> ids.add(e.getAsInt()));
        return ids;
    }

    int progress(JsonObject u, int cid) {
        List<Integer> ids = syllabus(cid, false).stream().filter(m -> !"COURSE_SET".equals(s(media.get(m), "contentType"))).toList();
        return ids.isEmpty() ? 0 : (int) ids.stream().filter(m -> done(s(mediaState(u, cid, m), "status"))).count() * 100 / ids.size();
    }

    int freePlaces(int cid) {
        return Math.max(0, i(courses.get(cid), "_places", 20) - (int) users.values().stream().filter(u -> active(status(u, cid))).count());
    }

    /** Each prerequisite is a course to be finished. */
    JsonObject prerequisites(JsonObject u, int cid) {
        JsonArray list = new JsonArray();
        List<String> met = new ArrayList<>();
        for (JsonElement e : arr(courses.get(cid), "_prerequisites")) {
            String st = status(u, e.getAsInt()), name = s(courses.get(e.getAsInt()), "name");
            if (done(st)) met.add(name);
            list.add(o("name", name, "prerequisiteType", "COURSE", "id", e.getAsString(), "mandatory", true, "fulfilled", done(st),
                    "position", list.size(), "requiredStatus", "FINISHED", "currentStatus", st == null ? "NULL" : st));
        }
        boolean all = met.size() == list.size();
        return o("prerequisites", list, "status", all ? "FULFILLED" : met.isEmpty() ? "NOT_FULFILLED" : "PARTIALLY_FULFILLED",
                "hasCompletedPrerequisiteSet", all, "completedPrerequisiteSetNames", met);
    }

    /** A RestCourse as this user sees it. */
    JsonObject courseView(JsonObject u, int cid) {
        JsonObject def = courses.get(cid), c = def.deepCopy(), en = enrolment(u, cid);
        String st = status(u, cid);
        int free = freePlaces(cid);
        c.addProperty("status", st != null ? st : "NULL");
        // key facts: capacity and price as the meta tags the client reads
        arr(c, "metaTags").add(o("id", "10009", "name", "Seats", "content", "" + i(def, "_places", 20)));
        if (def.has("_price")) arr(c, "metaTags").add(o("id", "10033", "name", "Price", "content", s(def, "_price")));
        if (def.has("_prerequisites")) c.add("registrationPrerequisites", prerequisites(u, cid).get("prerequisites"));
        if (en != null && en.has("dueDate")) c.add("dueDate", en.get("dueDate"));
        if (c.has("_tutor")) {
            JsonObject tutor = person(byPersonId(i(def, "_tutor", 0)));
            c.add("tutors", tree(List.of(tutor)));
            c.add("administrator", tutor);
        }
        return merge(c, "progress", progress(u, cid), "freePlaces", free, "freePlacesVisible", true,
                "bookable", !active(st), "finishable", "STARTED".equals(st) || "BOOKED".equals(st),
                "cancellable", st != null && Set.of("BOOKED", "ORDERED", "STARTED").contains(st), "certificateAvailable", done(st) && bool(def, "_certificate"),
                "allowConcludeMedia", true, "template", false, "dateDependent", c.has("startDate"), "hidden", false,
                "syllabusCount", syllabus(cid, false).size(), "libraryCount", syllabus(cid, true).size(),
                "link", o("id", cid, "rel", "self", "href", "@/restapi/lms/courses/" + cid));
    }

    /** A RestMedia, file size measured. */
    JsonObject mediaView(int mid) {
        JsonObject m = media.get(mid).deepCopy();
        String type = s(m, "contentType");
        if (type.equals("WBT_SCORM") && !m.has("scormWbtId")) m.addProperty("scormWbtId", mid);
        String link = type.startsWith("WBT") ? "/data/wbt/" + i(m, "scormWbtId", mid) + ".zip" : s(m, "mediaFileLink");
        if (link.startsWith("/data/")) m.addProperty("fileSize", size(link.substring(5)));
        if (type.equals("QTI_TEST")) m.addProperty("score", maxPoints(mid));
        arr(m, "metaTagList");
        return m;
    }

    double maxPoints(int mid) {
        return arr(media.get(mid), "_questions").asList().stream().mapToDouble(q -> q.getAsJsonObject().has("maxPoints") ? q.getAsJsonObject().get("maxPoints").getAsDouble() : 1).sum();
    }

    /** A RestCourseMedia: the media and the user's state of it. */
    JsonObject courseMediaView(JsonObject u, int cid, int mid) {
        JsonObject m = mediaView(mid), st = mediaState(u, cid, mid);
        String type = s(m, "contentType");
        JsonObject cm = o("media", m, "status", st.has("status") ? s(st, "status") : "NULL", "parentId", 0, "enabled", active(status(u, cid)) && !locked(u, cid, mid),
                "language", s(courses.get(cid), "language"), "link", o("id", mid, "href", "@/restapi/lms/courses/" + cid + "/media/" + mid));
        if (type.equals("QTI_TEST")) {
            merge(cm, "evaluated", st.has("score"), "evaluatedScore", st.has("score") ? st.get("score") : 0, "evaluatedRatio", st.has("ratio") ? st.get("ratio") : 0,
                    "possibleAttempts", i(m, "_attempts", 0), "usedAttempts", i(st, "attempts", 0), "certificateAvailable", "PASSED".equals(s(st, "status")));
        }
        if (type.equals("QTI_FEEDBACK")) merge(cm, "answered", st.has("answers"), "evaluated", st.has("answers"));
        if (type.equals("OJT")) cm.addProperty("ojtId", i(m, "_ojtId", 0));
        if (type.equals("COURSE_SET")) {
            JsonArray items = new JsonArray();
            for (JsonElement sub : arr(media.get(mid), "_courses")) {
                JsonObject c = courseView(u, sub.getAsInt()), item = o("id", c.get("id"), "title", c.get("name"), "status", c.has("status") ? c.get("status") : "NULL");
                for (String k : List.of("registrationType", "language", "bookable", "cancellable", "finishable", "certificateAvailable", "freePlaces", "freePlacesVisible", "signatureRequired", "link")) {
                    if (c.has(k)) item.add(k, c.get(k));
                }
                items.add(item);
            }
            cm.add("courseSetItems", items);
        }
        return cm;
    }

    /** The course's learning logic (data "_logic"): rules whose actions unlock follow-up media. */
    JsonObject logic(int cid) {
        JsonObject l = obj(courses.get(cid), "_logic");
        arr(l, "rules");
        return l;
    }

    /** A follow-up of a logic rule stays locked until the rule's component is done (or in the state its action names). */
    boolean locked(JsonObject u, int cid, int mid) {
        for (JsonElement rule : courses.containsKey(cid) ? arr(logic(cid), "rules") : new JsonArray()) {
            String state = s(mediaState(u, cid, i(rule.getAsJsonObject(), "componentId", 0)), "status");
            for (JsonElement a : arr(rule.getAsJsonObject(), "courseLogicActions")) {
                JsonObject act = a.getAsJsonObject();
                String wanted = act.has("actionCondition") ? s(act.getAsJsonObject("actionCondition"), "componentStatus") : "";
                if (bool(act, "followUpComponentAction") && i(act, "followUpComponentId", 0) == mid && !(wanted.isEmpty() ? done(state) : wanted.equals(state))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Raises a media state (never lowers it); the first use starts a booked course. */
    void setMediaStatus(JsonObject u, int cid, int mid, String status) {
        JsonObject st = mediaState(u, cid, mid), e = enrolment(u, cid);
        if (RANK.indexOf(status) > RANK.indexOf(s(st, "status"))) merge(st, "status", status, "changed", now());
        if (e != null && "BOOKED".equals(s(e, "status"))) merge(e, "status", "STARTED", "changed", now());
    }

    List<Integer> coursesWithMedia(JsonObject u, int mid) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : arr(u, "enrolments")) {
            int cid = i(e.getAsJsonObject(), "courseId", 0);
            if (active(s(e.getAsJsonObject(), "status")) && (syllabus(cid, false).contains(mid) || syllabus(cid, true).contains(mid))) ids.add(cid);
        }
        return ids;
    }

    // ---- news and bookshelf ----

    JsonArray news(String key, int id) {
        JsonArray out = new JsonArray();
        arr(extras, "news").asList().stream().map(JsonElement::getAsJsonObject).filter(n -> i(n, key, -1) == id)
                .sorted((a, b) -> s(b, "publishingDate").compareTo(s(a, "publishingDate"))).forEach(out::add);
        return out;
    }

    JsonObject shelfItem(int mid) {
        JsonObject m = mediaView(mid);
        String link = s(m, "mediaFileLink");
        return o("id", mid, "name", m.get("name"), "description", m.get("description"), "contentType", m.get("contentType"), "source", s(m, "source"),
                "mediaFileLink", m.get("mediaFileLink"), "mediaFileName", link.substring(link.lastIndexOf('/') + 1), "fileSize", m.get("fileSize"),
                "contentLanguages", o("standardLanguage", s(m, "language")));
    }

    JsonObject bookshelf(JsonObject u) {
        JsonArray list = new JsonArray();
        arr(u, "bookshelf").forEach(e -> list.add(shelfItem(e.getAsInt())));
        return o("bookShelfList", list);
    }

    // ---- experience ----

    /** 10 points per finished medium, 20 per passed one, 50 per finished course. */
    List<JsonObject> experience(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(u, "enrolments")) {
            JsonObject en = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> m : obj(en, "media").entrySet()) {
                JsonObject ms = m.getValue().getAsJsonObject();
                if (done(s(ms, "status")) && media.containsKey(Integer.parseInt(m.getKey()))) {
                    list.add(o("name", s(media.get(Integer.parseInt(m.getKey())), "name"), "points", "PASSED".equals(s(ms, "status")) ? 20 : 10, "timestamp", iso(s(ms, "changed"))));
                }
            }
            if (done(s(en, "status"))) list.add(o("name", s(courses.get(i(en, "courseId", 0)), "name"), "points", 50, "timestamp", iso(en.has("changed") ? s(en, "changed") : now())));
        }
        return list;
    }

    int xp(JsonObject u) {
        return experience(u).stream().mapToInt(e -> i(e, "points", 0)).sum();
    }

    // ---- files ----

    /** An upload, a WBT package zipped on the fly, or a file of data/public. */
    LmsServer.Res file(String rel) throws IOException {
        if (uploads.containsKey(rel)) return LmsServer.Res.bytes(200, uploads.get(rel), mime(rel));
        boolean zip = rel.matches("/wbt/\\d+\\.zip");
        Path p = pub.resolve(zip ? rel.substring(1, rel.length() - 4) : rel.substring(1)).normalize();
        if (!p.startsWith(pub) || !Files.exists(p) || Files.isDirectory(p) != zip) return LmsServer.Res.nf("file " + rel);
        return LmsServer.Res.bytes(200, zip ? zip(p) : Files.readAllBytes(p), mime(rel));
    }

    long size(String rel) {
        Path p = pub.resolve(rel.matches("/wbt/\\d+\\.zip") ? rel.substring(1, rel.length() - 4) : rel.substring(1));
        try (Stream<Path> s = Files.walk(p)) {
            return s.filter(Files::isRegularFile).mapToLong(f -> f.toFile().length()).sum();
        } catch (IOException e) {
            return 0;
        }
    }

    static byte[] zip(Path folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder)) {
            for (Path f : files.filter(Files::isRegularFile).sorted().toList()) {
                z.putNextEntry(new ZipEntry(folder.relativize(f).toString().replace('\\', '/')));
                z.write(Files.readAllBytes(f));
            }
        }
        return bytes.toByteArray();
    }

    static String mime(String name) {
        return switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase()) {
            case "json" -> "application/json";
            case "pdf" -> "application/pdf";
            case "png" -> "image/png";
            case "jpg" -> "image/jpeg";
            case "html" -> "text/html;charset=UTF-8";
            case "css" -> "text/css";
            case "js" -> "application/javascript";
            case "xml" -> "application/xml";
            case "wav" -> "audio/wav";
            case "zip" -> "application/zip";
            case "txt", "properties" -> "text/plain;charset=UTF-8";
            default -> "application/octet-stream";
        };
    }

    /** A one-page PDF with the given lines (certificates). */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 60 760 Td 22 TL");
        for (String l : lines) text.append(" (").append(l.replaceAll("[()\\\\]|[^\\x20-\\x7e]", "")).append(") Tj T*");
        text.append(" ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int n = 0; n < objs.length; n++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(n + 1).append(" 0 obj\n").append(objs[n]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString().getBytes();
    }

    // ---- JSON ----

    /** The copy sent: "_" keys are the server's own, "@/..." becomes a URL on the request's origin. */
    JsonElement out(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject c = new JsonObject();
            e.getAsJsonObject().entrySet().stream().filter(en -> !en.getKey().startsWith("_")).forEach(en -> c.add(en.getKey(), out(en.getValue(), base)));
            return c;
        }
        if (e.isJsonArray()) {
            JsonArray c = new JsonArray();
            e.getAsJsonArray().forEach(x -> c.add(out(x, base)));
            return c;
        }
        return e.isJsonPrimitive() && e.getAsString().startsWith("@/") ? new JsonPrimitive(base + e.getAsString().substring(1)) : e;
    }

    static JsonElement tree(Object v) {
        return v instanceof JsonElement j ? j : LmsServer.GSON.toJsonTree(v);
    }

    /** Sets the key/value pairs on the object (null values are left out). */
    static JsonObject merge(JsonObject o, Object... kv) {
        for (int n = 0; n < kv.length; n += 2) {
            if (kv[n + 1] != null) o.add((String) kv[n], tree(kv[n + 1]));
        }
        return o;
    }

    static JsonObject o(Object... kv) {
        return merge(new JsonObject(), kv);
    }

    static JsonObject byId(JsonArray a, String id) {
        return a.asList().stream().filter(e -> e.isJsonObject() && s(e.getAsJsonObject(), "id").equals(id)).map(JsonElement::getAsJsonObject).findFirst().orElse(null);
    }

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int i(JsonObject o, String k, int def) {
        try {
            return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String k) {
        return Boolean.parseBoolean(s(o, k));
    }

    static JsonArray arr(JsonObject o, String k) {
        if (o == null) return new JsonArray();
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }
}
