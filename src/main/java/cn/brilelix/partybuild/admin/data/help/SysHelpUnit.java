/*
 * A read-only id and name pair for one assisting unit.
 */
package cn.brilelix.partybuild.admin.data.help;

/**
 * 帮扶单位
 */
public class SysHelpUnit {
    private int id;
    private String name;

    public int getId() { return id; }
    public String getName() { return name; }
}
