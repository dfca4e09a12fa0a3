// Stand-in backend for tests: forum, education, cadre, party-dues and member-grid routes (start: java -cp <test classes>:<gson> stub.StubServer).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class ForumRoutes {
    static void register(StubServer s) {
        s.on("/mobile/bbs/getPostPage", r -> {
            List<JsonObject> posts = r.store.all("bbsPosts");
            Collections.reverse(posts);
            JsonObject page = r.pageData(Req.linked(posts, "detailUrl", "http://partybuild.example:8000/mobile/bbs/postView?postId="));
            JsonObject d = new JsonObject();
            d.add("pageCount", page.get("pageCount"));
            d.add("plates", Req.GSON.toJsonTree(r.store.all("bbsPlates")));
            d.add("page", page);
            return r.ok(d);
        });
        s.on("/mobile/bbs/savePost", r -> {
            String err = r.need("title", "content", "plateId");
            if (err != null) return err;
            if (r.user() == null) return r.fail("请先登录");
            if (r.store.find("bbsPlates", "plateId", r.p("plateId")) == null) return r.fail("板块不存在");
            JsonObject o = r.obj("title", "content", "plateId", "fileIds", "videoFileIds");
            o.addProperty("createUserName", Store.s(r.user(), "personName"));
            o.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            o.addProperty("viewCount", 0);
            o.addProperty("replyCount", 0);
            r.store.insert("bbsPosts", o);
            return r.ok(null);
        });
        s.on("/mobile/bbs/postView", r -> {
            JsonObject o = r.store.get("bbsPosts", r.i("postId", -1));
            if (o == null) return r.html("帖子不存在", "");
            o.addProperty("viewCount", o.get("viewCount").getAsInt() + 1);
            return r.html(Store.s(o, "title"), "<p>" + Req.esc(Store.s(o, "createUserName")) + " " + Req.esc(Store.s(o, "createDate"))
                    + "</p><p>" + Req.esc(Store.s(o, "content")) + "</p>" + OrganlifeRoutes.media(r, Store.s(o, "fileIds"), Store.s(o, "videoFileIds")));
        });
        s.on("/mobile/partyMemberEducation/getEducationInfoList", r -> {
            String type = r.p("type", null);
            return r.page(Req.linked(r.store.list("eduCourses", o -> type == null || type.equals(Store.s(o, "type"))),
                    "url", "http://app.example:8000/mobile/partyMemberEducation/educationView?id="));
        });
        s.on("/mobile/partyMemberEducation/getOnlineClassList", r -> r.page(Req.linked(r.store.all("eduOnlineClasses"),
                "url", "http://app.example:8000/mobile/partyMemberEducation/onlineClassView?id=")));
        s.on("/mobile/partyMemberEducation/educationView", r -> {
            JsonObject o = r.store.get("eduCourses", r.i("id", -1));
            return o == null ? r.html("课程不存在", "") : r.html(Store.s(o, "title"), "<p>" + Req.esc(Store.s(o, "educationDate")) + " "
                    + Req.esc(Store.s(o, "address")) + "</p><p>" + Req.esc(Store.s(o, "content")) + "</p>");
        });
        s.on("/mobile/partyMemberEducation/onlineClassView", r -> {
            JsonObject o = r.store.get("eduOnlineClasses", r.i("id", -1));
            return o == null ? r.html("课程不存在", "") : r.html(Store.s(o, "title"), "<p>" + Req.esc(Store.s(o, "addUser")) + " "
                    + Req.esc(Store.s(o, "addDate")) + "</p><p>" + Req.esc(Store.s(o, "content")) + "</p>");
        });
        s.on("/mobile/promise/getCadresPage", r -> r.page(r.store.all("promiseCadres")));
        s.on("/mobile/partyfee/getMemReportPage", r -> {
            String err = r.need("partyMemberId");
            if (err != null) return err;
            String pm = r.p("partyMemberId");
            List<JsonObject> years = r.store.list("partyFeeYears", o -> pm.equals(Store.s(o, "partyMemberId")));
            years.sort((a, b) -> b.get("payYear").getAsInt() - a.get("payYear").getAsInt());
            JsonArray out = new JsonArray();
            for (JsonObject y : years) {
                List<JsonObject> pays = r.store.list("partyFeePays", o -> pm.equals(Store.s(o, "partyMemberId")) && Store.s(y, "payYear").equals(Store.s(o, "payYear")));
                pays.sort((a, b) -> b.get("payMonth").getAsInt() - a.get("payMonth").getAsInt());
                JsonObject d = y.deepCopy();
                d.add("payList", Req.GSON.toJsonTree(pays));
                out.add(d);
            }
            return r.ok(out);
        });
        s.on("/mobile/frontIndex/getDyAppNav", r -> {
            List<String> news = Arrays.asList(r.p("newsTypes", "").split(",")), columns = Arrays.asList(r.p("cmsIds", "").split(","));
            // A tile tied to a news type or a CMS column shows only when the caller names it.
            return r.ok(r.store.list("dyAppNav", n -> (!n.has("newsType") || news.contains(Store.s(n, "newsType")))
                    && (!n.has("columnId") || columns.contains(Store.s(n, "columnId")))));
        });
    }
}
