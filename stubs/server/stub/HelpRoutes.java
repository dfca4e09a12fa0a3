// Stand-in backend for tests: help work (帮扶) routes: objects, pairs, records, plans, units, anecdotes (start: java -cp <test classes>:<gson> stub.StubServer).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.function.Predicate;

final class HelpRoutes {
    private static final String H = "/mobile/help/";

    static void register(StubServer s) {
        s.on(H + "getHelpBaseInfo", r -> {
            List<JsonObject> pairs = r.store.list("partyHelps", eq("partyMemberId", r.p("memberId", "")));
            int done = 0, helps = 0;
            for (JsonObject ph : pairs) {
                int n = records(r, ph, r.p("year", "")).size();
                helps += n;
                if (n > 0) done++;
            }
            JsonObject d = new JsonObject();
            d.addProperty("shouldHelp", pairs.size());
            d.addProperty("finishedHelpObject", done);
            d.addProperty("finishedHelps", helps);
            d.addProperty("rate", pairs.isEmpty() ? "0" : String.valueOf(done * 100 / pairs.size()));
            return r.ok(d);
        });
        s.on(H + "getPatryHelpObjects", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject ph : r.store.list("partyHelps", eq("partyMemberId", r.p("memberId", "")))) {
                JsonObject o = ph.deepCopy();
                o.addProperty("helps", records(r, ph, r.p("year", "")).size());
                out.add(o);
            }
            return r.ok(out);
        });
        s.on(H + "updateHelpRecord", r -> {
            String err = r.need("partyHelpId", "helpDate", "helpAddress", "helpStep");
            if (err != null) return err;
            if (r.store.get("partyHelps", r.i("partyHelpId", -1)) == null) return r.fail("帮扶对象不存在");
            JsonObject o = r.obj("helpDate", "helpAddress", "helpStep");
            for (String k : new String[]{"partyHelpId", "isFinished", "isSatisfied", "isKnow"}) o.addProperty(k, r.i(k, 0));
            o.addProperty("updateDate", LocalDateTime.now().toString());
            JsonObject old = r.p("id", null) == null ? null : r.store.get("helpRecords", r.i("id", -1));
            if (r.p("id", null) != null && old == null) return r.fail("帮扶记录不存在");
            o.add("files", files(r, old, "files", r.p("fileIds", "")));
            o.add("videoFiles", files(r, old, "videoFiles", r.p("videoFileIds", "")));
            return r.ok(old == null ? r.store.insert("helpRecords", o) : r.store.update("helpRecords", old.get("id").getAsInt(), o));
        });
        s.on(H + "getHelpRecordPage", r -> recordPage(r, r.store.list("helpRecords", eq("partyHelpId", r.p("partyHelpId", ""))), String.valueOf(LocalDate.now().getYear())));
        s.on(H + "getRecord", r -> {
            String year = r.p("year", "");
            List<JsonObject> pairs = r.store.list("partyHelps", eq("helpObjectId", r.p("visitObjectId", "")));
            return recordPage(r, r.store.list("helpRecords", x -> pairs.stream().anyMatch(ph -> ph.get("id").getAsString().equals(Store.s(x, "partyHelpId")))
                    && String.valueOf(Store.s(x, "helpDate")).startsWith(year)), year);
        });
        s.on(H + "delHelpRecord", r -> r.store.delete("helpRecords", r.i("id", -1)) ? r.ok(null) : r.fail("帮扶记录不存在"));
        s.on(H + "recordView", r -> {
            JsonObject o = r.store.get("helpRecords", r.i("id", -1));
            if (o == null) return r.fail("帮扶记录不存在");
            return r.html(Store.s(o, "helpStep"), "<p>时间：" + Req.esc(Store.s(o, "helpDate")) + "</p><p>地点：" + Req.esc(Store.s(o, "helpAddress")) + "</p>");
        });
        s.on(H + "getHelpPlanPage", r -> r.page(r.store.list("helpPlans", eq("partyHelpId", r.p("partyHelpId", "")))));
        s.on(H + "getPlan", r -> {
            List<JsonObject> pairs = r.store.list("partyHelps", eq("helpObjectId", r.p("visitObjectId", "")));
            return r.page(r.store.list("helpPlans", x -> r.p("year", "").equals(Store.s(x, "year"))
                    && pairs.stream().anyMatch(ph -> ph.get("id").getAsString().equals(Store.s(x, "partyHelpId")))));
        });
        s.on(H + "updateHelpPlan", r -> {
            String err = r.need("partyHelpId", "year", "helpPlan");
            if (err != null) return err;
            if (r.store.get("partyHelps", r.i("partyHelpId", -1)) == null) return r.fail("帮扶对象不存在");
            JsonObject o = r.obj("year", "helpPlan");
            o.addProperty("partyHelpId", r.i("partyHelpId", 0));
            if (r.p("id", null) == null) return r.ok(r.store.insert("helpPlans", o));
            JsonObject u = r.store.update("helpPlans", r.i("id", -1), o);
            return u == null ? r.fail("帮扶计划不存在") : r.ok(u);
        });
        s.on(H + "delHelpPlan", r -> r.store.delete("helpPlans", r.i("id", -1)) ? r.ok(null) : r.fail("帮扶计划不存在"));
        s.on(H + "getVisitObjectById", r -> {
            JsonObject o = r.store.get("helpObjects", r.i("id", -1));
            if (o == null) return r.fail("帮扶对象不存在");
            JsonObject d = o.deepCopy();
            d.add("files", files(r, null, "files", Store.s(o, "fileIds")));
            return r.ok(d);
        });
        s.on("/mobile/visit/updateVisitObject", r -> {
            JsonObject o = r.store.get("helpObjects", r.i("id", -1));
            if (o == null) return r.fail("帮扶对象不存在");
            o.addProperty("fileIds", r.p("fileIds", ""));
            return r.ok(null);
        });
        s.on(H + "getFpUnitList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : r.store.list("organs", under(r.p("organId", null)))) {
                JsonObject u = new JsonObject();
                u.add("id", g.get("id"));
                u.addProperty("name", Store.s(g, "shortName"));
                out.add(u);
            }
            return r.ok(out);
        });
        s.on(H + "getBfrList", r -> r.ok(r.store.list("helpers", under(r.p("organId", null)))));
        s.on(H + "getPkhList", r -> r.ok(r.store.list("helpObjects", under(r.p("organId", null)))));
        s.on("/mobile/anecdote/getPage", r -> {
            return r.page(Req.linked(r.store.list("anecdotes", eq("model", r.p("model", ""))), "detailUrl", "http://demo-server.example:8000/mobile/anecdote/view?id="));
        });
        s.on("/mobile/anecdote/save", r -> {
            String err = r.need("model", "title", "text");
            if (err != null) return err;
            JsonObject o = r.obj("model", "title", "text", "fileIds", "videoFileIds");
            o.addProperty("updateDate", LocalDate.now().toString());
            return r.ok(r.store.insert("anecdotes", o));
        });
        s.on("/mobile/anecdote/view", r -> {
            JsonObject o = r.store.get("anecdotes", r.i("id", -1));
            return o == null ? r.fail("内容不存在") : r.html(Store.s(o, "title"), "<p>" + Req.esc(Store.s(o, "text")) + "</p>"
                    + OrganlifeRoutes.media(r, Store.s(o, "fileIds"), Store.s(o, "videoFileIds")));
        });
        s.on("/mobile/frontIndex/getAppIndex4", r -> {
            JsonObject d = HomeRoutes.index(r, false);
            d.add("appNav", Req.GSON.toJsonTree(r.store.all("helpNav")));
            return r.ok(d);
        });
    }

    private static Predicate<JsonObject> eq(String field, String value) {
        return o -> Store.is(o, field, value);
    }

    /** Items whose parentLinkIds hold organId; all when none is given. */
    private static Predicate<JsonObject> under(String organId) {
        return o -> organId == null || AdminRoutes.under(o, "parentLinkIds", organId);
    }

    private static List<JsonObject> records(Req r, JsonObject pair, String year) {
        return r.store.list("helpRecords", x -> pair.get("id").getAsString().equals(Store.s(x, "partyHelpId")) && String.valueOf(Store.s(x, "helpDate")).startsWith(year));
    }

    /** {count: records per month of year, list: {pageCount, data}}, newest first. */
    private static String recordPage(Req r, List<JsonObject> all, String year) {
        int[] months = new int[12];
        all = Req.linked(all, "detailUri", "http://partybuild.example:8000/mobile/help/recordView?id=");
        for (JsonObject x : all) {
            String d = String.valueOf(Store.s(x, "helpDate"));
            if (d.startsWith(year + "-") && d.length() >= 7) months[Integer.parseInt(d.substring(5, 7)) - 1]++;
        }
        all.sort((a, b) -> String.valueOf(Store.s(b, "helpDate")).compareTo(String.valueOf(Store.s(a, "helpDate"))));
        JsonObject d = new JsonObject();
        d.add("count", Req.GSON.toJsonTree(months));
        d.add("list", r.pageData(all));
        return r.ok(d);
    }

    /** The stored files named by a CSV of fileIds, after those the item already had. */
    private static JsonArray files(Req r, JsonObject old, String field, String ids) {
        JsonArray out = old != null && old.has(field) ? old.getAsJsonArray(field).deepCopy() : new JsonArray();
        for (String id : (ids == null ? "" : ids).split(",")) {
            JsonObject f = id.trim().isEmpty() ? null : r.store.get("files", Integer.parseInt(id.trim()));
            if (f == null) continue;
            JsonObject o = new JsonObject();
            o.add("fileId", f.get("id"));
            o.add("fileName", f.get("fileName"));
            o.addProperty("uri", "mobile/fileUpload/file?fileId=" + f.get("id"));
            out.add(o);
        }
        return out;
    }
}
