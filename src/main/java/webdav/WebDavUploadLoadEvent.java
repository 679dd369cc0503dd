package webdav;

import java.io.File;

/**
 * アップロード情報
 */
public class WebDavUploadLoadEvent {

    // アップロードするファイル名
    protected String uploadname = "";
    // アップロードするPath
    protected String uploadpaht = "";
    // アップロードするファイル
    protected File uploadfile;
    // ロック Token
    protected String lockToken;
    // Readonly フラグ
    protected boolean readonly = false;

    /**
     * ロック Token の取得
     * @return String ロック Token
     **/
    public String getLockToken() {
        // Null means no lock; the upload sends an If header only for a non-null token.
        return lockToken;
    }

    /**
     * ロック Token の設定
     * @param lockToken
     **/
    public void setLockToken(String lockToken) {
        this.lockToken = lockToken;
    }

    /**
     * アップロードファイルの取得
     * @return アップロードファイル
     **/
    public File getUploadfile() {
        return uploadfile;
    }

    /**
     * アップロードファイルの設定
     * @param uploadfile
     **/
    public void setUploadfile(File uploadfile) {
        this.uploadfile = uploadfile;
    }

    /**
     * アップロードファイル名の取得
     * @return String アップロードファイル名
     **/
    public String getUploadname() {
        return uploadname;
    }

    /**
     * アップロードファイル名の設定
     * @param uploadname
     **/
    public void setUploadname(String uploadname) {
        this.uploadname = uploadname;
    }

    /**
     * アップロードPathの取得
     * @return String アップロードPath
     **/
    public String getUploadpaht() {
        // Name and path start as empty strings, not null; the file and lock token start as null,
        // and readonly starts false.
        return uploadpaht;
    }

    /**
     * アップロードPathの設定
     * @param uploadpaht
     **/
    public void setUploadpaht(String uploadpaht) {
        this.uploadpaht = uploadpaht;
    }

    /**
     * Readonly フラグの取得
     * @return boolean Readonly フラグ
     **/
    public boolean isReadonly() {
        return readonly;
    }

    /**
     * Readonly フラグの設定
     * @param readonly
     **/
    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }
}
