/*
 * Keeps at most one User in Realm. The query returns the first stored User, or null when none
 * exists.
 */
package cn.brilelix.partybuild.data.server;

import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.base.BaseServer;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前登录用户（只存一个）
 */
public class UserServer extends BaseServer {

    public User queryUserFromRealm() {
        return (User) super.findSingleResult(User.class, new HashMap<String, Object>());
    }

    /**
     * 登录成功后保存用户，替换之前的用户
     */
    public void saveUser(User user) {
        // Deleting first keeps a single row: User has no primary key, so insertOrUpdate alone
        // would add a second User.
        deleUserFromRealm();
        super.saveSingleRealmObject(User.class, user);
    }

    public void deleUserFromRealm() {
        super.deleRealmObjectFromRealm(User.class);
    }

    /**
     * Passes a setter name, value and exact parameter type on to BaseServer's reflective update
     * for every User matching condition.
     */
    public void updateUser(String method, Object parame, Class<?> parameterType, Map<String, Object> condition) {
        super.updateRealm(User.class, method, parame, parameterType, condition);
    }
}
