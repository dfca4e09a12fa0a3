/*
 * Mutable album record filled through setters; only the name, cover path and count can be read
 * here, and count is 0 until setCount is called.
 */
package cn.brilelix.partybuild.picture.data;

/**
 * 相册: bucket name, directory, cover picture and picture count.
 */
public class PicFolderItem {
    private String name;
    private String dirPath;
    private String coverImagePath;
    private int count;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setDirPath(String dirPath) { this.dirPath = dirPath; }
    public String getCoverImagePath() { return coverImagePath; }
    public void setCoverImagePath(String coverImagePath) { this.coverImagePath = coverImagePath; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
