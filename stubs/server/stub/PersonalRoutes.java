// Stand-in backend for tests: personal centre routes (to-do counts, member archives, app version file and APK) (start: java -cp <test classes>:<gson> stub.StubServer).
package stub;

import com.google.gson.JsonObject;

import java.util.Base64;

final class PersonalRoutes {
    static void register(StubServer s) {
        s.on("/mobile/uc/getDealStatis", r -> {
            String m = r.p("memberId", "");
            JsonObject d = new JsonObject();
            d.addProperty("wish", r.store.count("microWishes", o -> m.equals(Store.s(o, "recivePersonId")) && "Claim".equals(Store.s(o, "wishStatus"))));
            d.addProperty("visit", InstructorRoutes.visitObjects(r).stream().filter(o -> o.get("isCompleted").getAsInt() == 0).count());
            return r.ok(d);
        });
        s.on("/mobile/uc/getUserInfo", r -> {
            JsonObject a = archive(r, r.p("userId", ""));
            return a == null ? r.fail("用户不存在") : r.ok(a);
        });
        s.on("/mobile/uc/updateUserInfo", r -> {
            String err = r.need("partyMemberId");
            if (err != null) return err;
            JsonObject a = archive(r, r.p("partyMemberId"));
            if (a == null) return r.fail("用户不存在");
            if (r.p("phone") != null) a.addProperty("phone", r.p("phone"));
            String ids = r.p("fileIds", null);
            if (ids != null) {
                int fileId = Integer.parseInt(ids.split(",")[0].trim());
                if (r.store.get("files", fileId) == null) return r.fail("照片不存在");
                a.addProperty("photoUri", "mobile/fileUpload/file?fileId=" + fileId);
                if (r.user() != null) r.user().addProperty("imgUrl", Store.s(a, "photoUri"));
            }
            JsonObject d = new JsonObject();
            if (a.has("photoUri")) d.add("photoUri", a.get("photoUri"));
            return r.ok(d);
        });
        s.on("/app/apk/version.txt", r -> {
            JsonObject v = null;
            for (JsonObject a : r.store.all("appVersions"))
                if (v == null || a.get("versionCode").getAsInt() > v.get("versionCode").getAsInt()) v = a;
            if (v == null) return r.fail("暂无版本");
            JsonObject o = v.deepCopy();
            o.remove("apk");
            r.type = "text/plain;charset=UTF-8";
            return Req.GSON.toJson(o);
        });
        s.on("/app/apk/download", r -> {
            JsonObject v = r.store.find("appVersions", "versionCode", r.p("versionCode", ""));
            if (v == null) return r.fail("安装包不存在");
            return r.bytes(Base64.getDecoder().decode(Store.s(v, "apk")), "application/vnd.android.package-archive");
        });
    }

    /** The member archive whose partyMemberId or userId is id. */
    private static JsonObject archive(Req r, String id) {
        JsonObject a = r.store.find("archives", "partyMemberId", id);
        return a != null ? a : r.store.find("archives", "userId", id);
    }
}
