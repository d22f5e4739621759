// Stands in for the LMS server's learning calls, which can't be had here: catalogue and search, my
// courses with enrolment, start, conclusion (e-signature), cancellation and certificates, the syllabus
// and each media type it opens (files, WBT/SCORM with runtime, tests and feedback, events, virtual
// classroom, GoTo, LTI, course sets), news, personal events, bookshelf and uploads.
package stubs.lms;

import com.google.gson.*;
import stubs.lms.LmsServer.Req;
import stubs.lms.LmsServer.Res;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static stubs.lms.Store.*;

final class ApiCourses {

    /** The course filters of CoursesInteractor. */
    private static final Map<String, List<String>> FILTERS = Map.of("current", List.of("BOOKED", "STARTED"),
            "upcoming", List.of("NOTIFIED", "AGREED", "WAITING", "RESERVED_ON_PARTICIPANT_LIST", "RESERVED_ON_WAITING_LIST", "PREBOOKED", "ORDERED"),
            "finished", List.of("PASSED", "FAILED", "FINISHED"), "cancelled", List.of("CANCELLED", "REFUSED"), "recommended", List.of("INDIVIDUAL_LEARNING_PLAN"));
    private static final Pattern ANSWER = Pattern.compile("\"(?:responseId|responseIds)\":\\[?([\\d.,]+)|\"(?:answerText|text)\":\\[?\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final Store st;

    private ApiCourses(Store st) {
        this.st = st;
    }

    static void register(LmsServer srv) {
        ApiCourses a = new ApiCourses(srv.store);
        Store st = srv.store;
        // catalogue
        srv.on("GET", "/restapi/lms/catalogs", r -> Res.ok(o("catalogs", a.folder(r.user, 0))));
        srv.on("GET", "/restapi/lms/catalogs/{id}", r -> st.catalogs.containsKey(r.pi("id")) ? Res.ok(o("catalogs", a.folder(r.user, r.pi("id")))) : Res.nf("catalogue"));
        srv.on("GET", "/restapi/lms/catalogs/{cat}/media/{mid}", r -> i(st.media.get(r.pi("mid")), "_catalog", -1) == r.pi("cat")
                ? Res.ok(st.mediaView(r.pi("mid"))) : Res.nf("catalogue media"));
        srv.on("GET", "/restapi/lms/catalogs/{cat}/course/{cid}", a::course);
        srv.on("GET", "/restapi/lms/catalogs/{cat}/coursetemplates/{tid}", r -> !st.templates.containsKey(r.pi("tid")) ? Res.nf("course type") : Res.ok(a.templateView(r.user, r.pi("tid"))));
        srv.on("GET", "/restapi/lms/catalogs/{cat}/coursetemplates/{tid}/courses", a::templateCourses);
        srv.on("GET", "/restapi/lms/coursetemplates/{tid}", r -> st.templates.containsKey(r.pi("tid")) ? Res.ok(o("courses", a.ofTemplate(r.user, r.pi("tid"))))
                : Res.nf("course type"));
        srv.on("GET", "/restapi/lms/coursetemplates/{tid}/courses", a::templateCourses);
        srv.on("GET", "/restapi/queries/rest_fe_catalog", a::search);
        // my courses
        srv.on("GET", "/restapi/lms/courses", a::courses);
        srv.on("GET", "/restapi/lms/courses/{cid}", r -> Res.ok(st.courseView(r.user, r.pi("cid"))));
        srv.on("PUT", "/restapi/lms/courses/{cid}/status", a::courseStatus);
        srv.on("PUT", "/restapi/lms/courses/{cid}/esignature", a::eSignature);
        srv.on("GET", "/restapi/lms/courses/{cid}/certificate", r -> !bool(st.courseView(r.user, r.pi("cid")), "certificateAvailable")
                ? Res.error(404, "No certificate for this course") : pdf("certificate-" + r.pi("cid") + ".pdf", "Certificate of completion", fullName(r.user),
                "has completed the course", s(st.courses.get(r.pi("cid")), "name"), "on " + (s(st.enrolment(r.user, r.pi("cid")), "changed") + Store.now()).substring(0, 10)));
        srv.on("GET", "/restapi/lms/courses/{cid}/cancellationreasons", r -> Res.ok(o("cancellationReasons", st.client.get("cancellationReasons"))));
        srv.on("PUT", "/restapi/lms/v2/courses/{cid}/status/cancel", r -> a.cancel(r.user, r.pi("cid"), r.q.get("reasonId"), r.q.get("comment")));
        srv.on("GET", "/restapi/lms/courses/{cid}/prerequisites", r -> Res.ok(st.prerequisites(r.user, r.pi("cid"))));
        srv.on("GET", "/restapi/lms/courses/{cid}/prerequisites/{pid}", r -> Res.ok(st.prerequisites(Objects.requireNonNullElse(st.byPersonId(r.pi("pid")), r.user), r.pi("cid"))));
        srv.on("GET", "/restapi/lms/courses/{cid}/bookingform/0/hasform", r -> bool(st.courses.get(r.pi("cid")), "_bookingForm")
                ? Res.ok(o("hasForm", true)) : Res.error(404, "The course has no booking form"));
        srv.on("GET", "/restapi/lms/courses/{cid}/logic", r -> st.courses.containsKey(r.pi("cid")) ? Res.ok(st.logic(r.pi("cid"))) : Res.nf("course"));
        srv.on("GET", "/restapi/lms/courses/{cid}/media/{mid}/subcourses/{sub}", r -> st.syllabus(r.pi("cid"), false).contains(r.pi("mid"))
                && arr(st.media.get(r.pi("mid")), "_courses").contains(new JsonPrimitive(r.pi("sub"))) ? Res.ok(st.courseView(r.user, r.pi("sub")))
                : Res.nf("course in this course set"));
        srv.on("GET", "/restapi/lms/courses/{cid}/news", r -> Res.ok(o("newss", st.news("_course", r.pi("cid")))));
        // syllabus, library and media
        srv.on("GET", "/restapi/lms/courses/{cid}/media", r -> a.syllabus(r, false));
        srv.on("GET", "/restapi/lms/courses/{cid}/library", r -> a.syllabus(r, true));
        srv.on("GET", "/restapi/lms/courses/{cid}/media/{mid}", r -> a.check(r, false, null, () -> Res.ok(st.courseMediaView(r.user, r.pi("cid"), r.pi("mid")))));
        srv.on("GET", "/restapi/lms/courses/{cid}/library/{mid}", r -> a.check(r, true, null, () -> Res.ok(st.courseMediaView(r.user, r.pi("cid"), r.pi("mid")))));
        srv.on("PUT", "/restapi/lms/courses/{cid}/media/{mid}/learningstate", a::mediaState);
        srv.on("PUT", "/restapi/lms/courses/{cid}/media/{mid}/status", a::mediaState);
        srv.on("GET", "/restapi/lms/courses/{cid}/externalcontents/{mid}", r -> a.check(r, false, null, () -> {
            JsonObject m = st.media.get(r.pi("mid"));
            st.setMediaStatus(r.user, r.pi("cid"), r.pi("mid"), "STARTED");
            return Res.ok(o("id", m.get("id"), "name", m.get("name"), "description", m.get("description"), "contentType", m.get("contentType"),
                    "externalUrl", "@/meeting/" + r.pi("mid") + "?participant=" + s(r.user, "login")));
        }));
        srv.on("GET", "/restapi/lms/lti/media/parameters/{mid}", a::ltiParameters);
        srv.open("POST", "/lti/launch", r -> {
            Map<String, String> f = Req.form(r.text());
            // Only the message type, resource_link_id and user_id are checked here, and no oauth_*
            // field is read. An LTI 1.x tool verifies the OAuth 1.0 signature of each basic launch
            // before it accepts it.
            if (!"basic-lti-launch-request".equals(f.get("lti_message_type")) || !f.containsKey("resource_link_id") || !f.containsKey("user_id")) {
                return Res.text(400, "Not a valid LTI launch");
            }
            return Res.html("<html><body><h1>" + ApiLogin.esc(f.getOrDefault("resource_link_title", "LTI tool")) + "</h1><p>Welcome, "
                    + ApiLogin.esc(f.getOrDefault("lis_person_name_given", "") + " " + f.getOrDefault("lis_person_name_family", "")) + ".</p><p>Course: "
                    + ApiLogin.esc(f.getOrDefault("context_title", "")) + ", role " + ApiLogin.esc(f.getOrDefault("roles", "")) + "</p></body></html>");
        });
        srv.on("GET", "/restapi/lms/virtualclassroom/{mid}/meetingInfo", a::meetingInfo);
        srv.open("GET", "/meeting/{mid}", r -> st.media.containsKey(r.pi("mid")) ? Res.html("<html><body><h1>" + ApiLogin.esc(s(st.media.get(r.pi("mid")), "name"))
                + "</h1><p>" + s(st.media.get(r.pi("mid")), "startDate") + "</p><p>Participant: " + ApiLogin.esc(r.q.getOrDefault("participant", "guest"))
                + "</p></body></html>") : Res.nf("meeting"));
        srv.on("GET", "/restapi/lms/locations/{id}", r -> st.locations.containsKey(r.pi("id")) ? Res.ok(st.locations.get(r.pi("id"))) : Res.nf("location"));
        srv.on("GET", "/restapi/lms/wbt/{wbt}/filestructure", a::fileStructure);
        srv.on("GET", "/restapi/lms/scorm/{wbt}/structure", a::scormStructure);
        srv.on("GET", "/restapi/lms/scorm/{wbt}/runtime", a::scormRuntime);
        srv.on("GET", "/restapi/lms/scorm/{wbt}/sco/{sco}/runtime", a::scormRuntime);
        srv.on("PUT", "/restapi/lms/scorm/{wbt}/sco/{sco}/runtime", a::scormSave);
        // tests and feedback
        srv.on("GET", "/restapi/lms/tests/{mid}/questions", r -> a.questions(r.pi("mid"), "QTI_TEST"));
        srv.on("GET", "/restapi/lms/feedbacks/{mid}/questions", r -> a.questions(r.pi("mid"), "QTI_FEEDBACK"));
        srv.on("GET", "/restapi/lms/courses/{cid}/tests/{mid}/questions", r -> a.questions(r.pi("mid"), "QTI_TEST"));
        srv.on("GET", "/restapi/lms/courses/{cid}/tests/{mid}/lastsubmittedquestions", r -> a.check(r, false, "QTI_TEST", () -> {
            JsonObject state = st.mediaState(r.user, r.pi("cid"), r.pi("mid"));
            if (!state.has("answers")) return Res.error(404, "Nothing submitted yet");
            Res q = a.questions(r.pi("mid"), "QTI_TEST");
            q.json.getAsJsonObject().add("userSolutions", state.getAsJsonObject("answers").get("userSolutions"));
            return q;
        }));
        for (String type : List.of("tests", "feedbacks")) {
            String t = type.equals("tests") ? "QTI_TEST" : "QTI_FEEDBACK";
            srv.on("GET", "/restapi/lms/courses/{cid}/" + type + "/{mid}/useranswers", r -> a.check(r, false, t, () -> {
                JsonObject state = st.mediaState(r.user, r.pi("cid"), r.pi("mid"));
                return Res.ok(state.has("answers") ? state.get("answers") : o("userSolutions", List.of()));
            }));
        }
        srv.on("PUT", "/restapi/lms/courses/{cid}/tests/{mid}/useranswers", r -> a.check(r, false, "QTI_TEST", () -> a.submitTest(r)));
        srv.on("PUT", "/restapi/lms/courses/{cid}/feedbacks/{mid}/useranswers", r -> a.check(r, false, "QTI_FEEDBACK", () -> a.submitFeedback(r)));
        srv.on("GET", "/restapi/lms/courses/{cid}/tests/{mid}/certificate", r -> a.check(r, false, "QTI_TEST", () -> {
            JsonObject state = st.mediaState(r.user, r.pi("cid"), r.pi("mid"));
            return !"PASSED".equals(s(state, "status")) ? Res.error(404, "No certificate: the test is not passed")
                    : pdf("test-certificate-" + r.pi("mid") + ".pdf", "Certificate", fullName(r.user), "has passed the test", s(st.media.get(r.pi("mid")), "name"),
                    "Score: " + num(state.get("score").getAsDouble()) + " points, " + num(state.get("ratio").getAsDouble()) + " %");
        }));
        // news, events, bookshelf, uploads
        srv.on("GET", "/restapi/lms/panels", r -> Res.ok(o("panels", st.extras.get("panels"))));
        srv.on("GET", "/restapi/lms/panels/{pid}/news", r -> Res.ok(o("newss", st.news("_panel", r.pi("pid")))));
        srv.on("GET", "/restapi/lms/personalevents", r -> Res.ok(o("personalEvents", arr(r.user, "events"))));
        srv.on("GET", "/restapi/lms/mybookshelf/media/{mid}", r -> arr(r.user, "bookshelf").contains(new JsonPrimitive(r.pi("mid")))
                ? Res.ok(st.shelfItem(r.pi("mid"))) : Res.error(404, "Not on your bookshelf"));
        srv.on("DELETE", "/restapi/lms/mybookshelf/{mid}", r -> arr(r.user, "bookshelf").remove(new JsonPrimitive(r.pi("mid")))
                ? Res.ok(st.bookshelf(r.user)) : Res.error(404, "Not on your bookshelf"));
        srv.on("GET", "/restapi/lms/uploadfilesS", r -> {
            if (!"Fetch".equalsIgnoreCase(r.header("X-ILS-CSRF-Token"))) return Res.error(400, "X-ILS-CSRF-Token: Fetch expected");
            String token = randomToken(18), csrf = randomToken(18);
            st.csrf.put(token, csrf);
            return Res.ok(o("status", "OK")).header("Set-Cookie", "ILS_API_TOKEN=" + token + "; Path=/; HttpOnly").header("Set-Cookie", "ILS_API_CSRF=" + csrf + "; Path=/");
        });
        srv.on("POST", "/restapi/lms/uploadfiles", a::upload);
    }

    private Res course(Req r) {
        return Res.ok(st.courseView(r.user, r.pi("cid")));
    }

    private static Res pdf(String name, String... lines) {
        return Res.bytes(200, Store.pdf(lines), "application/pdf").header("Content-Disposition", "attachment; filename=\"" + name + "\"");
    }

    private static String num(double d) {
        return d == Math.rint(d) ? "" + (long) d : "" + d;
    }

    private static Set<String> split(String csv) {
        return csv == null || csv.isBlank() ? null : new HashSet<>(Arrays.asList(csv.replace(" ", "").split(",")));
    }

    // ---- catalogue ----

    /** A catalogue folder (0: the root) as learning objects. */
    private JsonArray folder(JsonObject u, int id) {
        JsonArray list = new JsonArray();
        st.catalogs.values().stream().filter(c -> i(c, "parentId", 0) == id).forEach(c -> list.add(o("type", "CATALOG", "catalog", c)));
        st.templates.values().stream().filter(t -> i(t, "_catalog", -1) == id).forEach(t -> list.add(o("type", "COURSETEMPLATE", "coursetemplate", t)));
        st.courses.values().stream().filter(c -> i(c, "_catalog", -1) == id).forEach(c -> list.add(o("type", "COURSE", "course", st.courseView(u, i(c, "id", 0)))));
        st.media.values().stream().filter(m -> i(m, "_catalog", -1) == id).forEach(m -> list.add(o("type", "MEDIA", "media", merge(st.mediaView(i(m, "id", 0)), "startFile", startFile(m)))));
        return list;
    }

    /** Outside a course a WBT is opened on the data server: its start file under /data/wbt/{id}. */
    private static String startFile(JsonObject m) {
        return m.has("startFile") ? "/data/wbt/" + i(m, "id", 0) + "/" + s(m, "startFile") : null;
    }

    private JsonArray ofTemplate(JsonObject u, int tid) {
        JsonArray list = new JsonArray();
        st.courses.values().stream().filter(c -> i(c, "_template", -1) == tid).forEach(c -> list.add(st.courseView(u, i(c, "id", 0))));
        return list;
    }

    /** A course type as the RestCourse the client reads: a template, not bookable itself. */
    private JsonObject templateView(JsonObject u, int tid) {
        JsonObject t = st.templates.get(tid);
        return merge(t.deepCopy(), "name", t.get("title"), "template", true, "hasAvailableCourses", ofTemplate(u, tid).asList().stream().anyMatch(c -> bool(c.getAsJsonObject(), "bookable")),
                "status", "NULL", "bookable", false, "finishable", false, "cancellable", false, "dateDependent", false, "certificateAvailable", false, "freePlaces", -1,
                "link", o("id", tid, "href", "@/restapi/lms/coursetemplates/" + tid));
    }

    private Res templateCourses(Req r) {
        if (!st.templates.containsKey(r.pi("tid"))) return Res.nf("course type");
        JsonArray list = ofTemplate(r.user, r.pi("tid"));
        return Res.ok(o("courseList", o("courses", list), "totalNumberOfCourses", list.size(), "selfPreBookable", false, "courseTemplateObjectId", r.pi("tid")));
    }

    /** The catalogue search as a query result: what holds the term in name or description. */
    private Res search(Req r) {
        String term = r.q.getOrDefault("searchTerm", "").replace("*", "").trim().toLowerCase();
        int folder = Integer.parseInt(r.q.getOrDefault("catalogfolder", "0"));
        JsonArray rows = new JsonArray();
        for (JsonObject it : Stream.of(st.templates.values(), st.courses.values(), st.media.values()).flatMap(Collection::stream).toList()) {
            int catalog = it.has("_template") ? i(st.templates.get(i(it, "_template", 0)), "_catalog", -1) : i(it, "_catalog", -1);
            String name = it.has("title") ? s(it, "title") : s(it, "name");
            boolean inFolder = folder <= 0;
            for (int c = catalog; c > 0 && !inFolder; c = i(st.catalogs.get(c), "parentId", 0)) inFolder = c == folder;
            if (catalog < 0 || !inFolder || !(name + " " + s(it, "description")).toLowerCase().contains(term)) continue;
            String kind = it.has("title") ? "COURSE_TYPE" : it.has("contentType") ? "LEARNING_CONTENT" : "COURSE";
            Map<String, String> cells = new LinkedHashMap<>(Map.of("name", name, "learningobjecttype", kind, "component_id", s(it, "id"),
                    "parent_id", "" + catalog, "langid", s(it, "language"), "lastupdated", s(it, "modified")));
            if (kind.equals("LEARNING_CONTENT")) cells.putAll(Map.of("contenttype", s(it, "contentType"), "file_path", it.has("startFile") ? startFile(it) : s(it, "mediaFileLink"), "source_url", s(it, "source")));
            if (kind.equals("COURSE")) cells.putAll(Map.of("sdate", s(it, "startDate"), "cost", s(it, "_price")));
            JsonArray c = new JsonArray();
            cells.forEach((k, v) -> c.add(o("columnId", k, "value", v)));
            rows.add(o("cells", o("cell", c)));
        }
        return Res.ok(o("count", rows.size(), "rows", o("row", rows)));
    }

    // ---- courses ----

    /** The user's courses, optionally by ids, status names or filter (current, upcoming, finished, cancelled, recommended). */
    private Res courses(Req r) {
        Set<String> ids = split(r.q.get("ids")), states = split(r.q.get("status"));
        List<String> filter = FILTERS.get(r.q.getOrDefault("filter", "").toLowerCase());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(r.user, "enrolments")) {
            int cid = i(e.getAsJsonObject(), "courseId", 0);
            String status = s(e.getAsJsonObject(), "status");
            if (st.courses.containsKey(cid) && (ids == null || ids.contains("" + cid)) && (states == null || states.contains(status))
                    && (filter == null || filter.contains(status))) {
                list.add(st.courseView(r.user, cid));
            }
        }
        return Res.ok(o("courses", list));
    }

    /** Booking, start, conclusion and cancellation by status; 202 when done. */
    private Res courseStatus(Req r) {
        int cid = r.pi("cid");
        String current = st.status(r.user, cid);
        switch (r.word()) {
            case "BOOKED", "ORDERED" -> {
                return book(r.user, cid);
            }
            case "STARTED" -> {
                if (!"BOOKED".equals(current) && !"STARTED".equals(current)) return Res.error(409, "The course can't be started from status " + current + ".");
                setStatus(r.user, cid, "STARTED");
                return Res.json(202, st.courseView(r.user, cid));
            }
            case "FINISHED", "PASSED" -> {
                return conclude(r.user, cid, null);
            }
            case "CANCELLED" -> {
                return cancel(r.user, cid, null, null);
            }
            default -> {
                return Res.error(409, "Unsupported course status: " + r.word());
            }
        }
    }

    /** BOOKED, or ORDERED when the registration needs a confirmation. */
    private Res book(JsonObject u, int cid) {
        JsonObject c = st.courses.get(cid), e = st.enrolment(u, cid);
        if (Store.active(st.status(u, cid))) return Res.error(409, "You are already enrolled in this course.");
        if (bool(c, "_bookingForm")) return Res.error(409, "This course is booked with a booking form.");
        if (st.freePlaces(cid) <= 0) return Res.error(409, "There are no free places left.");
        if (!"FULFILLED".equals(s(st.prerequisites(u, cid), "status"))) return Res.error(409, "The prerequisites of this course are not fulfilled.");
        if (e == null) arr(u, "enrolments").add(e = o("courseId", cid, "media", new JsonObject()));
        e.remove("cancelReason");
        e.remove("cancelComment");
        setStatus(u, cid, s(c, "registrationType").contains("CONFIRMATION") ? "ORDERED" : "BOOKED");
        return Res.json(202, st.courseView(u, cid));
    }

    private void setStatus(JsonObject u, int cid, String status) {
        merge(st.enrolment(u, cid), "status", status, "changed", Store.now());
    }

    private Res conclude(JsonObject u, int cid, String signature) {
        String current = st.status(u, cid);
        if (!"BOOKED".equals(current) && !"STARTED".equals(current)) return Res.error(409, "The course can't be concluded from status " + current + ".");
        if (bool(st.courses.get(cid), "signatureRequired") && signature == null) return Res.error(403, "This course is concluded with an e-signature.");
        setStatus(u, cid, "FINISHED");
        merge(st.enrolment(u, cid), "eSignature", signature);
        return Res.json(202, merge(st.courseView(u, cid), "eSignature", signature));
    }

    /** The e-signature is the user's own login and password. */
    private Res eSignature(Req r) {
        JsonObject given = r.jsonObject();
        // the app's token is Base64 of "user:password"
        String[] up = new String(Base64.getDecoder().decode(s(given, "eSignature")), java.nio.charset.StandardCharsets.UTF_8).split(":", 2);
        JsonObject b = given.has("eSignature") ? o("login", up[0], "password", up.length > 1 ? up[1] : "") : given;
        String login = Stream.of("login", "username", "user", "name").map(k -> s(b, k)).filter(v -> !v.isEmpty()).findFirst().orElse("");
        if (!login.equalsIgnoreCase(s(r.user, "login")) || !s(r.user, "password").equals(s(b, "password").isEmpty() ? s(b, "pass") : s(b, "password"))) {
            return Res.error(403, "The e-signature is not valid.");
        }
        return conclude(r.user, r.pi("cid"), randomToken(12));
    }

    private Res cancel(JsonObject u, int cid, String reasonId, String comment) {
        if (!bool(st.courseView(u, cid), "cancellable")) return Res.error(409, "The course can't be cancelled from status " + st.status(u, cid) + ".");
        if (reasonId != null && byId(st.client.getAsJsonArray("cancellationReasons"), reasonId) == null) return Res.error(409, "Unknown cancellation reason " + reasonId);
        setStatus(u, cid, "CANCELLED");
        merge(st.enrolment(u, cid), "cancelReason", reasonId, "cancelComment", comment);
        return Res.json(202, st.courseView(u, cid));
    }

    // ---- syllabus and media ----

    private Res syllabus(Req r, boolean library) {
        if (st.status(r.user, r.pi("cid")) == null) return Res.error(403, "Not enrolled in this course");
        Set<String> ids = split(r.q.get("ids"));
        JsonArray medias = new JsonArray();
        st.syllabus(r.pi("cid"), library).stream().filter(m -> ids == null || ids.contains("" + m)).forEach(m -> medias.add(st.courseMediaView(r.user, r.pi("cid"), m)));
        return Res.ok(o("medias", medias));
    }

    private interface Action {
        Res run() throws Exception;
    }

    /** Runs the action if the media (of the type) is in the course and the user enrolled. */
    private Res check(Req r, boolean library, String type, Action action) throws Exception {
        if (!st.syllabus(r.pi("cid"), library).contains(r.pi("mid")) || (type != null && !type.equals(s(st.media.get(r.pi("mid")), "contentType")))) {
            return Res.nf("media in this course");
        }
        return st.status(r.user, r.pi("cid")) == null ? Res.error(403, "Not enrolled in this course") : action.run();
    }

    /** Learning state and media status: STARTED or FINISHED. */
    private Res mediaState(Req r) throws Exception {
        boolean library = st.syllabus(r.pi("cid"), true).contains(r.pi("mid"));
        return check(r, library, null, () -> {
            String state = r.word(), type = s(st.media.get(r.pi("mid")), "contentType");
            if (!Store.active(st.status(r.user, r.pi("cid")))) return Res.error(409, "The course is not active.");
            if (!state.equals("STARTED") && !state.equals("FINISHED")) return Res.error(409, "Unsupported learning state: " + state);
            if (state.equals("FINISHED") && type.startsWith("QTI")) return Res.error(409, "Tests and feedbacks are concluded by submitting them.");
            st.setMediaStatus(r.user, r.pi("cid"), r.pi("mid"), state);
            return Res.json(202, st.courseMediaView(r.user, r.pi("cid"), r.pi("mid")));
        });
    }

    private Res ltiParameters(Req r) {
        JsonObject m = st.media.get(r.pi("mid")), p = obj(r.user, "person");
        List<Integer> in = st.coursesWithMedia(r.user, r.pi("mid"));
        if (m == null || !"LTI_TOOL".equals(s(m, "contentType"))) return Res.nf("LTI tool");
        if (in.isEmpty()) return Res.error(403, "The tool is not part of an active course of yours");
        Map<String, String> params = new LinkedHashMap<>();
        String[] kv = {"lti_message_type", "basic-lti-launch-request", "lti_version", "LTI-1p0", "resource_link_id", "" + r.pi("mid"), "resource_link_title", s(m, "name"),
                "context_id", "" + in.get(0), "context_title", s(st.courses.get(in.get(0)), "name"), "user_id", "" + Store.pid(r.user), "roles", "Learner",
                "lis_person_name_given", s(p, "firstname"), "lis_person_name_family", s(p, "lastname"), "lis_person_contact_email_primary", s(p, "mail"),
                "launch_presentation_locale", s(p, "language"), "tool_consumer_info_product_family_code", r.q.getOrDefault("procId", ""), "ltiLaunchModeValue", "window"};
        for (int n = 0; n < kv.length; n += 2) params.put(kv[n], kv[n + 1]);
        obj(m, "_custom").entrySet().forEach(e -> params.put("custom_" + e.getKey(), e.getValue().getAsString()));
        JsonArray list = new JsonArray();
        params.forEach((k, v) -> list.add(o("name", k, "value", v)));
        return Res.ok(o("launchUrl", "@/lti/launch", "parameters", list));
    }

    private Res meetingInfo(Req r) {
        JsonObject m = st.media.get(r.pi("mid"));
        if (m == null || !s(m, "contentType").startsWith("BREEZE")) return Res.nf("virtual classroom");
        if (st.coursesWithMedia(r.user, r.pi("mid")).isEmpty()) return Res.error(403, "The classroom is not part of an active course of yours");
        return Res.ok(o("meetingInfos", List.of(o("name", m.get("name"), "description", m.get("description"), "contentType", m.get("contentType"),
                "startDate", m.get("startDate"), "endDate", m.get("endDate"), "createdDate", m.get("modified"), "duration", s(m, "duration"),
                "accessUrl", "@/meeting/" + r.pi("mid") + "?participant=breeze_" + Store.pid(r.user)))));
    }

    /** The files of data/public/wbt/{id}. */
    private Res fileStructure(Req r) throws java.io.IOException {
        Path root = st.pub.resolve("wbt/" + r.pi("wbt"));
        if (!Files.isDirectory(root)) return Res.nf("WBT");
        Map<String, JsonArray> folders = new TreeMap<>();
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(Files::isRegularFile).sorted().forEach(f -> folders.computeIfAbsent(root.relativize(f.getParent()).toString().replace('\\', '/'),
                    k -> new JsonArray()).add(o("name", f.getFileName().toString())));
        }
        JsonArray sub = new JsonArray();
        folders.forEach((path, files) -> sub.add(o("path", path, "files", files)));
        return Res.ok(o("basePath", "/data/wbt/" + r.pi("wbt"), "subPaths", sub));
    }

    // ---- SCORM ----

    private JsonObject scorm(int wbt) {
        return st.media.values().stream().filter(m -> "WBT_SCORM".equals(s(m, "contentType")) && i(m, "scormWbtId", i(m, "id", 0)) == wbt).findFirst().orElse(null);
    }

    private Res scormStructure(Req r) {
        JsonObject m = scorm(r.pi("wbt"));
        if (m == null) return Res.nf("SCORM package");
        JsonArray items = new JsonArray();
        arr(m, "_scos").forEach(e -> items.add(merge(e.getAsJsonObject().deepCopy(), "parentId", 0, "scormType", "SCO")));
        // the secured form "/securedata/<package>": the app strips it to find the SCO in its local copy of the package
        return Res.ok(o("id", r.pi("wbt"), "basePath", "/securedata/" + r.pi("wbt"), "scormVersion", s(m, "_scormVersion"), "retainScorm2004RuntimeData", false, "scormWbtStructure", items));
    }

    private JsonObject scoData(JsonObject u, int wbt, int sco) {
        return obj(obj(obj(u, "_scorm"), "" + wbt), "" + sco);
    }

    /** SCORM 1.2 runtime data of one SCO or all: the defaults under the values stored. */
    private Res scormRuntime(Req r) {
        JsonObject m = scorm(r.pi("wbt")), p = obj(r.user, "person");
        if (m == null) return Res.nf("SCORM package");
        JsonArray all = new JsonArray();
        for (JsonElement e : arr(m, "_scos")) {
            int sco = i(e.getAsJsonObject(), "id", 0);
            if (r.p.containsKey("sco") && sco != r.pi("sco")) continue;
            JsonObject stored = scoData(r.user, r.pi("wbt"), sco);
            Map<String, String> d = new LinkedHashMap<>();
            String[] kv = {"cmi.core.student_id", s(r.user, "login"), "cmi.core.student_name", s(p, "lastname") + ", " + s(p, "firstname"), "cmi.core.lesson_status",
                    "not attempted", "cmi.core.credit", "credit", "cmi.core.lesson_mode", "normal", "cmi.core.lesson_location", "", "cmi.suspend_data", ""};
            for (int n = 0; n < kv.length; n += 2) d.put(kv[n], kv[n + 1]);
            stored.entrySet().forEach(en -> d.put(en.getKey(), en.getValue().getAsString()));
            // Entry becomes resume as soon as anything is stored for the SCO, and ab-initio
            // otherwise, whatever the stored cmi.core.exit says. SCORM 1.2 gives resume only after
            // a session that ended with an exit of suspend, and an empty string in the other
            // cases.
            d.put("cmi.core.entry", stored.size() > 0 ? "resume" : "ab-initio");
            JsonArray datas = new JsonArray();
            d.forEach((k, v) -> datas.add(o("name", k, "value", v)));
            all.add(o("id", sco, "alreadyWorkedOn", stored.size() > 0, "datas", datas));
        }
        if (!r.p.containsKey("sco")) return Res.ok(o("restRtInitializationList", all));
        return all.isEmpty() ? Res.nf("SCO") : Res.ok(all.get(0));
    }

    /** Stores a SCO's sessions; the media status follows from all SCOs. */
    private Res scormSave(Req r) {
        int wbt = r.pi("wbt");
        JsonObject m = scorm(wbt);
        if (m == null || byId(arr(m, "_scos"), r.p.get("sco")) == null) return Res.nf("SCO");
        int mid = i(m, "id", 0);
        JsonObject stored = scoData(r.user, wbt, r.pi("sco"));
        Set<Integer> courses = new HashSet<>();
        for (JsonElement session : arr(r.jsonObject(), "sessions")) {
            for (JsonElement d : arr(session.getAsJsonObject(), "datas")) {
                String name = s(d.getAsJsonObject(), "name");
                // Only these five read-only elements are skipped, and every other name is stored
                // as sent. So cmi.core.session_time just replaces the stored value and
                // cmi.core.total_time can be written, whereas a SCORM 1.2 runtime keeps total_time
                // read-only and adds each session_time to it.
                if (!name.matches("cmi\\.core\\.(student_id|student_name|entry|credit|lesson_mode)")) stored.addProperty(name, s(d.getAsJsonObject(), "value"));
            }
            courses.add(i(session.getAsJsonObject(), "courseId", 0));
        }
        List<String> scos = arr(m, "_scos").asList().stream().map(e -> scoStatus(scoData(r.user, wbt, i(e.getAsJsonObject(), "id", 0)))).toList();
        String status = scos.stream().allMatch(Store::done) ? (scos.contains("PASSED") ? "PASSED" : "FINISHED")
                : scos.contains("FAILED") ? "FAILED" : scos.stream().anyMatch(x -> !x.equals("NULL")) ? "STARTED" : "NULL";
        List<Integer> mine = st.coursesWithMedia(r.user, mid);
        String score = s(stored, "cmi.core.score.raw");
        for (int cid : courses.stream().anyMatch(mine::contains) ? courses.stream().filter(mine::contains).toList() : mine) {
            st.setMediaStatus(r.user, cid, mid, status);
            if (!score.isEmpty()) st.mediaState(r.user, cid, mid).addProperty("score", Double.parseDouble(score));
        }
        return Res.ok(o("id", r.pi("sco"), "scoStatus", scoStatus(stored), "mediaStatus", status));
    }

    private static String scoStatus(JsonObject d) {
        return switch (s(d, "cmi.core.lesson_status")) {
            case "passed" -> "PASSED";
            case "failed" -> "FAILED";
            case "completed" -> "FINISHED";
            default -> d.size() > 0 ? "STARTED" : "NULL";
        };
    }

    // ---- tests and feedback ----

    private Res questions(int mid, String type) {
        JsonObject m = st.media.get(mid);
        if (m == null || !type.equals(s(m, "contentType"))) return Res.error(404, "No such " + (type.equals("QTI_TEST") ? "test" : "feedback"));
        JsonArray qs = new JsonArray();
        for (JsonElement e : arr(m, "_questions")) {
            JsonObject q = merge(e.getAsJsonObject().deepCopy(), "questionNumber", qs.size() + 1, "order", qs.size() + 1, "language", s(m, "language"));
            if (type.equals("QTI_TEST") && !q.has("maxPoints")) q.addProperty("maxPoints", 1);
            qs.add(q);
        }
        return Res.ok(o("id", mid, "name", m.get("name"), "questions", qs));
    }

    /** Question id -> chosen response ids or texts, from RestUserSolution lists. */
    private static Map<Integer, List<String>> answers(JsonElement body) {
        Map<Integer, List<String>> map = new LinkedHashMap<>();
        JsonArray list = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        for (String k : List.of("userSolutions", "answers", "userAnswers")) {
            if (body.isJsonObject() && body.getAsJsonObject().get(k) instanceof JsonArray a) list = a;
        }
        for (JsonElement e : list) {
            List<String> given = map.computeIfAbsent(i(e.getAsJsonObject(), "questionId", i(e.getAsJsonObject(), "id", 0)), k -> new ArrayList<>());
            for (Matcher m = ANSWER.matcher(e.toString()); m.find(); ) {
                if (m.group(1) == null) given.add(m.group(2).trim());
                else Arrays.stream(m.group(1).split(",")).forEach(id -> given.add("" + (int) Double.parseDouble(id)));
            }
        }
        return map;
    }

    private static JsonArray userSolution(List<String> chosen) {
        JsonArray user = new JsonArray();
        chosen.forEach(c -> user.add(c.matches("\\d+") ? o("responseId", Integer.parseInt(c)) : o("answerText", List.of(c))));
        return user;
    }

    /** A question counts when exactly its right responses were chosen (or its text matches). */
    private Res submitTest(Req r) {
        JsonObject m = st.media.get(r.pi("mid")), state = st.mediaState(r.user, r.pi("cid"), r.pi("mid"));
        if (!Store.active(st.status(r.user, r.pi("cid")))) return Res.error(409, "The course is not active.");
        if (i(m, "_attempts", 0) > 0 && i(state, "attempts", 0) >= i(m, "_attempts", 0)) return Res.error(409, "No attempts left for this test.");
        Map<Integer, List<String>> given = answers(r.json());
        JsonArray solutions = new JsonArray();
        double total = 0, obtained = 0;
        for (JsonElement e : arr(m, "_questions")) {
            JsonObject q = e.getAsJsonObject();
            double max = q.has("maxPoints") ? q.get("maxPoints").getAsDouble() : 1;
            List<String> chosen = given.getOrDefault(i(q, "id", 0), List.of()), correct = new ArrayList<>();
            arr(q, "_correct").forEach(c -> correct.add(c.getAsString()));
            boolean right = q.has("_text") ? chosen.size() == 1 && chosen.get(0).equalsIgnoreCase(s(q, "_text")) : !correct.isEmpty() && new HashSet<>(chosen).equals(new HashSet<>(correct));
            total += max;
            obtained += right ? max : 0;
            solutions.add(o("questionId", q.get("id"), "userSolution", userSolution(chosen), "solution", userSolution(correct), "correctlyAnswered", right,
                    "obtainedPoints", right ? max : 0, "availablePoints", max));
        }
        double ratio = total == 0 ? 0 : Math.round(obtained * 1000 / total) / 10.0;
        boolean passed = ratio >= (m.has("ratio") ? m.get("ratio").getAsDouble() : 50);
        state.addProperty("attempts", i(state, "attempts", 0) + 1);
        if (!state.has("score") || obtained >= state.get("score").getAsDouble()) merge(state, "score", obtained, "ratio", ratio);
        state.add("answers", o("userSolutions", solutions, "restSectionResultList", List.of(o("id", 0, "obtainedPoints", obtained, "obtainedQuota", ratio)),
                "obtainedPoints", obtained, "availablePoints", total, "ratio", ratio, "passed", passed, "submitted", Store.now()));
        st.setMediaStatus(r.user, r.pi("cid"), r.pi("mid"), passed ? "PASSED" : "FAILED");
        return Res.text(200, s(m, "name") + ": " + num(obtained) + " of " + num(total) + " points (" + num(ratio) + " %) - " + (passed ? "passed" : "not passed"));
    }

    private Res submitFeedback(Req r) {
        if (!Store.active(st.status(r.user, r.pi("cid")))) return Res.error(409, "The course is not active.");
        Map<Integer, List<String>> given = answers(r.json());
        JsonArray solutions = new JsonArray();
        for (JsonElement e : arr(st.media.get(r.pi("mid")), "_questions")) {
            int qid = i(e.getAsJsonObject(), "id", 0);
            List<String> chosen = given.getOrDefault(qid, List.of());
            if (bool(e.getAsJsonObject(), "mandatory") && chosen.isEmpty()) return Res.error(409, "Please answer question " + qid + ".");
            solutions.add(o("questionId", qid, "userSolution", userSolution(chosen), "personId", Store.pid(r.user)));
        }
        st.mediaState(r.user, r.pi("cid"), r.pi("mid")).add("answers", o("userSolutions", solutions, "submitted", Store.now()));
        st.setMediaStatus(r.user, r.pi("cid"), r.pi("mid"), "FINISHED");
        return Res.text(200, "Thank you for your feedback on " + s(st.media.get(r.pi("mid")), "name") + ".");
    }

    // ---- uploads ----

    /** Stores part "upload" (or the body) under /data/uploads; a CSRF pair sent must match. */
    private Res upload(Req r) {
        Matcher tm = Pattern.compile("ILS_API_TOKEN=([^;\\s]+)").matcher(Objects.requireNonNullElse(r.header("Cookie"), ""));
        String token = tm.find() ? tm.group(1) : null, header = r.header("X-ILS-CSRF-Token");
        if ((token != null || header != null) && (token == null || header == null || !header.equals(st.csrf.get(token)))) return Res.error(403, "CSRF token missing or invalid");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(Objects.requireNonNullElse(r.header("Content-Type"), ""));
        String name = "upload.bin";
        byte[] data = b.find() ? null : r.body;
        if (data == null) {
            for (String part : new String(r.body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (split > 0 && part.substring(0, split).contains("name=\"upload\"") && fn.find()) {
                    name = fn.group(1).replaceAll(".*[/\\\\]", "");
                    String content = part.substring(split + 4);
                    data = content.substring(0, content.length() - (content.endsWith("\r\n") ? 2 : 0)).getBytes(ISO_8859_1);
                }
            }
        }
        if (data == null || data.length == 0) return Res.error(409, "No file in part \"upload\"");
        String path = "/uploads/" + r.q.getOrDefault("folder", "temp").replaceAll("[^\\w-]", "") + "/" + st.nextId() + "-" + name.replaceAll("[^\\w.-]", "_");
        st.uploads.put(path, data);
        return Res.ok(o("url", "/data" + path, "name", name, "size", data.length));
    }
}
