// Stand-in backend for tests: political check-up, organisation and user info, village cadres and their reviews (start: java -cp <test classes>:<gson> stub.StubServer).
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Collections: organStatis (check-up parts by organId, scope), organInfos, ruralCaders (departed or serving), resCaderApproves, caderMembers. */
final class AdminRoutes {
    private static final String C = "/mobile/rescader/";
    private static final List<String> CODES = Arrays.asList("ZZMM_ZGDY", "ZZMM_QTDY", "ZZMM_GQTY", "ZZMM_QZ"), NAMES = Arrays.asList("中共党员", "其他党员", "共青团员", "群众");

    static void register(StubServer s) {
        s.on("/mobile/partyorgan/statis/getTotalStatis", r -> {
            List<JsonObject> l = r.store.list("organStatis", o -> r.p("organId", "").equals(Store.s(o, "organId")) && r.p("scope", "").equals(Store.s(o, "scope")));
            return l.isEmpty() ? r.fail("暂无体检数据") : r.ok(l.get(0));
        });
        s.on("/mobile/partyOrgan/getOrgan", r -> {
            JsonObject organ = r.store.get("organs", r.i("organId", -1));
            if (organ == null) return r.fail("组织不存在");
            String id = Store.s(organ, "id");
            JsonObject info = r.store.find("organInfos", "organId", id), parent = r.store.find("organs", "id", Store.s(organ, "parentId"));
            JsonObject d = info == null ? new JsonObject() : info.deepCopy();
            d.addProperty("name", Store.s(organ, "organName"));
            d.addProperty("shortName", Store.s(organ, "shortName"));
            d.addProperty("parentName", parent == null ? "" : Store.s(parent, "organName"));
            d.addProperty("subOrganNum", r.store.count("organs", o -> id.equals(Store.s(o, "parentId"))));
            d.addProperty("partyPersonNum", r.store.count("users", u -> under(u, "parentLinkIds", id) && u.get("partyMemberId").getAsInt() > 0));
            return r.ok(d);
        });
        s.on("/mobile/cader/getPartyMemberList", r -> r.ok(r.store.list("caderMembers", m -> under(m, "parentLinkIds", r.p("organId", "")))));
        s.on("/mobile/cader/getCader", r -> r.page(rows(r, false, true)));
        s.on(C + "getResCader", r -> r.page(rows(r, true, false)));
        s.on("/mobile/rescaderStatis/getResCaderStatis", r -> r.page(rows(r, true, true)));
        s.on(C + "getResCaderDetail", r -> {
            JsonObject c = r.store.get("ruralCaders", r.i("Id", -1)), d = c == null ? null : c.deepCopy();
            if (c != null && c.has("memDuty")) d.add("outgoingDuty", c.get("memDuty"));
            return c == null ? r.fail("干部不存在") : r.ok(d);
        });
        s.on("/mobile/cader/saveInfo", r -> save(r, false, false));
        s.on(C + "saveInfo", r -> save(r, true, false));
        s.on(C + "submitInfo", r -> save(r, true, true));
        s.on(C + "submitInfo1", r -> act(r, "未提交,已退回", "待审核", "提交"));
        s.on(C + "passInfo", r -> act(r, "待审核", "审核通过", "审核通过"));
        s.on(C + "updApproveStatus", r -> act(r, "待审核", "已退回", "退回"));
        s.on(C + "getApprovePage", r -> r.page(r.store.list("resCaderApproves", a -> r.p("Id", "").equals(Store.s(a, "caderId")))));
    }

    static boolean under(JsonObject o, String field, String organId) {
        return ("," + Store.s(o, field) + ",").contains("," + organId + ",");
    }

    /** Cadres in or below the organ, political outlook shown by name. */
    private static List<JsonObject> rows(Req r, boolean departed, boolean serving) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : r.store.list("ruralCaders", c -> under(c, "parentIds", r.p("organId", "")))) {
            if (c.get("departed").getAsBoolean() ? !departed : !serving) continue;
            JsonObject o = c.deepCopy();
            int i = CODES.indexOf(Store.s(c, "politicalOutlook"));
            o.addProperty("politicalOutlook", i < 0 ? "" : NAMES.get(i));
            out.add(o);
        }
        return out;
    }

    private static String save(Req r, boolean departed, boolean submit) {
        String err = departed ? r.need("memName", "idNumber", "depatureDate", "outgoingDuty") : r.need("memName", "idNumber", "memDuty");
        if (err != null) return err;
        int id = r.i("id", 0);
        JsonObject c = id == 0 ? null : r.store.get("ruralCaders", id);
        if (id != 0 && (c == null || "审核通过".equals(Store.s(c, "status")))) return r.fail(c == null ? "干部不存在" : "已审核通过，不能修改");
        JsonObject o = r.obj("organId", "parentIds", "memName", "memId", "phoneNumber", "politicalOutlook", "idNumber", "birthday", "address", departed ? "outgoingDuty" : "memDuty", "depatureDate");
        o.addProperty("sex", "1".equals(r.p("sex")) ? "女" : "男");
        o.add("resumeList", JsonParser.parseString(r.p("resumeItems", "[]")));
        o.addProperty("departed", departed);
        if (c == null) {
            if (departed) o.addProperty("status", "未提交");
            c = r.store.insert("ruralCaders", o);
            c.addProperty("infoId", c.get("id").getAsInt());
        } else r.store.update("ruralCaders", id, o);
        return submit ? approve(r, c, "待审核", "提交", null) : r.ok(null);
    }

    private static String act(Req r, String from, String to, String step) {
        JsonObject c = r.store.find("ruralCaders", "infoId", r.p("infoId", ""));
        if (c == null) return r.fail("干部不存在");
        String status = String.valueOf(Store.s(c, "status"));
        return from.contains(status) ? approve(r, c, to, step, r.p("remarks")) : r.fail("当前状态为" + status + "，不能" + step);
    }

    /** Changes the cadre's state and adds the step to its review history. */
    private static String approve(Req r, JsonObject c, String status, String step, String remarks) {
        c.addProperty("status", status);
        JsonObject a = new JsonObject(), u = r.user();
        a.addProperty("caderId", c.get("id").getAsInt());
        a.addProperty("mangerPeople", u == null ? "" : Store.s(u, "personName"));
        a.addProperty("handleDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        a.addProperty("stepName", step);
        a.addProperty("remarks", remarks);
        r.store.insert("resCaderApproves", a);
        return r.ok(null);
    }
}
