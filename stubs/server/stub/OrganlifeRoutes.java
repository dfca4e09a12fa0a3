// Stand-in backend for tests: organisation-life meetings, their types, members and pages (start: java -cp <test classes>:<gson> stub.StubServer).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Collections: meetings, metTypes (sub-types by type code), meetMembers (party members by organ chain). */
final class OrganlifeRoutes {
    private static final String P = "/mobile/organConference/";
    private static final String[] LISTS = {"excellent", "qualified", "basicallyQualified", "unqualified"};
    private static final String[] GRADES = {"优秀", "合格", "基本合格", "不合格"};

    static void register(StubServer s) {
        s.on(P + "getPage2", r -> {
            JsonObject u = r.store.find("users", "userId", r.p("userId", ""));
            String organ = u == null ? "" : Store.s(u, "organId"), type = code(r.p("type", null)), date = r.p("dateStr", null);
            return r.page(rows(r.store.list("meetings", m -> organ.equals(Store.s(m, "organId")) && is(m, "type", type)
                    && (date == null || String.valueOf(Store.s(m, "meetingTime")).startsWith(date)))));
        });
        s.on(P + "getPage", r -> {
            String type = code(r.p("type", null)), check = r.p("checkStatus", null), links = r.p("parentLinkIds", "");
            return r.page(rows(r.store.list("meetings", m -> is(m, "type", type) && (check == null ? links.equals(Store.s(m, "parentLinkIds"))
                    : check.equals(Store.s(m, "checkStatus")) && "1".equals(Store.s(m, "isSubmit")) && AdminRoutes.under(m, "parentLinkIds", r.p("parentOrganId", ""))))));
        });
        s.on(P + "getStatics", r -> {
            String organ = r.p("organId", "");
            JsonObject d = new JsonObject();
            d.addProperty("count", r.store.count("meetings", m -> AdminRoutes.under(m, "parentLinkIds", organ) && "1".equals(Store.s(m, "isSubmit")) && "Uncheck".equals(Store.s(m, "checkStatus"))));
            d.addProperty("warningCount", r.store.count("meetings", m -> AdminRoutes.under(m, "parentLinkIds", organ) && !"Finished".equals(Store.s(m, "finishedSituation")) && days(m) < 0));
            return r.ok(d);
        });
        s.on(P + "getEO", r -> {
            JsonObject m = r.store.get("meetings", r.i("meetingId", -1));
            return m == null ? r.fail("会议不存在") : r.ok(detail(r, m));
        });
        s.on(P + "getReviewEO", r -> {
            JsonObject m = r.store.get("meetings", r.i("meetingId", -1));
            if (m == null) return r.fail("评议不存在");
            JsonObject d = detail(r, m);
            for (int i = 0; i < LISTS.length; i++)
                for (JsonElement j : arr(m, LISTS[i] + "List"))
                    if (r.p("partyMemberId", "").equals(Store.s(j.getAsJsonObject(), "id"))) {
                        d.addProperty("resultType", GRADES[i]);
                        d.addProperty("pmemberName", Store.s(j.getAsJsonObject(), "name"));
                    }
            return r.ok(d);
        });
        s.on(P + "getMetingTypeList", r -> r.ok(r.store.list("metTypes", t -> is(t, "type", r.p("type", "")))));
        s.on(P + "getPartyMemberList", r -> r.ok(r.store.list("meetMembers", p -> AdminRoutes.under(p, "parentLinkIds", r.p("organId", "")))));
        s.on(P + "saveMeeting", r -> {
            String err = r.need("type", "organId", "meetingName", "time", "meetingPlace", "meetingContent");
            if (err != null) return err;
            JsonObject m = r.obj("type", "organId", "parentOrganId", "parentLinkIds", "meetingName", "meetingType", "meetingPlace", "meetingContent");
            m.addProperty("meetingTime", r.p("time"));
            JsonObject t = r.store.find("metTypes", "value", r.p("meetingType", ""));
            m.addProperty("meetingTypeName", t == null ? null : Store.s(t, "text"));
            m.add("joiners", JsonParser.parseString(r.p("joiners", "[]")));
            return save(r, m);
        });
        s.on(P + "saveReview", r -> {
            String err = r.need("type", "organId", "meetingName", "excellent");
            if (err != null) return err;
            JsonObject m = r.obj("type", "organId", "meetingName", "meetingContent", "fileIds");
            m.addProperty("meetingTime", r.p("time"));
            JsonObject o = r.store.get("organs", r.i("organId", -1));
            m.addProperty("parentLinkIds", o == null ? r.p("organId") : Store.s(o, "parentLinkIds"));
            for (String k : LISTS) {
                JsonArray a = JsonParser.parseString(r.p(k, "[]")).getAsJsonArray();
                m.add(k + "List", a);
                m.addProperty(k, names(a));
            }
            return save(r, m);
        });
        act(s, P + "saveAuditing", (r, c) -> { c.addProperty("checkStatus", "Checked"); c.addProperty("remindContent", r.p("remindContent")); });
        act(s, P + "submitOp", (r, c) -> c.addProperty("isSubmit", 1));
        act(s, P + "saveEvaluate", (r, c) -> c.addProperty("evaluate", r.p("evaluate")));
        act(s, P + "saveSummary", (r, c) -> {
            for (String k : new String[]{"mustJoins", "actualJoins", "absentList", "onTimeList", "lateList", "earlyList", "absent", "onTime", "late", "early", "summary",
                    "fileIds", "videoFileIds", "month", "organLifeName", "organLifeNameOne", "organLifeNameTwo", "organLifeNameThree",
                    "palnStartDate", "palnStartDateOne", "palnStartDateTwo", "palnStartDateThree"})
                if (r.params.containsKey(k)) c.addProperty(k.equals("fileIds") ? "summaryFileIds" : k, r.p(k));
            c.addProperty("completeType", r.p("type"));
            c.addProperty("finishedSituation", "Finished");
        });
        act(s, "/mobile/organLife/saveMeetingContent", (r, c) -> { c.addProperty("meetingContent", r.p("meetingContent")); c.addProperty("fileIds", r.p("fileIds")); });
        s.on(P + "delById", r -> r.store.delete("meetings", r.i("meetingId", -1)) ? r.ok(null) : r.fail("会议不存在"));
        s.on(P + "tabView", r -> {
            JsonObject m = r.store.get("meetings", r.i("meetingId", -1));
            if (m == null) return r.html("会议不存在", "");
            StringBuilder b = new StringBuilder(), paths = new StringBuilder(), ids = new StringBuilder();
            String[][] rows = {{"会议类型", "meetingTypeName"}, {"会议时间", "meetingTime"}, {"会议地点", "meetingPlace"}, {"会议内容", "meetingContent"}, {"会议纪要", "summary"}};
            for (String[] f : rows) if (Store.s(m, f[1]) != null) b.append("<p>").append(f[0]).append("：").append(Req.esc(Store.s(m, f[1]))).append("</p>");
            if (!arr(m, "joiners").isEmpty()) b.append("<p>参会人员：").append(Req.esc(names(arr(m, "joiners")))).append("</p>");
            for (JsonElement f : files(r, Store.s(m, "fileIds"))) {
                paths.append(paths.length() > 0 ? "," : "").append(Store.s(f.getAsJsonObject(), "uri"));
                ids.append(ids.length() > 0 ? "," : "").append(Store.s(f.getAsJsonObject(), "fileId"));
            }
            b.append(media(r, Store.s(m, "fileIds") + "," + Store.s(m, "summaryFileIds"), Store.s(m, "videoFileIds")));
            String call = "Android.addMettingSummaryIdsStrUrisIds(" + String.join(",", Req.GSON.toJson(Store.s(m, "id")),
                    Req.GSON.toJson(Store.s(m, "meetingContent")), Req.GSON.toJson(paths.toString()), Req.GSON.toJson(ids.toString())) + ")";
            return r.html(Store.s(m, "meetingName"), b + "<p><button onclick=\"" + Req.esc(call) + "\">编写会议纪要</button></p>");
        });
    }

    /** The member side's codes for the two life meetings are the admin side's under other names. */
    private static String code(String t) {
        return "ZZSHH".equals(t) ? "SCZZSH" : "MZSHH".equals(t) ? "MZZZSHH" : t;
    }

    private static boolean is(JsonObject o, String field, String value) {
        return value == null || Store.is(o, field, value);
    }

    /** Days from today to the meeting date: negative once it has passed. */
    private static long days(JsonObject m) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(String.valueOf(Store.s(m, "meetingTime")).substring(0, 10)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonArray arr(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    private static String names(JsonArray a) {
        List<String> n = new ArrayList<>();
        for (JsonElement j : a) n.add(Store.s(j.getAsJsonObject(), "name"));
        return String.join(",", n);
    }

    /** List rows: the sub-type's name as meetingType, and days. */
    private static List<JsonObject> rows(List<JsonObject> ms) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : ms) {
            JsonObject o = m.deepCopy();
            o.add("meetingType", m.get("meetingTypeName"));
            o.addProperty("days", days(m));
            out.add(o);
        }
        return out;
    }

    /** The meeting with its pictures as files[{uri, fileName, fileId}]. */
    private static JsonObject detail(Req r, JsonObject m) {
        JsonObject d = m.deepCopy();
        d.add("files", files(r, Store.s(m, "fileIds")));
        return d;
    }

    static JsonArray files(Req r, String ids) {
        JsonArray files = new JsonArray();
        for (String id : String.valueOf(ids).split(",")) {
            JsonObject f = id.matches("\\d+") ? r.store.get("files", Integer.parseInt(id)) : null;
            if (f == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("uri", Store.s(f, "filePath"));
            o.addProperty("fileName", Store.s(f, "fileName"));
            o.addProperty("fileId", f.get("id").getAsInt());
            files.add(o);
        }
        return files;
    }

    /** A record page's pictures (<img>) and videos (<video>), named by two CSVs of fileIds, each by its file URL. */
    static String media(Req r, String fileIds, String videoFileIds) {
        StringBuilder b = new StringBuilder();
        for (JsonElement f : files(r, fileIds)) b.append("<img width=\"100%\" src=\"").append(Req.esc(Store.s(f.getAsJsonObject(), "uri"))).append("\">");
        for (JsonElement f : files(r, videoFileIds)) b.append("<video controls width=\"100%\" src=\"").append(Req.esc(Store.s(f.getAsJsonObject(), "uri"))).append("\"></video>");
        return b.toString();
    }

    /** Updates meetingId when given, else stores a new, unsubmitted, unchecked meeting. */
    private static String save(Req r, JsonObject m) {
        int id = r.i("meetingId", 0);
        if (id != 0) return r.store.update("meetings", id, m) == null ? r.fail("会议不存在") : r.ok(null);
        m.addProperty("isSubmit", 0);
        m.addProperty("checkStatus", "Uncheck");
        m.addProperty("finishedSituation", "Unfinished");
        return r.ok(r.store.insert("meetings", m).get("id"));
    }

    /** A meeting action: changes the stored meeting named by meetingId. */
    private static void act(StubServer s, String path, BiConsumer<Req, JsonObject> change) {
        s.on(path, r -> {
            JsonObject m = r.store.get("meetings", r.i("meetingId", -1));
            if (m == null) return r.fail("会议不存在");
            JsonObject c = new JsonObject();
            change.accept(r, c);
            r.store.update("meetings", m.get("id").getAsInt(), c);
            return r.ok(null);
        });
    }
}
