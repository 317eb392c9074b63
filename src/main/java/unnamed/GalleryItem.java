/*
 * Plain mutable holder; the meaning of url depends on the list it is in, and
 * AppConfig.loadCategories fills it with a file path.
 */
package unnamed;

/**
 * An entry of a list: a media album (bucket id, name, cover path) or a frame pack (name, url).
 */
public class GalleryItem {
    public int id;
    public String name;
    public String url;

    public GalleryItem(int id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }
}
