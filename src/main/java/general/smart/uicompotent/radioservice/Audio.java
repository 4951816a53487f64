/*
 * A mutable bean for one item the radio service plays: an int id plus title, path and cover
 * picture strings, each with a plain getter and setter and no checks.
 */
package general.smart.uicompotent.radioservice;

/**
 * 电台服务播放的一项：标题、地址、封面
 */
public class Audio {

    private int id;
    private String title;
    private String path;
    private String pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
