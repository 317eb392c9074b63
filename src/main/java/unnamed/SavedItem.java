/*
 * Plain fields that Gson fills from the stored sticker pack JSON, matched to its keys by field
 * name.
 */
package unnamed;

/**
 * A downloadable pack: its type ("3" for stickers), the folder it unpacks to and its url.
 */
public class SavedItem {
    public String type;
    public String folderName;
    public String downloadUrl;
}
