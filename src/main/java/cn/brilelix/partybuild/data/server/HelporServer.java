/*
 * Stores and reads Helpor records by passing the Helpor class to the shared BaseServer methods.
 * Helpor itself is the stored type, so values go in and come out with no conversion step. The
 * constructor and closeRealm log when an instance is created and closed.
 */
package cn.brilelix.partybuild.data.server;

import cn.brilelix.partybuild.data.help.Helpor;
import cn.brilelix.partybuild.data.server.base.BaseServer;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelporServer extends BaseServer {
    public HelporServer() {
        super();
        Loger.d("create HelporServer");
    }

    @Override
    public void closeRealm() {
        super.closeRealm();
        Loger.d("close HelporServer");
    }



    /**
     * 增加Helpor
     * @param contacter
     */
    public void addHelporToRealm(Helpor contacter) {
         // The class argument tells the base class which stored type to save this single object
         // as.
         super.saveSingleRealmObject(Helpor.class,contacter);
    }

    /**
     * 删除Helpor
     */
    public void deleHelporFromRealm(){
        // No condition is passed, so the delete is not narrowed by any field here.
        super.deleRealmObjectFromRealm(Helpor.class);
    }


    /**
     * 查询单个Helpor
     *
     * @return
     */
    public Helpor queryHelporFromRealm() {
        Map<String, Object> condition = new HashMap<>();
        // An empty condition map puts no field filter on the lookup, so which Helpor comes back is
        // up to findSingleResult.
        return (Helpor) super.findSingleResult(Helpor.class,condition);
    }
    /**
     * 查询所有Helpor
     *
     * @return
     */
    public List<Helpor> queryHelporsFromRealm() {
        // The unchecked cast relies on the base class returning Helpor rows for the Helpor class.
        List<Helpor> contacters=(List<Helpor>) super.queryRealmObjectFromRealm(Helpor.class);
        return contacters;
    }

    public  Boolean existHelporInRealm(){
         // Returns a boxed Boolean taken straight from the base class.
         return  super.existRealmObjectInRealm(Helpor.class);
    }

    public void addHelporToRealms(List<Helpor> rootCategorys) {
        super.insertRealmObjects(rootCategorys);
    }

    /**
     * 更新某个字段
     * @param method
     * @param parame
     * @param parameterType
     * @param condition
     */
    public void updateHelpor(String method, Object parame, Class<?> parameterType, Map<String,Object> condition){
        super.updateRealm(Helpor.class, method, parame, parameterType, condition);
    }
}
