// Stand-in backend for tests: voluntary service (home, volunteers, activities, love lists) and micro-wishes (start: java -cp <test classes>:<gson> stub.StubServer).
package stub;

import static stub.Store.is;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Collections: volServiceCodes {name, code}, volSearchCodes {group, name, code}, volunteers, volActivities (signUps [{memId, isRecruit}]), microWishes. */
final class VolunRoutes {
    private static final String VOL = "/mobile/volunteer/", ACT = "/mobile/volActivity/", WISH = "/mobile/microWish/";
    private static final String APP = "http://app.example:8000";

    static void register(StubServer s) {
        s.on("/mobile/volIndex/getVolIndex", r -> {
            boolean admin = admin(r.user());
            int wishes = r.store.count("microWishes", w -> is(w, "isApprove", "1")), vols = r.store.count("volunteers", v -> is(v, "isApprove", "1"));
            List<JsonObject> acts = r.store.all("volActivities");
            JsonArray top = new JsonArray(), action = new JsonArray(), list = new JsonArray();
            top.add(item("爱心榜", 0));
            top.add(item("收到的微心愿", wishes));
            top.add(item("注册志愿者", vols));
            top.add(item("发起志愿活动", acts.size()));
            action.add(item("申请成为志愿者", 0));
            if (admin) {
                action.add(item("待审核志愿者", r.store.count("volunteers", v -> is(v, "isApprove", "0"))));
                action.add(item("待审核微心愿", r.store.count("microWishes", w -> is(w, "isApprove", "0"))));
            }
            action.add(item("发布心愿", 0));
            JsonObject section = item("志愿活动", acts.size());
            JsonArray latest = new JsonArray();
            acts.sort(Comparator.comparing((JsonObject a) -> a.get("id").getAsInt()).reversed());
            for (JsonObject a : acts.subList(0, Math.min(3, acts.size()))) latest.add(activity(a));
            section.add("data", latest);
            section.addProperty("url", "http://partybuild.example:8000" + ACT + "getVolActivityPage");
            list.add(section);
            JsonObject d = new JsonObject();
            d.add("topNums", top);
            d.add("volAction", action);
            d.add("VolActivityList", list);
            return r.ok(d);
        });
        s.on("/mobile/volIndex/getVolNums4System", r -> {
            JsonArray d = new JsonArray();
            d.add(item("待审核微心愿", r.store.count("microWishes", w -> is(w, "isApprove", "0"))));
            d.add(item("已完成微心愿", r.store.count("microWishes", w -> is(w, "wishStatus", "Finish"))));
            d.add(item("待审核志愿者", r.store.count("volunteers", v -> is(v, "isApprove", "0"))));
            return r.ok(d);
        });

        s.on(VOL + "getServiceCode", r -> r.ok(r.store.all("volServiceCodes")));
        s.on(VOL + "saveMobileVolApply", r -> {
            String err = r.need("volServiceSpeCode", "volTime", "userId");
            if (err != null) return err;
            JsonObject u = r.store.find("users", "userId", r.p("userId"));
            if (u == null) return r.fail("用户不存在");
            if (!r.store.list("volunteers", v -> is(v, "userId", r.p("userId")) && !is(v, "isApprove", "2")).isEmpty()) return r.fail("您已提交过志愿者申请");
            JsonObject v = r.obj("volServiceSpeCode", "volServiceSpeName", "volTime", "userId", "partyMemberId", "userType", "parentLinkIds", "organId");
            v.addProperty("personName", Store.s(u, "personName"));
            v.addProperty("organName", Store.s(u, "organName"));
            v.addProperty("photoUri", Store.s(u, "imgUrl"));
            v.addProperty("isApprove", 0);
            v.addProperty("applyDate", LocalDate.now().toString());
            v.addProperty("volHours", 0);
            r.store.insert("volunteers", v);
            return r.ok(null);
        });
        s.on(VOL + "getVolunteerPage", r -> {
            String approve = r.p("isApprove", null), name = r.p("volName", null);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : newest(r.store.list("volunteers", v -> (approve == null || is(v, "isApprove", approve)) && matches(v, "personName", name)))) {
                JsonObject o = v.deepCopy();
                o.addProperty("volId", v.get("id").getAsInt());
                out.add(o);
            }
            return r.page(out);
        });
        s.on(VOL + "approveMobileVol", r -> {
            String err = r.need("volId", "isApprove");
            if (err != null) return err;
            JsonObject ch = r.obj("isApprove");
            ch.addProperty("approveDate", LocalDate.now().toString());
            return r.store.update("volunteers", r.i("volId", -1), ch) == null ? r.fail("志愿者不存在") : r.ok(null);
        });
        s.on(VOL + "getVolunteerInfo", r -> {
            JsonObject v = r.store.get("volunteers", r.i("volId", -1));
            if (v == null) return r.fail("志愿者不存在");
            JsonObject d = v.deepCopy();
            d.addProperty("volName", Store.s(v, "personName"));
            d.addProperty("orgName", Store.s(v, "organName"));
            d.addProperty("applyToVol", 1);
            return r.ok(d);
        });
        s.on(VOL + "getVolLoveList", r -> {
            JsonArray d = new JsonArray();
            String[][] types = {{"服务时长", "VolTime"}, {"活动次数", "VolActiNums"}, {"认领心愿", "WishClaim"}, {"心愿达成", "WishFinish"}};
            for (String[] t : types) {
                JsonObject o = new JsonObject();
                o.addProperty("title", t[0]);
                o.addProperty("classify", t[1]);
                o.addProperty("url", APP + VOL + "getLove" + t[1]);
                d.add(o);
            }
            return r.ok(d);
        });
        s.on(VOL + "getLoveVolTime", r -> r.ok(rank(r.store.list("volunteers", v -> is(v, "isApprove", "1")), "volTime", v -> v.has("volHours") ? v.get("volHours").getAsInt() : 0)));
        s.on(VOL + "getLoveVolActiNums", r -> r.ok(rank(r.store.list("volunteers", v -> is(v, "isApprove", "1")), "actiNums",
                v -> r.store.count("volActivities", a -> signUp(a, Store.s(v, "partyMemberId"), "1")))));
        s.on(VOL + "getLoveWishClaim", r -> {
            Map<String, JsonObject> people = new LinkedHashMap<>();
            for (JsonObject w : r.store.list("microWishes", w -> w.has("recivePersonId"))) {
                JsonObject p = people.computeIfAbsent(Store.s(w, "recivePersonId"), k -> new JsonObject());
                p.addProperty("partyMemberId", Store.s(w, "recivePersonId"));
                p.addProperty("personName", Store.s(w, "recivePersonName"));
            }
            return r.ok(rank(new ArrayList<>(people.values()), "claimNums",
                    p -> r.store.count("microWishes", w -> is(w, "recivePersonId", Store.s(p, "partyMemberId")))));
        });
        s.on(VOL + "getLoveWishFinish", r -> {
            int total = r.store.count("microWishes", w -> is(w, "isApprove", "1")), fin = r.store.count("microWishes", w -> is(w, "wishStatus", "Finish"));
            JsonObject d = new JsonObject();
            d.addProperty("wishTotalNums", total);
            d.addProperty("claimTotalNums", r.store.count("microWishes", w -> w.has("recivePersonId")));
            d.addProperty("finishTotalNums", fin);
            d.addProperty("rate", String.format("%.1f%%", total == 0 ? 0 : fin * 100.0 / total));
            return r.ok(d);
        });

        s.on(ACT + "getVolActivityPage", r -> {
            String rec = r.p("recStatus", null), st = r.p("actiStatus", null), type = r.p("serviceType1", null), title = r.p("actiTitle", null);
            String mem = r.p("memId", null), recruit = r.p("isRecruit", null);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : newest(r.store.list("volActivities", a -> (rec == null || is(a, "recStatus", rec)) && (st == null || is(a, "actiStatus", st))
                    && (type == null || is(a, "serviceTypeCode", type)) && matches(a, "actiTitle", title) && (mem == null || signUp(a, mem, recruit)))))
                out.add(activity(a));
            return r.page(out);
        });
        s.on(ACT + "getVolSearchCode", r -> {
            JsonObject d = new JsonObject();
            for (String g : new String[]{"volSearchCodeApprove", "actiStatus", "type", "recStatus"}) {
                JsonArray a = new JsonArray();
                for (JsonObject c : r.store.list("volSearchCodes", c -> is(c, "group", g))) a.add(c);
                d.add(g, a);
            }
            return r.ok(d);
        });
        s.on(ACT + "detail", r -> {
            JsonObject a = r.store.get("volActivities", r.i("id", -1));
            if (a == null) return r.html("活动不存在", "");
            return r.html(Store.s(a, "actiTitle"), "<p>组织单位：" + Req.esc(Store.s(a, "organizeType")) + "</p><p>服务类型：" + Req.esc(Store.s(a, "serviceType1"))
                    + "</p><p>时间：" + Req.esc(Store.s(a, "actiStartDate")) + " 至 " + Req.esc(Store.s(a, "actiEndDate")) + "</p><p>地点：" + Req.esc(Store.s(a, "serviceAddress"))
                    + "</p><p>招募：" + Store.s(a, "actiNums") + "/" + Store.s(a, "recNums") + "</p>");
        });

        s.on(WISH + "getMicroWishPage", r -> {
            String st = r.p("wishStatus", null), approve = r.p("isApprove", admin(r.user()) ? null : "1"), recv = r.p("recivePersonId", null), title = r.p("wishTitle", null);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : newest(r.store.list("microWishes", w -> (st == null || is(w, "wishStatus", st)) && (approve == null || is(w, "isApprove", approve))
                    && (recv == null || is(w, "recivePersonId", recv)) && matches(w, "wishTitle", title)))) {
                JsonObject o = w.deepCopy();
                o.addProperty("wishId", w.get("id").getAsInt());
                o.addProperty("uri", APP + WISH + "detail?wishId=" + w.get("id").getAsInt());
                out.add(o);
            }
            return r.page(out);
        });
        s.on(WISH + "saveMicroWish", r -> {
            String err = r.need("wishTitle", "wishContent");
            if (err != null) return err;
            JsonObject u = r.store.find("users", "userId", r.p("userId", ""));
            if (u == null) u = r.user();
            if (u == null) return r.fail("用户不存在");
            JsonObject w = r.obj("wishTitle", "wishContent", "userId", "organId", "parentLinkIds");
            w.addProperty("applyMemId", Store.s(u, "partyMemberId"));
            w.addProperty("applyMemname", r.p("applyMemname", Store.s(u, "personName")));
            w.addProperty("applyMemPhone", r.p("applyMemPhone", ""));
            w.addProperty("applyMemAddress", r.p("applyMemAddress", Store.s(u, "organName")));
            w.addProperty("wishStatus", "UnClaim");
            w.addProperty("isApprove", admin(u) ? 1 : 0);
            w.addProperty("addTime", LocalDate.now().toString());
            r.store.insert("microWishes", w);
            return r.ok(null);
        });
        s.on(WISH + "approveMicroWish", r -> {
            String err = r.need("wishId", "isApprove");
            if (err != null) return err;
            return r.store.update("microWishes", r.i("wishId", -1), r.obj("isApprove")) == null ? r.fail("心愿不存在") : r.ok(null);
        });
        s.on(WISH + "updateMicroWish", r -> {
            String err = r.need("wishId", "wishStatus", "finishContent");
            if (err != null) return err;
            JsonObject w = r.store.get("microWishes", r.i("wishId", -1));
            if (w == null) return r.fail("心愿不存在");
            if (!is(w, "wishStatus", "Claim")) return r.fail("该心愿未认领或已完成");
            JsonObject ch = r.obj("wishStatus", "finishContent");
            ch.addProperty("finishDate", LocalDate.now().toString());
            r.store.update("microWishes", w.get("id").getAsInt(), ch);
            return r.ok(null);
        });
        s.on(WISH + "detail", r -> wishPage(r, r.store.get("microWishes", r.i("wishId", -1)), ""));
        s.on(WISH + "claimMicroWish", r -> {
            JsonObject w = r.store.get("microWishes", r.i("wishId", -1)), u = r.user();
            if (w == null || u == null) return r.html("认领失败", "<p>请先登录</p>");
            if (!is(w, "wishStatus", "UnClaim") || !is(w, "isApprove", "1")) return wishPage(r, w, "<p>该心愿不可认领</p>");
            w.addProperty("wishStatus", "Claim");
            w.addProperty("recivePersonId", Store.s(u, "partyMemberId"));
            w.addProperty("recivePersonName", Store.s(u, "personName"));
            w.addProperty("claimDate", LocalDate.now().toString());
            return wishPage(r, w, "<p>认领成功</p>");
        });
    }

    private static String wishPage(Req r, JsonObject w, String note) {
        if (w == null) return r.html("心愿不存在", "");
        String st = Store.s(w, "wishStatus"), label = "Claim".equals(st) ? "已认领" : "Finish".equals(st) ? "已完成" : "未认领";
        String body = note + "<p>" + Req.esc(Store.s(w, "wishContent")) + "</p><p>发布人：" + Req.esc(Store.s(w, "applyMemname")) + "　地址："
                + Req.esc(Store.s(w, "applyMemAddress")) + "</p><p>状态：" + label + (w.has("recivePersonName") ? "（认领人：" + Req.esc(Store.s(w, "recivePersonName")) + "）" : "") + "</p>";
        if (w.has("finishContent")) body += "<p>完成情况：" + Req.esc(Store.s(w, "finishContent")) + "</p>";
        if ("UnClaim".equals(st) && is(w, "isApprove", "1")) body += "<p><a href=\"" + WISH + "claimMicroWish?wishId=" + w.get("id").getAsInt() + "\">认领心愿</a></p>";
        return r.html(Store.s(w, "wishTitle"), body);
    }

    private static boolean admin(JsonObject u) {
        return u != null && ("System".equals(Store.s(u, "userType")) || "PartyMemberSystem".equals(Store.s(u, "userType")));
    }

    /** Whether the member signed up for the activity (and, when given, with that review result). */
    private static boolean signUp(JsonObject a, String memId, String recruit) {
        if (a.has("signUps")) for (JsonElement e : a.getAsJsonArray("signUps"))
            if (is(e.getAsJsonObject(), "memId", memId) && (recruit == null || is(e.getAsJsonObject(), "isRecruit", recruit))) return true;
        return false;
    }

    /** A name filter given as plain text or as Base64 (the admin screens send Base64 without URL encoding, so '+' arrives as ' '). */
    private static boolean matches(JsonObject o, String field, String q) {
        if (q == null) return true;
        String v = String.valueOf(Store.s(o, field));
        if (v.contains(q.trim())) return true;
        String b = q.trim().replace(' ', '+');
        if (!b.matches("[A-Za-z0-9+/=\\s]+")) return false;
        try {
            String d = new String(Base64.getMimeDecoder().decode(b), StandardCharsets.UTF_8).trim();
            return !d.isEmpty() && v.contains(d);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static List<JsonObject> newest(List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject o) -> o.get("id").getAsInt()).reversed());
        return list;
    }

    private static JsonObject item(String title, int nums) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("nums", nums);
        return o;
    }

    private static JsonObject activity(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("signUps");
        o.addProperty("url", "http://partybuild.example:8000" + ACT + "detail?id=" + a.get("id").getAsInt());
        return o;
    }

    /** People ranked by a number, highest first: {id, personName, photoUri, <field>}. */
    private static JsonArray rank(List<JsonObject> people, String field, Function<JsonObject, Integer> value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : people) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.has("partyMemberId") ? p.get("partyMemberId").getAsInt() : 0);
            o.addProperty("personName", Store.s(p, "personName"));
            o.addProperty("photoUri", p.has("photoUri") ? Store.s(p, "photoUri") : "");
            o.addProperty(field, value.apply(p));
            out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> -o.get(field).getAsInt()));
        JsonArray a = new JsonArray();
        out.forEach(a::add);
        return a;
    }
}
