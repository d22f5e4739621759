// Stands in for the LMS server's dashboard, on-the-job training, gamification and competency calls,
// which can't be had here: dashboards with their panels and welcome message, enrolment approvals,
// trainings with tasks and uploads, experience, leaderboard and badges, skills and job profiles.
package stubs.lms;

import com.google.gson.*;
import stubs.lms.LmsServer.Req;
import stubs.lms.LmsServer.Res;

import java.util.*;

import static stubs.lms.Store.*;

final class ApiMore {

    private static final List<String> TASK_DONE = List.of("DONE", "PASSED", "FAILED");

    private final Store st;

    private ApiMore(Store st) {
        this.st = st;
    }

    private interface TaskAction {
        Res run(JsonObject training, JsonObject task) throws Exception;
    }

    static void register(LmsServer srv) {
        ApiMore a = new ApiMore(srv.store);
        Store st = srv.store;
        srv.on("GET", "/restapi/lms/dashboards/{id}", a::dashboard);
        srv.on("PUT", "/restapi/lms/courses/{cid}/participants/{pid}/status", a::approve);
        // on-the-job trainings
        srv.on("GET", "/restapi/lms/ojt/trainings", r -> Res.ok(o("training", st.trainings.values().stream().filter(t -> a.role(r.user, t) != null)
                .map(t -> a.training(r.user, t, false)).toList())));
        srv.on("GET", "/restapi/lms/ojt/trainings/{id}", r -> a.withTask(r, (t, k) -> Res.ok(a.training(r.user, t, true))));
        srv.on("GET", "/restapi/lms/ojt/trainings/{id}/download", r -> a.withTask(r, (t, k) -> Res.ok(a.downloadPatch(t))));
        srv.on("GET", "/restapi/lms/ojt/trainings/{id}/tasks/{task}", r -> a.withTask(r, (t, k) -> Res.ok(a.task(r.user, t, k, true))));
        srv.on("PUT", "/restapi/lms/ojt/trainings/{id}/tasks/{task}", r -> a.withTask(r, (t, k) -> a.updateTask(r, t, k, r.jsonObject())));
        srv.on("POST", "/restapi/lms/ojt/trainings/{id}/tasks/{task}/{kind}", r -> a.withTask(r, (t, k) -> a.addUpload(r, t, k)));
        srv.on("DELETE", "/restapi/lms/ojt/trainings/{id}/tasks/{task}/{kind}/{upload}", r -> a.withTask(r, (t, k) -> a.removeUpload(r, t, k)));
        // gamification (served at the origin)
        srv.on("GET", "/prs/profileapi/v1/experiences", r -> {
            JsonObject track = st.extras.getAsJsonObject("experienceTrack");
            int xp = st.xp(r.user), per = i(track, "_pointsPerLevel", 100);
            return Res.ok(o("profileStoreEntries", List.of(o("experienceTrack", track, "experiencePoints", xp, "level", xp / per + 1, "pointsToNextLevel", per - xp % per))));
        });
        srv.on("GET", "/prs/profileapi/v1/experiences/{track}/leaderboards", a::leaderboard);
        srv.on("GET", "/igs/xAPI/v1/statements", a::statements);
        srv.on("GET", "/prs/profileapi/v1/badges", r -> Res.ok(o("progressStoreEntries", a.badges(r.user))));
        // competencies
        srv.on("GET", "/restapi/lms/competencies/settings", r -> Res.ok(st.extras.get("competenciesSettings")));
        srv.on("GET", "/restapi/lms/users/@self/skills", r -> Res.ok(o("skills", a.skills(r.user))));
        srv.on("PUT", "/restapi/lms/users/@self/skills/{skill}", r -> a.assess(r, r.user));
        srv.on("GET", "/restapi/lms/users/@self/jobprofiles", r -> Res.ok(o("jobProfiles", a.jobProfiles(r.user))));
    }

    // ---- dashboards ----

    private boolean allowed(JsonObject u, JsonObject dashboard) {
        return arr(dashboard, "_groups").asList().stream().anyMatch(g -> arr(u, "groups").contains(g));
    }

    /** A dashboard of the user's groups, panels filled, with the welcome message. */
    private Res dashboard(Req r) {
        JsonObject d = byId(st.client.getAsJsonArray("dashboards"), r.p.get("id"));
        if (d == null) return Res.nf("dashboard");
        if (!allowed(r.user, d)) return Res.error(403, "This dashboard is not available to you");
        JsonArray panels = new JsonArray();
        for (JsonElement pe : arr(d, "panels")) {
            JsonObject p = pe.getAsJsonObject().deepCopy();
            switch (s(p, "panelType").equals("NEWSPANEL") ? "NEWS" : s(p, "panelSubType")) {
                case "NEWS" -> p.add("news", st.news("_panel", i(p, "contentId", 0)));
                case "COURSES" -> p.add("courses", tree(arr(r.user, "enrolments").asList().stream().map(JsonElement::getAsJsonObject)
                        .filter(e -> List.of("BOOKED", "STARTED", "INDIVIDUAL_LEARNING_PLAN").contains(s(e, "status"))).map(e -> st.courseView(r.user, i(e, "courseId", 0))).toList()));
                case "APPOINTMENTS" -> p.add("appointments", appointments(r.user));
                case "BOOKSHELF" -> p.add("bookShelfs", st.bookshelf(r.user));
                case "CATALOGUESEARCH" -> p.add("catalogs", tree(st.catalogs.values().stream().filter(c -> i(c, "parentId", 0) == 0).toList()));
                case "MANAGE_TASKS" -> p.add("manageTasks", o("manageTasks", manageTasks(r.user)));
                case "USER_BADGES" -> p.add("badges", badges(r.user));
                default -> { }
            }
            panels.add(p);
        }
        return Res.ok(merge(d.deepCopy(), "panels", panels, "welcomeMessage", welcome(r.user)));
    }

    /** Upcoming personal events and dated media of active courses. */
    private JsonArray appointments(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        arr(u, "events").forEach(e -> list.add(merge(e.getAsJsonObject().deepCopy(), "type", "PERSONAL")));
        for (JsonElement e : arr(u, "enrolments")) {
            int cid = i(e.getAsJsonObject(), "courseId", 0);
            if (!Store.active(s(e.getAsJsonObject(), "status"))) continue;
            for (int mid : st.syllabus(cid, false)) {
                JsonObject m = st.media.get(mid);
                if (m.has("startDate")) list.add(o("type", m.get("contentType"), "id", mid, "courseId", cid, "name", m.get("name"), "startDate", m.get("startDate"),
                        "endDate", m.get("endDate"), "location", m.get("location")));
            }
        }
        String today = Store.now().substring(0, 10);
        return tree(list.stream().filter(a -> s(a, "startDate").compareTo(today) >= 0).sorted(Comparator.comparing(a -> s(a, "startDate"))).toList()).getAsJsonArray();
    }

    /** RESUME_ACTION with the medium last started in a current course, else STANDARD, or FIRST_LOGIN before any course was started. */
    private JsonObject welcome(JsonObject u) {
        JsonObject best = null;
        String when = "";
        for (JsonElement e : arr(u, "enrolments")) {
            JsonObject en = e.getAsJsonObject();
            if (!List.of("BOOKED", "STARTED").contains(s(en, "status"))) continue;
            for (Map.Entry<String, JsonElement> m : obj(en, "media").entrySet()) {
                JsonObject ms = m.getValue().getAsJsonObject();
                JsonObject media = st.media.get(Integer.parseInt(m.getKey()));
                if ("STARTED".equals(s(ms, "status")) && s(ms, "changed").compareTo(when) >= 0 && media != null) {
                    when = s(ms, "changed");
                    best = o("courseId", en.get("courseId"), "mediaId", media.get("id"), "mediaName", media.get("name"), "courseName", s(st.courses.get(i(en, "courseId", 0)), "name"));
                }
            }
        }
        boolean learnt = arr(u, "enrolments").asList().stream().anyMatch(e -> List.of("STARTED", "FINISHED", "PASSED").contains(s(e.getAsJsonObject(), "status")));
        return best != null ? o("type", "RESUME_ACTION", "resumeAction", best) : o("type", learnt ? "STANDARD" : "FIRST_LOGIN");
    }

    /** Enrolment requests of the user's staff waiting for approval. */
    private JsonArray manageTasks(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonObject emp : st.users.values()) {
            for (JsonElement e : i(emp, "supervisorId", 0) == Store.pid(u) ? arr(emp, "enrolments") : new JsonArray()) {
                if (!"ORDERED".equals(s(e.getAsJsonObject(), "status"))) continue;
                JsonObject c = st.courseView(emp, i(e.getAsJsonObject(), "courseId", 0)), p = obj(emp, "person");
                list.add(o("type", "ENROLLMENT_REQUEST", "course", o("id", c.get("id"), "name", c.get("name"), "startDate", c.get("startDate"), "freePlaces", c.get("freePlaces"),
                        "registrationType", c.get("registrationType"), "allowApproval", true), "employee", o("id", p.get("id"), "firstname", p.get("firstname"), "lastname", p.get("lastname"))));
            }
        }
        return list;
    }

    /** The supervisor approves (BOOKED) or refuses (REFUSED) a request. */
    private Res approve(Req r) {
        JsonObject emp = st.byPersonId(r.pi("pid")), en = emp == null ? null : st.enrolment(emp, r.pi("cid"));
        if (emp == null || i(emp, "supervisorId", 0) != Store.pid(r.user)) return Res.error(403, "You are not the supervisor of this participant");
        if (en == null || !"ORDERED".equals(s(en, "status"))) return Res.error(409, "There is no enrolment request to decide on.");
        if (!List.of("BOOKED", "REFUSED").contains(r.word())) return Res.error(409, "Expected BOOKED or REFUSED");
        merge(en, "status", r.word(), "changed", Store.now());
        return Res.json(202, st.courseView(emp, r.pi("cid")));
    }

    // ---- on-the-job trainings ----

    /** Runs the action for the trainee or mentor of the training (and task). */
    private Res withTask(Req r, TaskAction action) throws Exception {
        JsonObject t = st.trainings.get(r.pi("id")), task = t == null || !r.p.containsKey("task") ? null : byId(arr(t, "tasks"), r.p.get("task"));
        if (t == null || (r.p.containsKey("task") && task == null)) return Res.nf("training or task");
        return role(r.user, t) == null ? Res.error(403, "Not your training") : action.run(t, task);
    }

    private String role(JsonObject u, JsonObject t) {
        return i(t, "employeeId", 0) == Store.pid(u) ? "EMPLOYEE" : i(t, "mentorId", 0) == Store.pid(u) ? "MENTOR" : null;
    }

    private List<JsonObject> tasks(JsonObject t) {
        return arr(t, "tasks").asList().stream().map(JsonElement::getAsJsonObject).toList();
    }

    /** A TrainingListEntry from this user's side. */
    private JsonObject training(JsonObject u, JsonObject t, boolean detailed) {
        String role = role(u, t);
        JsonArray counts = new JsonArray();
        for (String state : List.of("PENDING", "NOT_EVALUATED", "DONE", "PASSED", "FAILED")) {
            long n = tasks(t).stream().filter(k -> state.equals(s(k, "status"))).count();
            if (n > 0) counts.add(o("status", state, "number", n));
        }
        boolean untouched = tasks(t).stream().allMatch(k -> "PENDING".equals(s(k, "status")) && !k.has("employeeComment") && arr(k, "employeeUploads").isEmpty());
        boolean allDone = tasks(t).stream().allMatch(k -> TASK_DONE.contains(s(k, "status")));
        JsonObject mentor = st.byPersonId(i(t, "mentorId", 0)), employee = st.byPersonId(i(t, "employeeId", 0));
        JsonObject v = o("id", t.get("id"), "name", t.get("name"), "image", t.get("image"), "status", t.has("_concluded") ? s(t, "_concluded") : untouched ? "NOT_STARTED" : "STARTED",
                "role", role, "mentor", fullName(mentor), "mentorId", t.get("mentorId"), "employee", fullName(employee), "employeeId", t.get("employeeId"),
                "startdate", iso(s(t, "startdate")), "enddate", iso(s(t, "enddate")), "conclusiondate", iso(s(t, "_concludedAt")),
                "concludeAllowed", "MENTOR".equals(role) && allDone && !t.has("_concluded"), "completeTaskAllowed", !t.has("_concluded"),
                "taskStatus", o("trainingTaskStatus", counts), "link", o("id", t.get("id"), "href", "@/restapi/lms/ojt/trainings/" + s(t, "id")),
                "modified", iso(t.has("_modified") ? s(t, "_modified") : s(t, "startdate")), "courseAssignment", assignment(u, t));
        if (detailed) {
            merge(v, "description", t.get("description"), "employeeFile", t.get("employeeFile"), "mentorFile", t.get("mentorFile"), "completionByProgress", false,
                    "oneTaskFocus", false, "tasks", o("task", tasks(t).stream().map(k -> task(u, t, k, false)).toList()));
        }
        return v;
    }

    /** The course (of the user's) whose syllabus holds the training. */
    private JsonObject assignment(JsonObject u, JsonObject t) {
        for (JsonElement e : arr(u, "enrolments")) {
            int cid = i(e.getAsJsonObject(), "courseId", 0);
            for (int mid : st.syllabus(cid, false)) if (i(st.media.get(mid), "_ojtId", 0) == i(t, "id", 0)) return o("courseId", cid, "mediaId", mid);
        }
        return null;
    }

    private JsonObject task(JsonObject u, JsonObject t, JsonObject k, boolean detailed) {
        boolean mentor = "MENTOR".equals(role(u, t)), open = !t.has("_concluded");
        JsonObject v = o("id", k.get("id"), "status", k.get("status"), "weight", k.get("weight"), "name", k.get("name"), "duration", k.get("duration"),
                "mentorResultAllowed", mentor && open, "mentorResult", k.get("mentorResult"), "evaluateRequired", bool(k, "evaluateRequired"),
                "completionDate", iso(s(k, "completionDate")), "allowCompletionDateSelection", false, "completeAllowed", open && (mentor || !TASK_DONE.contains(s(k, "status"))));
        if (detailed) {
            for (String key : List.of("description", "solutionDraft", "evaluationCriteria", "uploadFile", "employeeComment", "mentorComment")) merge(v, key, k.get(key));
            merge(v, "employeeUploads", arr(k, "employeeUploads"), "mentorUploads", arr(k, "mentorUploads"), "employeeCommentAllowed", !mentor && open,
                    "employeeUploadAllowed", !mentor && open, "mentorCommentAllowed", mentor && open, "mentorUploadAllowed", mentor && open);
        }
        return v;
    }

    /** The trainee completes a task (NOT_EVALUATED if to be evaluated), the mentor evaluates. */
    private Res updateTask(Req r, JsonObject t, JsonObject k, JsonObject b) {
        boolean mentor = "MENTOR".equals(role(r.user, t));
        String status = s(b, "status").toUpperCase();
        if (t.has("_concluded")) return Res.error(409, "The training is concluded.");
        if (!status.isEmpty()) {
            if (!(mentor ? List.of("PENDING", "DONE", "PASSED", "FAILED") : List.of("PENDING", "DONE")).contains(status) || (!mentor && TASK_DONE.contains(s(k, "status")))) {
                return Res.error(409, "The task can't be set to " + status + ".");
            }
            k.addProperty("status", !mentor && status.equals("DONE") && bool(k, "evaluateRequired") ? "NOT_EVALUATED" : status);
            if (TASK_DONE.contains(s(k, "status"))) k.addProperty("completionDate", Store.now());
            else k.remove("completionDate");
        }
        for (String key : mentor ? List.of("mentorComment", "mentorResult") : List.of("employeeComment")) merge(k, key, b.get(key));
        t.addProperty("_modified", Store.now());
        return Res.ok(task(r.user, t, k, true));
    }

    /** Records a file uploaded before (POST /uploadfiles) on the task. */
    private Res addUpload(Req r, JsonObject t, JsonObject k) {
        String kind = r.p.get("kind");
        JsonObject b = r.jsonObject();
        if (!List.of("employeeUploads", "mentorUploads").contains(kind)) return Res.nf("resource");
        if ("MENTOR".equals(role(r.user, t)) != kind.equals("mentorUploads") || t.has("_concluded")) return Res.error(403, "You may not upload here");
        if (!s(b, "path").startsWith("/data/")) return Res.error(409, "The path of an uploaded file is expected");
        JsonObject up = o("id", st.nextId(), "name", s(b, "name"), "path", s(b, "path"), "taskId", k.get("id"), "uploaded", iso(Store.now()), "uploader", fullName(r.user));
        arr(k, kind).add(up);
        t.addProperty("_modified", Store.now());
        return Res.ok(up);
    }

    private Res removeUpload(Req r, JsonObject t, JsonObject k) {
        JsonObject up = byId(arr(k, r.p.get("kind")), r.p.get("upload"));
        if (up == null) return Res.nf("upload");
        if ("MENTOR".equals(role(r.user, t)) != r.p.get("kind").equals("mentorUploads")) return Res.error(403, "You may not remove this upload");
        arr(k, r.p.get("kind")).remove(up);
        return Res.ok(task(r.user, t, k, true));
    }

    /** The REST paths and files the app caches. */
    private JsonObject downloadPatch(JsonObject t) {
        List<String> requests = new ArrayList<>(List.of("/restapi/lms/ojt/trainings/" + s(t, "id")));
        List<String> paths = new ArrayList<>(List.of(s(t, "image"), s(obj(t, "employeeFile"), "path")));
        for (JsonObject k : tasks(t)) {
            requests.add("/restapi/lms/ojt/trainings/" + s(t, "id") + "/tasks/" + s(k, "id"));
            paths.add(s(obj(k, "uploadFile"), "path"));
            for (String kind : List.of("employeeUploads", "mentorUploads")) arr(k, kind).forEach(u -> paths.add(s(u.getAsJsonObject(), "path")));
        }
        return o("request", requests, "download", paths.stream().filter(p -> p.startsWith("/data/")).distinct().map(p -> o("path", p,
                "size", (double) (st.uploads.containsKey(p.substring(5)) ? st.uploads.get(p.substring(5)).length : st.size(p.substring(5))))).toList());
    }

    // ---- gamification ----

    private Res leaderboard(Req r) {
        if (r.pi("track") != i(st.extras.getAsJsonObject("experienceTrack"), "id", 0)) return Res.nf("experience track");
        List<JsonObject> board = new ArrayList<>(st.users.values().stream().filter(u -> !bool(u, "disabled"))
                .map(u -> o("personId", Store.pid(u), "name", fullName(u), "experiencePoints", st.xp(u), "self", u == r.user)).toList());
        board.sort((x, y) -> i(y, "experiencePoints", 0) - i(x, "experiencePoints", 0));
        for (int n = 0; n < board.size(); n++) board.get(n).addProperty("rank", n + 1);
        return Res.ok(o("trackId", r.pi("track"), "leaderboard", board));
    }

    private Res statements(Req r) {
        List<JsonObject> list = new ArrayList<>(st.experience(r.user));
        list.sort((x, y) -> s(y, "timestamp").compareTo(s(x, "timestamp")));
        JsonArray out = new JsonArray();
        for (int n = Integer.parseInt(r.q.getOrDefault("offset", "0")); n < list.size(); n++) {
            // Statement ids are built from stmt-, the person id and the list position rather than
            // being a UUID as xAPI requires, and the actor carries only a name, with no mbox,
            // account or other identifier that an xAPI agent needs; verb and object are echoed
            // from the verbId and activityId query values for every statement.
            out.add(o("id", "stmt-" + Store.pid(r.user) + "-" + n, "actor", o("name", fullName(r.user)), "verb", o("id", r.q.getOrDefault("verbId", "http://adlnet.gov/expapi/verbs/scored")),
                    "object", o("id", r.q.getOrDefault("activityId", ""), "definition", o("name", o("en", list.get(n).get("name")))),
                    "result", o("score", o("raw", list.get(n).get("points"))), "timestamp", list.get(n).get("timestamp")));
        }
        // The more value is always empty, which in an xAPI StatementResult means there is no
        // further page; to match, every statement from offset on is returned at once, with no
        // limit applied.
        return Res.ok(o("statements", out, "more", ""));
    }

    /** Progress towards each badge: finished courses, media or points. */
    private JsonArray badges(JsonObject u) {
        int courses = (int) arr(u, "enrolments").asList().stream().filter(e -> Store.done(s(e.getAsJsonObject(), "status"))).count();
        int xp = st.xp(u), mediaDone = st.experience(u).size() - courses;
        JsonArray out = new JsonArray();
        for (JsonElement be : arr(st.extras, "badges")) {
            JsonObject b = be.getAsJsonObject();
            int value = switch (s(b, "_rule")) {
                case "coursesFinished" -> courses;
                case "mediaFinished" -> mediaDone;
                default -> xp;
            }, target = i(b, "_target", 1);
            out.add(o("badge", b, "progress", Math.min(value, target), "target", target, "achieved", value >= target));
        }
        return out;
    }

    // ---- competencies ----

    private int required(JsonObject profile, String skill) {
        return profile != null ? i(obj(profile, "_required"), skill, 0)
                : arr(st.extras, "jobProfiles").asList().stream().mapToInt(jp -> i(obj(jp.getAsJsonObject(), "_required"), skill, 0)).max().orElse(0);
    }

    private JsonObject skill(JsonObject u, JsonObject def, JsonObject profile) {
        JsonObject mine = obj(obj(u, "skills"), s(def, "id"));
        int confirmed = i(mine, "confirmedValue", 0), self = i(mine, "selfAssessmentValue", 0), required = required(profile, s(def, "id"));
        return merge(def.deepCopy(), "selfAssessmentValue", self, "confirmedValue", confirmed, "jobProfileRequiredValue", required, "requiredForJobProfile", required > 0,
                "status", self > confirmed ? "CONFIRMATION_REQUESTED" : confirmed > 0 ? "CONFIRMED" : "NONE",
                "userComment", mine.get("userComment"), "superiorComment", mine.get("superiorComment"), "userUpload", mine.get("userUpload"));
    }

    private List<JsonObject> skills(JsonObject u) {
        return arr(st.extras, "skills").asList().stream().map(d -> skill(u, d.getAsJsonObject(), null)).toList();
    }

    /** A level above the confirmed one asks for confirmation. */
    private Res assess(Req r, JsonObject u) {
        JsonObject def = byId(arr(st.extras, "skills"), r.p.get("skill")), b = r.jsonObject();
        if (def == null) return Res.nf("skill");
        int value = i(b, "selfAssessmentValue", -1), levels = arr(def, "levels").size();
        if (value < 0 || value > levels) return Res.error(409, "The level must be between 0 and " + levels + ".");
        merge(obj(obj(u, "skills"), r.p.get("skill")), "selfAssessmentValue", value, "userComment", b.get("userComment"), "userUpload", b.get("userUpload"));
        return Res.ok(skill(u, def, null));
    }

    private JsonArray jobProfiles(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement jpe : arr(st.extras, "jobProfiles")) {
            JsonObject jp = jpe.getAsJsonObject();
            List<JsonObject> skills = obj(jp, "_required").keySet().stream().map(id -> skill(u, byId(arr(st.extras, "skills"), id), jp)).toList();
            long met = skills.stream().filter(sk -> i(sk, "confirmedValue", 0) >= i(sk, "jobProfileRequiredValue", 0)).count();
            out.add(merge(jp.deepCopy(), "skills", skills, "completion", skills.isEmpty() ? 100 : met * 100 / skills.size(),
                    "status", met == skills.size() ? "CONFIRMED" : "NOT_CONFIRMED", "showCompletionRate", true));
        }
        return out;
    }
}
