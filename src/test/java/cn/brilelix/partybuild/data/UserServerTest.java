package cn.brilelix.partybuild.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brilelix.partybuild.TestSupport;
import cn.brilelix.partybuild.data.server.UserServer;

@RunWith(RobolectricTestRunner.class)
public class UserServerTest {
    @Test
    public void theOneUserIsStoredUpdatedAndDeleted() {
        TestSupport.signIn("dangyuan");
        TestSupport.signIn("admin");
        UserServer server = new UserServer();
        assertEquals("System", server.queryUserFromRealm().getUserType());
        server.updateUser("setImgUrl", "head.png", String.class, Collections.<String, Object>emptyMap());
        assertEquals("head.png", server.queryUserFromRealm().getImgUrl());
        server.deleUserFromRealm();
        assertNull(server.queryUserFromRealm());
        server.closeRealm();
    }
}
