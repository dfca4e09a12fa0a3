/*
 * Stores and reads InstrCompany records by passing the InstrCompany class to the shared BaseServer
 * methods. InstrCompany is itself the stored type, so values are saved and returned with no
 * conversion step. The constructor and closeRealm log creation and closing, and update calls
 * forward a setter name, its argument and the argument type together with a condition that selects
 * the rows.
 */
package cn.brilelix.partybuild.data.server;

import cn.brilelix.partybuild.data.instructor.InstrCompany;
import cn.brilelix.partybuild.data.server.base.BaseServer;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstrCompanyServer extends BaseServer {
    public InstrCompanyServer() {
        super();
        Loger.d("create InstrCompanyServer");
    }

    @Override
    public void closeRealm() {
        super.closeRealm();
        Loger.d("close InstrCompanyServer");
    }



    /**
     * 增加InstrCompany
     * @param contacter
     */
    public void addInstrCompanyToRealm(InstrCompany contacter) {
         // The class argument tells the base class which stored type to save this single object
         // as.
         super.saveSingleRealmObject(InstrCompany.class,contacter);
    }

    /**
     * 删除InstrCompany
     */
    public void deleInstrCompanyFromRealm(){
        // No condition is passed, so the delete is not narrowed by any field here.
        super.deleRealmObjectFromRealm(InstrCompany.class);
    }


    /**
     * 查询单个InstrCompany
     *
     * @return
     */
    public InstrCompany queryInstrCompanyFromRealm() {
        Map<String, Object> condition = new HashMap<>();
        // An empty condition map puts no field filter on the lookup, so which record comes back is
        // up to findSingleResult.
        return (InstrCompany) super.findSingleResult(InstrCompany.class,condition);
    }
    /**
     * 查询所有InstrCompany
     *
     * @return
     */
    public List<InstrCompany> queryInstrCompanysFromRealm() {
        // The unchecked cast relies on the base class returning InstrCompany rows for the
        // InstrCompany class.
        List<InstrCompany> contacters=(List<InstrCompany>) super.queryRealmObjectFromRealm(InstrCompany.class);
        return contacters;
    }

    public  Boolean existInstrCompanyInRealm(){
         return  super.existRealmObjectInRealm(InstrCompany.class);
    }

    public void addInstrCompanyToRealms(List<InstrCompany> rootCategorys) {
        super.insertRealmObjects(rootCategorys);
    }

    /**
     * 更新某个字段
     * @param method
     * @param parame
     * @param parameterType
     * @param condition
     */
    public void updateInstrCompany(String method, Object parame, Class<?> parameterType, Map<String,Object> condition){
        super.updateRealm(InstrCompany.class, method, parame, parameterType, condition);
    }
}
