// Stand-in backend for tests: instructors' guidance (partyGuide/*), visit contacts (visit/*) and the dictionary (start: java -cp <test classes>:<gson> stub.StubServer).
package stub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

/** Collections: partyGuides (an instructor's level and targets), guideObjects (companies), guideRecords, visitObjects (contacts), visitRecords, dictData. */
final class InstructorRoutes {
    private static final String G = "/mobile/partyGuide/", V = "/mobile/visit/";

    static void register(StubServer s) {
        s.on(G + "getPartyGuidePage", r -> {
            JsonObject d = r.store.find("partyGuides", "partyMemberId", r.p("partyMemberId", ""));
            if (d == null) return r.fail("您不是党建指导员");
            d = d.deepCopy();
            String year = r.p("year", ""), month = year + String.format("-%02d", LocalDate.now().getMonthValue());
            List<JsonObject> objs = guideObjects(r, year);
            int should = 0, done = 0;
            for (JsonObject o : objs) {
                should += o.get("objectYearShouldGuides").getAsInt();
                done += o.get("objectYearEffectGuides").getAsInt();
            }
            d.addProperty("yearShouldGuides", should);
            d.addProperty("yearEffectGuides", done);
            d.addProperty("yearFinishRate", should == 0 ? null : String.valueOf(done * 100 / should));
            d.addProperty("monthShouldGuides", objs.size());
            d.addProperty("weekEffectGuides", r.store.count("guideRecords", g -> mine(r, g) && dated(g, "guideDate", month)));
            return r.ok(d);
        });
        s.on(G + "getPartyGuideObjectList", r -> r.ok(guideObjects(r, r.p("year", ""))));
        s.on(G + "getPartyGuideObjectPage", r -> r.ok(guideObjects(r, r.p("year", ""))));
        s.on(G + "getPartyGuideRecordPage", r -> r.page(newest(r.store.list("guideRecords",
                g -> r.p("guideObjectId", "").equals(Store.s(g, "guideObjectId")) && mine(r, g)), "guideDate")));
        s.on(G + "save", r -> {
            String err = r.need("partyMemberId", "guideObjectId", "guideDate", "guideTitle", "guideDetail");
            if (err != null) return err;
            if (r.store.get("guideObjects", r.i("guideObjectId", -1)) == null) return r.fail("请选择负责企业");
            return r.ok(r.store.insert("guideRecords", r.obj("guideObjectId", "partyMemberId", "guideDate", "guideTitle", "guideDetail",
                    "isFinished", "accreditEnterpriseName", "fileIds", "videoFileIds")));
        });
        s.on(G + "partyGuideDetail", r -> {
            JsonObject g = r.store.get("guideRecords", r.i("id", -1));
            return g == null ? r.html("指导记录", "<p>记录不存在</p>")
                    : r.html(Store.s(g, "guideTitle"), "<p>" + Req.esc(Store.s(g, "guideDate")) + "</p><p>" + Req.esc(Store.s(g, "guideDetail")) + "</p>"
                    + OrganlifeRoutes.media(r, Store.s(g, "fileIds"), Store.s(g, "videoFileIds")));
        });

        s.on(V + "getVisitBaseInfo", r -> {
            int should = 0, visits = 0, finished = 0;
            List<JsonObject> objs = visitObjects(r);
            for (JsonObject o : objs) {
                should += o.get("shouldVisits").getAsInt();
                visits += o.get("visits").getAsInt();
                finished += o.get("isCompleted").getAsInt();
            }
            JsonObject d = new JsonObject();
            d.addProperty("finishedVisitObject", finished);
            d.addProperty("unFinishedVisitObject", objs.size() - finished);
            d.addProperty("shouldVisits", should);
            d.addProperty("visits", visits);
            d.addProperty("rate", should == 0 ? null : String.valueOf(visits * 100 / should));
            return r.ok(d);
        });
        s.on(V + "getPatryVisitObjects", r -> r.ok(visitObjects(r)));
        s.on(V + "getVisitRecordPage", r -> {
            return r.page(Req.linked(newest(r.store.list("visitRecords", v -> r.p("partyVisitId", "").equals(Store.s(v, "partyVisitId"))), "visitDate"),
                    "detailUri", "http://api.example:8000/mobile/visit/visitRecordDetail?id="));
        });
        s.on(V + "getVisitRecordById", r -> {
            JsonObject v = r.store.get("visitRecords", r.i("visitRecordId", -1));
            if (v == null) return r.fail("记录不存在");
            JsonObject d = v.deepCopy();
            d.add("files", OrganlifeRoutes.files(r, Store.s(v, "fileIds")));
            return r.ok(d);
        });
        s.on(V + "visitRecordDetail", r -> {
            JsonObject v = r.store.get("visitRecords", r.i("id", -1));
            return v == null ? r.html("走访记录", "<p>记录不存在</p>") : r.html(Store.s(v, "problemTypeName"), "<p>" + Req.esc(Store.s(v, "visitDate"))
                    + " " + Req.esc(Store.s(v, "visitAddress")) + "</p><p>" + Req.esc(Store.s(v, "problemDetail")) + "</p>");
        });
        s.on(V + "delVisitRecord", r -> r.store.delete("visitRecords", r.i("id", -1)) ? r.ok(null) : r.fail("记录不存在"));
        s.on(V + "updateVisitRecord", r -> {
            String err = r.need("partyVisitId", "visitDate", "visitAddress", "problemType", "problemDetail");
            if (err != null) return err;
            if (r.store.get("visitObjects", r.i("partyVisitId", -1)) == null) return r.fail("请选择走访对象");
            JsonObject v = r.obj("partyVisitId", "visitDate", "visitAddress", "problemType", "problemDetail", "isFinished", "entruster", "fileIds", "videoFileIds");
            List<JsonObject> t = r.store.list("dictData", x -> "WTLB".equals(Store.s(x, "code")) && r.p("problemType").equals(Store.s(x, "value")));
            v.addProperty("problemTypeName", t.isEmpty() ? null : Store.s(t.get(0), "text"));
            int id = r.i("id", 0);
            if (id <= 0) return r.ok(r.store.insert("visitRecords", v));
            JsonObject old = r.store.update("visitRecords", id, v);
            return old == null ? r.fail("记录不存在") : r.ok(old);
        });
        s.on("/mobile/datadict/getDictData", r -> r.ok(r.store.list("dictData", t -> r.p("code", "").equals(Store.s(t, "code")))));
    }

    private static boolean mine(Req r, JsonObject o) { return r.p("partyMemberId", "").equals(Store.s(o, "partyMemberId")); }

    private static boolean dated(JsonObject o, String field, String prefix) { return String.valueOf(Store.s(o, field)).startsWith(prefix + "-"); }

    private static List<JsonObject> newest(List<JsonObject> list, String dateField) {
        list.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Store.s(o, dateField))).reversed());
        return list;
    }

    /** The member's companies, each with the year's guidance count from its records. */
    private static List<JsonObject> guideObjects(Req r, String year) {
        List<JsonObject> out = r.store.list("guideObjects", o -> mine(r, o));
        for (int i = 0; i < out.size(); i++) {
            JsonObject o = out.get(i).deepCopy();
            o.addProperty("objectYearEffectGuides", r.store.count("guideRecords", g -> Store.s(o, "id").equals(Store.s(g, "guideObjectId")) && dated(g, "guideDate", year)));
            out.set(i, o);
        }
        return out;
    }

    /** The member's contacts (memberId), each with the year's visits and whether they reach shouldVisits. */
    static List<JsonObject> visitObjects(Req r) {
        String member = r.p("memberId", ""), year = r.p("year", "");
        List<JsonObject> out = r.store.list("visitObjects", o -> member.equals(Store.s(o, "partyMemberId")));
        for (int i = 0; i < out.size(); i++) {
            JsonObject o = out.get(i).deepCopy();
            int visits = r.store.count("visitRecords", v -> Store.s(o, "id").equals(Store.s(v, "partyVisitId")) && dated(v, "visitDate", year));
            o.addProperty("visits", visits);
            o.addProperty("isCompleted", visits >= o.get("shouldVisits").getAsInt() ? 1 : 0);
            out.set(i, o);
        }
        return out;
    }
}
