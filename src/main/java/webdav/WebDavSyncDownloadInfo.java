package webdav;

import java.util.ArrayList;

/**
 * ダウンロード情報
 */
public class WebDavSyncDownloadInfo {

    // Path
    protected String path;
    // ダウンロード リスト
    protected ArrayList downloadList = new ArrayList();

    /**
     * ダウンロード リストの取得
     * @return ArrayList ダウンロード リスト
     */
    public ArrayList getDownloadList(){
        // Returns the held list itself, so changes by callers show up here; the setter stores the
        // given list the same way.
        return this.downloadList;
    }

    /**
     * ダウンロード リストの設定
     * @param downloadList
     */
    public void setDownloadList(ArrayList downloadList){
        this.downloadList = downloadList;
    }

    /**
     * パス設定の返し
     * @return String
     */
    public String getPath(){
        return this.path;
    }

    /**
     * パス設定の設定
     * @param path
     */
    public void setPath(String path){
        this.path = path;
    }
}
