// Stand-in backend for tests: home navigation, CMS columns, article lists and article pages (start: java -cp <test classes>:<gson> stub.StubServer).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class HomeRoutes {
    static final String BASE = "http://zhdj.example:8000/mobile/";

    static void register(StubServer s) {
        s.on("/mobile/frontIndex/getAppIndex3", r -> {
            JsonObject u = r.user();
            if (u == null) return r.fail("请先登录");
            String type = Store.s(u, "userType");
            boolean cadre = "NonPartyMember".equals(type) || Store.s(u, "parentLinkIds").contains("10624797");
            JsonObject d = index(r, !cadre);
            d.add("appNav", navs(r, type));
            return r.ok(d);
        });
        s.on("/mobile/cms/getInfoPageByColumn", r -> {
            List<JsonObject> list = articles(r, r.i("columnId", -1));
            list.replaceAll(HomeRoutes::article);
            return r.page(list);
        });
        s.on("/mobile/cms/getNavigationByColumn", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : r.store.list("cmsColumns", c -> String.valueOf(r.i("pid", -1)).equals(Store.s(c, "pid")))) {
                JsonObject t = new JsonObject();
                t.addProperty("title", Store.s(c, "title"));
                t.addProperty("url", BASE + "cms/getInfoPageByColumn?columnId=" + Store.s(c, "id"));
                out.add(t);
            }
            return r.ok(out);
        });
        s.on("/mobile/cms/detail", r -> {
            JsonObject a = r.store.get("cmsArticles", r.i("id", -1));
            if (a == null) return r.html("文章不存在", "");
            if (r.user() == null) return r.html("请先登录", "");
            return r.html(Store.s(a, "title"), "<p>" + Req.esc(Store.s(a, "date")) + "</p><p>" + Req.esc(Store.s(a, "content")) + "</p>");
        });
        s.on("/mobile/frontIndex/navPage", r -> {
            JsonObject n = r.store.get("homeNavs", r.i("id", -1));
            return n == null ? r.html("页面不存在", "") : r.html(Store.s(n, "title"), "<p>" + Req.esc(Store.s(n, "content")) + "</p>");
        });
    }

    /** infoListByColumn: the slider (DJDT news) and one row per cmsIds column. */
    static JsonObject index(Req r, boolean slider) {
        JsonArray columns = new JsonArray();
        if (slider) {
            JsonArray news = new JsonArray();
            for (JsonObject a : r.store.list("cmsArticles", a -> r.p("newsTypes", "").equals(Store.s(a, "newsType")))) news.add(article(a));
            JsonObject row = new JsonObject();
            row.addProperty("showType", 2);
            row.add("mobileVOs", news);
            columns.add(row);
        }
        for (String id : r.p("cmsIds", "").split(",")) {
            JsonObject c = r.store.get("cmsColumns", Integer.parseInt(id.trim()));
            if (c == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("title", Store.s(c, "title"));
            row.addProperty("url", BASE + "cms/getInfoPageByColumn?columnId=" + id.trim());
            row.addProperty("showType", 3);
            JsonArray items = new JsonArray();
            List<JsonObject> list = articles(r, c.get("id").getAsInt());
            for (JsonObject a : list.subList(0, Math.min(3, list.size()))) {
                if ("党建资讯".equals(Store.s(c, "title"))) items.add(article(a));
                else {
                    JsonObject info = new JsonObject();
                    info.addProperty("infoTitle", Store.s(a, "title"));
                    info.addProperty("addDate", Store.s(a, "date"));
                    info.addProperty("url", BASE + "cms/detail?id=" + Store.s(a, "id"));
                    items.add(info);
                }
            }
            row.add("党建资讯".equals(Store.s(c, "title")) ? "mobileVOs" : "list", items);
            columns.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("infoListByColumn", columns);
        return data;
    }

    private static JsonArray navs(Req r, String at) {
        JsonArray out = new JsonArray();
        for (JsonObject n : r.store.list("homeNavs", n -> Arrays.asList(Store.s(n, "at").split(",")).contains(at))) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "title", "type", "checked"}) o.add(f, n.get(f));
            if (n.has("content")) o.addProperty("url", BASE + "frontIndex/navPage?id=" + Store.s(n, "id"));
            out.add(o);
        }
        return out;
    }

    /** The column's stored articles, newest first. */
    private static List<JsonObject> articles(Req r, int columnId) {
        List<JsonObject> list = r.store.list("cmsArticles", a -> String.valueOf(columnId).equals(Store.s(a, "columnId")));
        list.sort((a, b) -> Store.s(b, "date").compareTo(Store.s(a, "date")));
        return list;
    }

    /** A stored article as the app's Article, with its page url. */
    private static JsonObject article(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "columnId", "title", "date"}) o.add(f, a.get(f));
        o.addProperty("url", BASE + "cms/detail?id=" + Store.s(a, "id"));
        return o;
    }
}
