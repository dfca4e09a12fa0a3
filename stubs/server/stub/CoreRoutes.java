// Stand-in backend for tests: login, logout, password and file routes (start: java -cp <test classes>:<gson> stub.StubServer).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CoreRoutes {
    /** Uploaded bytes by fileId; their descriptions are the "files" collection. */
    static final Map<Integer, byte[]> BLOBS = new ConcurrentHashMap<>();

    static void register(StubServer s) {
        s.on("/mobile/uc/loginPost", r -> {
            String account = r.p("account", null), password = r.p("password", null);
            if (account == null || password == null) return r.fail("用户名和密码不能为空");
            JsonObject u = r.store.find("users", "account", account);
            if (u == null || !password.equals(Store.s(u, "password"))) return r.fail("用户名或密码错误");
            r.login(u);
            JsonObject data = u.deepCopy();
            data.remove("password");
            return r.ok(data);
        });
        s.on("/mobile/uc/logOut", r -> { r.logout(); return r.ok(null); });
        s.on("/mobile/uc/updatePwd", r -> {
            String err = r.need("oldPwd", "newPwd");
            if (err != null) return err;
            JsonObject u = r.user() != null ? r.user() : r.store.find("users", "uid", r.p("uid", ""));
            if (u == null) return r.fail("用户不存在");
            if (!r.p("oldPwd").equals(Store.s(u, "password"))) return r.fail("原密码错误");
            u.addProperty("password", r.p("newPwd"));
            return r.ok(null);
        });
        s.on("/mobile/fileUpload/uploadFile", r -> {
            if (r.files.isEmpty()) return r.fail("请选择上传文件");
            JsonArray out = new JsonArray();
            for (Req.Part f : r.files) {
                JsonObject o = new JsonObject();
                o.addProperty("fileName", f.fileName);
                o.addProperty("caseType", r.p("caseType", ""));
                o.addProperty("contentType", f.type);
                int id = r.store.insert("files", o).get("id").getAsInt();
                o.addProperty("fileId", id);
                o.addProperty("filePath", "http://files.example:8000/mobile/fileUpload/file?fileId=" + id);
                BLOBS.put(id, f.data);
                out.add(o);
            }
            return r.ok(out);
        });
        s.on("/mobile/fileUpload/file", r -> {
            int id = r.i("fileId", -1);
            JsonObject f = r.store.get("files", id);
            if (f == null || !BLOBS.containsKey(id)) return r.fail("文件不存在");
            String type = URLConnection.guessContentTypeFromName(Store.s(f, "fileName"));
            return r.bytes(BLOBS.get(id), type != null ? type : Store.s(f, "contentType"));
        });
        s.on("/mobile/fileUpload/delete", r -> {
            int id = r.i("fileId", -1);
            if (!r.store.delete("files", id)) return r.fail("文件不存在");
            BLOBS.remove(id);
            return r.ok(null);
        });
    }
}
