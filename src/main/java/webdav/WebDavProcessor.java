/*
 * Holds one logged-in WebDAV client built from the Preference settings and runs PROPFIND, GET,
 * PUT, LOCK and UNLOCK requests against paths under the configured server URL. getInstance reads
 * the server URL, credentials and proxy, creates the instance and keeps it only if login, an
 * OPTIONS request to the base URL, answers 200. login stores the HttpClient that every later
 * request uses, so the request methods need a successful login first. Each request method builds
 * its URL as the base URL, which always ends in "/", plus a path normalized by getPath, then
 * URL-encodes it and releases the connection in a finally block.
 */
package webdav;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpHost;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.OptionsMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.Lock;
import org.apache.webdav.lib.Property;
import org.apache.webdav.lib.ResponseEntity;
import org.apache.webdav.lib.methods.LockMethod;
import org.apache.webdav.lib.methods.PropFindMethod;
import org.apache.webdav.lib.methods.UnlockMethod;
import org.apache.webdav.lib.properties.LockDiscoveryProperty;

import selletec.logical.Preference;



/**
 * WebDAV、通信処理
 */
public class WebDavProcessor {

    // ホスト
    protected String host;
    // ポート
    protected int port;
    // URL文字列
    protected String urlStr;
    // URL 型
    protected URL url;

    // ログインフラグ;
    protected boolean login = false;
    // SSLフラグ
    protected boolean ssl = false;

    // Singleton
    protected static WebDavProcessor singleton;
    /**
     * Assigned only when login gets status 200; the request methods call executeMethod on it
     * directly, so they depend on that login having succeeded.
     */
    protected HttpClient client = null;
    /**
     * The Protocol registered for the URL's scheme, looked up in getInstance and kept here.
     */
    protected org.apache.commons.httpclient.protocol.Protocol protocol;

    /**
     * Singleton インスタンスを取得
     * @param reset
     * @return Singleton
     */
    public static WebDavProcessor getInstance(boolean reset){
        // Dropping the cached instance makes the getInstance call below reread Preference and log
        // in again.
        if(reset == true){
            singleton = null;
        }
        return getInstance();
    }

    /**
     * ログインチェックする
     * @return ログインフラグ
     */
    public static boolean isLogin(){
        // getInstance keeps the instance only after its login returned true and clears it on every
        // failure, so a non-null singleton means that login succeeded.
        if(singleton == null){
            return false;
        }
        return true;
    }

    /**
     * Singleton インスタンスを取得
     * @return Singleton
     */
    public static WebDavProcessor getInstance(){
        String username = null;
        String password = null;
        // All setup and the login probe run only while nothing is cached; afterwards the cached
        // instance is returned without contacting the server.
        if(singleton == null) {
            String proxyaddress;
            int proxyport;

            boolean ssl = false;
            Preference p = Preference.getInstance();

            // WebDav サーバー アドレス
            String urlStr = p.getWebdavServerPathString();

            // A malformed server URL returns null without caching anything, so the next call tries
            // again with whatever Preference then holds.
            URL url = null;
            try {
                url = new URL(urlStr);
            } catch (MalformedURLException e1) {
                return null;
            }
            // ホスト
            String host = url.getHost();
            // ポート
            int port = url.getPort();
            if(port == -1){
                if(urlStr.startsWith("https")){
                    port = 443;
                }else{
                    port = 80;
                }
            }

            // SSL
            if(urlStr.startsWith("https")){
                ssl = true;
            }

            // プロトコル
            org.apache.commons.httpclient.protocol.Protocol protocol = org.apache.commons.httpclient.protocol.Protocol.getProtocol(url.getProtocol());

            // ユーザー
            username = p.getWebdavUserName();
            // パスワード
            password = p.getWebdavPassword();
            // URL文字列 最後に / がないときは 追加する。
            if(!urlStr.endsWith("/")){
                urlStr = urlStr + "/";
            }

            // An empty proxy address counts as no proxy; a missing proxy stays null/-1 and login
            // then skips proxy setup.
            proxyaddress = null;
            proxyport = -1;
            if (p.getProxyAddress() != null && ! p.getProxyAddress().equals("")) {
                proxyaddress = p.getProxyAddress();
            }
            try {
                // Integer.parseInt throws NumberFormatException for null as well as for
                // non-numeric text, so either leaves the port at -1.
                proxyport = Integer.parseInt(p.getProxyPort());
            } catch (NumberFormatException e) {
                // number format error
            }

            try{
                // Protocol.registerProtocol replaces the process-wide "https" entry, so every
                // HttpClient in the process uses this SSLProtocolSocketFactory with the configured
                // port as default.
                if (ssl) {
                    // SSL用の設定
                    Protocol pr = new Protocol("https", new SSLProtocolSocketFactory(), port);
                    Protocol.registerProtocol("https", pr);
                }

                // Any exception from construction or login, including an IOException, leaves no
                // instance cached.
                singleton = new WebDavProcessor(urlStr, url, host, port, protocol, ssl);

                // ログインする
                if(!singleton.login(username, password, proxyaddress, proxyport)){
                    // false -> ログイン失敗
                    singleton = null;
                }
            } catch (Exception e){
                singleton = null;
            }
        }
		// Null when the URL is malformed, login fails or setup throws.
		return singleton;
	}

    /**
	 * コンストラクタ
     * @param urlStr
     * @param url
     * @param host
     * @param port
     * @param protocol
     * @param ssl
	 */
	public WebDavProcessor(String urlStr, URL url, String host, int port, org.apache.commons.httpclient.protocol.Protocol protocol, boolean ssl){
		// Only stores values; no connection is made until login is called.
		this.urlStr = urlStr;
		this.url = url;
		this.host = host;
		this.port = port;
		this.protocol = protocol;
		this.ssl = ssl;
	}

    /**
     * ログイン チェックする
     * @param username
     * @param password
     * @return ログイン成功フラグ
     * @throws IOException
     */
    public boolean login(String username, String password) throws IOException {
        // Same login with no proxy configured.
        return login(username, password, null, -1);
    }

    /**
     * ログイン チェックする（プロクシ対応）
     * @param username
     * @param password
     * @param proxyaddress
     * @param proxyport
     * @return ログイン成功フラグ
     * @throws IOException
     */
    public boolean login(String username, String password, String proxyaddress, int proxyport) throws IOException {
        // 余計なメッセージのスキップ
        System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
        // 余計なメッセージのスキップ
        System.setProperty("org.apache.commons.logging.simplelog.defaultlog", "error");
        // User Agent
        System.setProperty("httpclient.useragent", "SMART-GS");

        // Without a base URL there is nothing to probe, so the login fails.
        if(this.urlStr == null){
            return false;
        }
        // 最後に / がないときは 追加する。
        if(!urlStr.endsWith("/")){
            // Keeps the base URL ending in "/" so the request methods can append a normalized path
            // directly.
            urlStr = urlStr + "/";
        }

        Credentials loginCredentials = null;
        AuthScope loginAuthScope = null;

        // HTTPクライアント
        HttpClient httpClient= new HttpClient();

        // Null credentials become empty strings so the checks below cannot throw; an empty user
        // name means no credentials are set at all.
        if (username == null) { // nullの時
            username = "";
        }
        if (password == null) { // nullの時
            password = "";
        }
        // Credentials are scoped to this host and port only; preemptive mode sends the Basic
        // Authorization header on the first request instead of waiting for a 401 challenge. An
        // empty password is still sent.
        if (!username.equals("")) { // ユーザー名が登録されている場合
            // ログイン用オブジェクト
            loginCredentials = new UsernamePasswordCredentials(username, password);
            // ログイン準備
            loginAuthScope = new AuthScope(host, port);
            // HTTPクライアントにログイン設定
            httpClient.getState().setCredentials(loginAuthScope, loginCredentials);
            // プリエンテッシブ（Basic認証）の設定
            // HTTPクライアントにプリエンテッシブ設定
            httpClient.getParams().setAuthenticationPreemptive(true);
        }

        // プロクシ
        String proxy_host = proxyaddress;
        // proxy_port may be -1 here when the preference held no valid port.
        int proxy_port = proxyport;
        if (proxyaddress == null) {
            proxy_host = "";
        }
        // A blank or whitespace-only address counts as no proxy; otherwise empty proxy credentials
        // are registered and all requests go through the proxy.
        if (!proxy_host.trim().equals("")) { // プロクシ が登録されている場合
            AuthScope authScope = new AuthScope(proxy_host,proxy_port);
            new HttpHost(proxy_host, proxy_port);
            UsernamePasswordCredentials usernamePasswordCredentials = new UsernamePasswordCredentials("", "");
            httpClient.getState().setProxyCredentials(authScope,usernamePasswordCredentials);
            httpClient.getHostConfiguration().setProxy(proxy_host,proxy_port);
        }

        // An OPTIONS request to the base URL serves as the login check: with preemptive auth the
        // credentials travel with it, so the status shows whether they were accepted.
        OptionsMethod method = new OptionsMethod(this.urlStr) ;
        // リトライ モード
        method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,new DefaultHttpMethodRetryHandler(3, false));
        method.setDoAuthentication(true);

        try {
            // ログイン
            int state = httpClient.executeMethod(method);
            // Only exactly 200 counts as logged in; e.g. 204 or 401 fail. client is replaced only
            // on success, so a failed call leaves any earlier client in place.
            if (state == 200) {
                // 成功 -> true
                this.login = true;
                this.client = httpClient;
            } else {
                // 失敗 -> false
                this.login = false;
            }
        } catch (HttpException he) {
            // 失敗
            this.login = false;
        } catch (IOException ioe) {
            // 失敗
            ioe.printStackTrace();
            this.login = false;
        } finally {
            // 接続の解放ッ
            method.releaseConnection();
        }
        return this.login;
    }

    /**
     * プロパティ情報の取得
     * @param path
     * @param depth
     * @return プロパティ情報 Array
     * @throws IOException
     */
    public PropFindInfo [] getPropFindInfo(String path, int depth) throws IOException {
        // Same query with no name appended to the path.
        return getPropFindInfo(path, null, depth);
    }

    /**
     * プロパティ情報の取得
     * @param path
     * @param name
     * @param depth
     * @return プロパティ情報 Array
     * @throws IOException
     */
    public PropFindInfo [] getPropFindInfo(String path, String name, int depth) throws IOException {
        PropFindMethod propfindMethod = null;

        // Normalized to "" or a relative path ending in "/", e.g. "/docs" becomes "docs/".
        path = getPath(path);

        // リクエストURL文字列
        String requestpath = urlStr + path;

        // The name is appended as given, without a trailing slash.
        if (name != null) {
            requestpath = requestpath + name;
        }

        // URLエンコード
        requestpath= URIUtil.encodePath(requestpath);

        // PropFindInfo のリスト
        ArrayList list = new ArrayList();

        try{
            // 取得するプロパティ
            Vector props = new Vector();
            props.add("lockdiscovery");
            props.add("resourcetype");
            props.add("getlastmodified");
            props.add("getcontentlength");
            props.add("displayname");

            // PropFindMethodの作成
            propfindMethod = new PropFindMethod(requestpath, depth, props.elements());
            propfindMethod.setDoAuthentication(true);

            int state = this.client.executeMethod(propfindMethod);
            // Anything other than 207 Multi-Status returns null, the same value returned for an
            // empty result.
            if(state != 207) {
                // 実行失敗 Status Code 207
                return null;
            }

            // レスポンスがResponseDepth.THISでもResponseDepth.ONEでも、
            // すべてのResponseEntityを取得する
            URL requestURL = new URL(requestpath);

            // レスポンスのエントリーを順に処理する
            Enumeration responses = propfindMethod.getResponses();
            // The decoded path of the request, e.g. "/dav/docs/", used below to recognize the
            // server's entry for the requested resource itself.
            String selfpath = URIUtil.decode(requestURL.getPath());

            while (responses.hasMoreElements()) {
                ResponseEntity response = (ResponseEntity) responses.nextElement();

                String href = response.getHref();
                // フルパス形式で返ってきた場合は、パス部分だけを取り出す

                String href_src = href;
                if(href.toLowerCase().startsWith("http") &&
                    href.toLowerCase().indexOf("://") != -1) {
                    String temp = href.substring(href.indexOf("://") + "://".length(), href.length());
                    href = temp.substring(temp.indexOf("/"), temp.length());
                    if(href.startsWith("//")) {
                        href = href.substring(1,href.length());
                    }
                }

                String entryPath = href;

                // 最後に / がないときは 追加する。
                if(!entryPath.endsWith("/")) {
                    // Every entry gets a trailing slash so the comparison with selfpath and the
                    // prefix cuts below treat files and directories alike; file paths lose it
                    // again when resourcetype is read.
                    entryPath = entryPath +"/";
                }

                // パラメータをデコード（特殊文字 対応）
                String entryPathDecoded = URIUtil.decode(entryPath);

                // Depth が 0 以外で、リクエスト自身に対するレスポンスの場合は結果に含めない
                if(!entryPathDecoded.toLowerCase().equals(selfpath.toLowerCase()) ||
                    depth == 0) {

                    // プロパティ情報のオブジェクト
                    PropFindInfo propFindInfo = new PropFindInfo();

                    // Cuts the base URL's path, e.g. base "/dav" and entry "/dav/docs/a.txt/" give
                    // "/docs/a.txt/". Because url keeps the configured path without the added
                    // slash, the result usually starts with "/".
                    String abstpath = entryPath.substring(url.getPath().length(), entryPath.length());
                    propFindInfo.setPath(URIUtil.decode(abstpath));
                    if(abstpath.equals("")){
                        propFindInfo.setDisplayname("/");
                    } else if(path.equals("")) {
                        String displayname = URIUtil.decode(abstpath);
                        if(displayname.endsWith("/")){
                            displayname = displayname.substring(0, displayname.length()-1);
                        }

                        if(displayname.startsWith("/")) {
                            displayname = displayname.substring(1,displayname.length());
                        }
                        propFindInfo.setDisplayname(displayname);
                    } else {
                        // Cuts the encoded request path as an offset, e.g. path "docs/" (length 5)
                        // and abstpath "/docs/a%20b.txt/" leave "/a%20b.txt/", which decodes and
                        // trims to "a b.txt". The leading slash of abstpath is what the offset
                        // leaves behind, and it is stripped below.
                        String displayname = abstpath.substring(URIUtil.encodePath(path).length(),abstpath.length());
                        displayname = URIUtil.decode(displayname);
                        if(displayname.endsWith("/")){
                            displayname = displayname.substring(0, displayname.length()-1);
                        }

                        if(displayname.startsWith("/")) {
                            displayname = displayname.substring(1,displayname.length());
                        }
                        propFindInfo.setDisplayname(displayname);
                    }


                    // リクエストURLに対するすべてのプロパティを順に処理する
                    Enumeration responseProperties=propfindMethod.getResponseProperties(href_src);
                    while (responseProperties.hasMoreElements()) {
                        Property property=(Property)responseProperties.nextElement();

                        if(property.getLocalName().equals("resourcetype")) {
                            // A resourcetype reading COLLECTION marks a directory; anything else
                            // is a file, whose path drops the slash added above, e.g.
                            // "/docs/a.txt/" becomes "/docs/a.txt".
                            if (property.getPropertyAsString().equals("COLLECTION")) {
                                // ディレクトリ
                                propFindInfo.setDirectory(true);
                            } else {
                                // ファイル: 末尾に足した / を除く
                                propFindInfo.setPath(URIUtil.decode(abstpath.substring(0, abstpath.length() - 1)));
                            }
                        } else if(property.getLocalName().equals("getcontentlength")) {
                            // ファイルサイズ
                            try {
                                // A missing or non-numeric length is ignored and the object keeps
                                // its default.
                                long contentlength = Long.parseLong(property.getPropertyAsString());
                                propFindInfo.setContentlength(contentlength);
                            }catch(NumberFormatException e){
                                // Number Format Error
                            }
                        } else if(property.getLocalName().equals("getlastmodified")){
                            try{
                                // SimpleDateFormatを利用して、Date型に変換します。
                                SimpleDateFormat sdf =  new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                                Date lastmodified = sdf.parse(property.getPropertyAsString());
                                propFindInfo.setLastmodified(lastmodified);
                            }catch(ParseException e){
                                // Format Error
                            }
                        } else if(property.getLocalName().equals("lockdiscovery")) {
                            // ロック
                            if (property instanceof LockDiscoveryProperty) {
                                LockDiscoveryProperty lockDiscoveryProperty=(LockDiscoveryProperty) property;
                                // When the lock discovery returns a lock array, the entry is
                                // marked locked and each lock is recorded.
                                Lock[] locks = lockDiscoveryProperty.getActiveLocks();
                                // ロックステータス
                                if(locks != null) {
                                    propFindInfo.setLock(true);
                                    for(int i=0; i<locks.length; i++) {
                                        propFindInfo.addLocks(locks[i]);
                                    }
                                }
                            }
                        }else if(property.getLocalName().equals("displayname")) {
                            // A non-empty server display name replaces the name derived from the
                            // path above; an empty one keeps the derived name.
                            if (!property.getPropertyAsString().equals("")){
                                propFindInfo.setDisplayname(property.getPropertyAsString());
                            }
                        }
                    }

                    // リストに追加
                    list.add(propFindInfo);
                }
            }
        } finally {
            // Also runs on the early 207 return and on exceptions, which propagate to the caller.
            if (propfindMethod != null){
                // 接続の解放ッ
                propfindMethod.releaseConnection();
            }
        }

        // No entries gives null rather than an empty array, e.g. depth 1 on an empty collection,
        // since its own entry is filtered out.
        if(list.size() == 0){
            // Null
            return null;
        }

        // PropFindInfo の Array に変換
        PropFindInfo [] propFindInfos = new PropFindInfo [list.size()];
        // Copies the raw list into a typed array in server response order.
        for(int i=0; i<list.size(); i++){
            propFindInfos[i] = (PropFindInfo)list.get(i);
        }

        return propFindInfos;
    }

    /**
     * ファイルのダウンロード
     * @param path
     * @param name
     * @param file
     * @return ファイルのダウンロードの成功フラグ
     * @throws IOException
     */
	public boolean download(String path, String name, File file) throws IOException {
	    GetMethod getMethod = null;
	    FileOutputStream fo = null;
	    // リクエストURL文字列
        path = getPath(path);
        String requestpath = urlStr + path;
        requestpath= URIUtil.encodePath(requestpath);

	    try {
	        // The name is encoded on its own and appended to the already encoded directory URL.
	        getMethod = new GetMethod(requestpath + URIUtil.encodePath(name));
	        getMethod.setDoAuthentication(true);
	        int state = this.client.executeMethod(getMethod);
	        // Only 200 counts; any other status returns before the target file is opened, so an
	        // existing file is left untouched.
	        if (state != 200){
	            return false;
	        }
	        fo = new FileOutputStream(file);
	        // Streams the body in 1024-byte chunks instead of loading it into memory.
	        byte [] buf = new byte [1024];
	        int len = 0;
	        InputStream is = getMethod.getResponseBodyAsStream();
	        while ((len = is.read(buf)) != -1) {
	            fo.write(buf, 0, len);
	        }
	        fo.flush();
	    } finally {
	        // An IOException during the copy propagates after the stream is closed and the
	        // connection released, leaving whatever bytes were already written.
	        if (fo != null) {
	            fo.close();
	        }
	        if (getMethod != null){
	            // 接続の解放ッ
	            getMethod.releaseConnection();
	        }
	    }

	    return true;
	}

    /**
     * ファイルのダウンロード
     * @param path
     * @param name
     * @param outputpath
     * @return ファイルのダウンロードの成功フラグ
     * @throws IOException
     */
    public boolean download(String path, String name, String outputpath) throws IOException {
        GetMethod getMethod = null;
        FileOutputStream fo = null;
        // リクエストURL文字列
        path = getPath(path);
        String requestpath = urlStr + path;
        requestpath= URIUtil.encodePath(requestpath);

        try {
            // Same request as the File variant; only the target location differs.
            getMethod = new GetMethod(requestpath + URIUtil.encodePath(name));
            getMethod.setDoAuthentication(true);
            int state = this.client.executeMethod(getMethod);
            if (state != 200){
                return false;
            }

            // The output directory gets a trailing slash, e.g. "/tmp" and "a.txt" give
            // "/tmp/a.txt"; the local file uses the unencoded name.
            if(!outputpath.endsWith("/")) {
                outputpath = outputpath +"/";
            }

            // An existing file with that name is overwritten.
            fo = new FileOutputStream(outputpath + name);
            byte [] buf = new byte [1024];
            int len = 0;
            InputStream is = getMethod.getResponseBodyAsStream();
            while ((len = is.read(buf)) != -1) {
                fo.write(buf, 0, len);
            }
            fo.flush();
        } finally {
            if (fo != null) {
                fo.close();
            }
            if (getMethod != null){
                // 接続の解放ッ
                getMethod.releaseConnection();
            }
        }

        return true;
    }

    /**
     * ファイルのアップロード
     * @param path
     * @param name
     * @param file
     * @param lockToken
     * @return ファイルのアップロードの成功フラグ
     * @throws IOException
     */
	public boolean upload(String path, String name, File file, String lockToken) throws IOException {
	    PutMethod putMethod = null;
	    FileInputStream fis = null;
	    // リクエストURL文字列
	    path = getPath(path);
	    String requestpath = urlStr + path;
	    // Encoded directory URL; the name is encoded separately below, as in download.
	    requestpath= URIUtil.encodePath(requestpath);

	    try {
	        putMethod = new PutMethod(requestpath + URIUtil.encodePath(name));
	        if(lockToken != null) {
	            // The tagged If header carries the lock token so a locked resource accepts the
	            // PUT. It names the resource by the request URL.
	            putMethod.setRequestHeader("If", "<" + requestpath + URIUtil.encodePath(name) + "> (<" + lockToken + ">)");
	        }
	        putMethod.setDoAuthentication(true);
	        RequestEntity requestEntity = null;
	        // A missing path or a directory returns false before any request is sent.
	        if(!file.isFile() || !file.exists()){
	            putMethod.releaseConnection();
	            return false;
	        }

	        // Passing the length lets the entity send a Content-Length instead of chunking the
	        // body.
	        long size = file.length();
	        fis = new FileInputStream(file) ;
	        putMethod.setRequestEntity(new InputStreamRequestEntity(fis, size)) ;
	        int state = this.client.executeMethod(putMethod);
	        // Any 2xx status counts as success, e.g. 201 Created or 204 No Content.
	        if (state < 200 || state >= 300){
	            return false;
	        }
	    } finally {
	        // Closed and released on every path, including after an IOException from
	        // executeMethod.
	        if (fis != null) {
	            fis.close();
	        }
	        if (putMethod != null){
	            // 接続の解放ッ
	            putMethod.releaseConnection();
	        }
	    }

	    return true;
	}

    /**
     * ファイル or ディレクトリのロック
     * @param path
     * @param name
     * @param owner
     * @return ロックトークン
     * @throws IOException
     */
    public String lock(String path, String name, String owner) throws IOException {
        LockMethod lockMethod = null;

        path = getPath(path);

        // With a name the target has no trailing slash, e.g. "docs/" + "a.txt" gives "docs/a.txt".
        if (name != null) {
            path = path + name;
        }

        // リクエストURL文字列
        String requestpath = urlStr + path;

        // URLエンコード
        requestpath= URIUtil.encodePath(requestpath);

        String lockToken = null;

        try{
            // LockMethodの作成
            lockMethod = new LockMethod(requestpath, owner, (short)0, Integer.MAX_VALUE) {
                // httpclient 3.x は本文の長さを付けないので、本文のない LOCK (更新) にならないよう付ける
                public void addRequestHeaders(HttpState state, HttpConnection conn) throws IOException, HttpException {
                    // The super call runs first so the Content-Length set next replaces any value
                    // it wrote.
                    super.addRequestHeaders(state, conn);
                    setRequestHeader("Content-Length", String.valueOf(getRequestContentLength()));
                }
            };
            lockMethod.setDoAuthentication(true);

            int state = this.client.executeMethod(lockMethod);
            // Only 200 counts as locked; otherwise the result is null.
            if(state != 200) {
                // 実行失敗
                return null;
            }

            // May still be null if the response carried no token; callers get null for any
            // failure.
            lockToken = lockMethod.getLockToken();
        } finally {
            if (lockMethod != null){
                // 接続の解放ッ
                lockMethod.releaseConnection();
            }
        }

        return lockToken;
    }

    /**
     * ファイル or ディレクトリのアンロック
     * @param path
     * @param name
     * @param locktoken
     * @return アンロック成功フラグ
     * @throws IOException
     */
    public boolean unlock(String path, String name, String locktoken) throws IOException {
        // A null token means nothing was locked, so the call reports success without a request; a
        // null from a failed lock can be passed straight through.
        if(locktoken == null) {
            return true;
        }
        UnlockMethod unlockMethod = null;

        path = getPath(path);

        if (name != null) {
            // Builds the target the same way as lock, so the same path, name and token pair
            // addresses the locked resource.
            path = path + name;
        }

        // リクエストURL文字列
        String requestpath = urlStr + path;

        // URLエンコード
        requestpath= URIUtil.encodePath(requestpath);

        try{
            // UnlockMethodの作成
            unlockMethod = new UnlockMethod(requestpath, locktoken);
            unlockMethod.setDoAuthentication(true);

            // Exceptions from the request propagate after the connection is released.
            int state = this.client.executeMethod(unlockMethod);
            // 200 and 204 (No Content) count as success.
            if(state != 200 && state != 204) {
                // 実行失敗
                return false;
            }
        } finally {
            if (unlockMethod != null){
                // 接続の解放ッ
                unlockMethod.releaseConnection();
            }
        }

        return true;
    }

    /**
     * パスの最適化
     * @param inputPath
     * @return String 最適化されたパス
     */
    public String getPath(String inputPath) {
        // Result is "" or a relative path ending in "/": null, "" and "/" give ""; "/docs" and
        // "docs/" give "docs/". Only one leading slash is removed, e.g. "//x" gives "/x/".
        // Appending it to the base URL, which ends in "/", forms the request URL.
        String path = inputPath;
        if(path == null){
            path = "";
        }

        // 最後に / がないときは 追加し、先頭の / は取り除く。
        if(!path.equals("")) {
            if(!path.equals("/")){
                if(!path.endsWith("/")){
                    path = path + "/";
                }
            } else {
                path = "";
            }
            if(path.startsWith("/")) {
                path = path.substring(1,path.length());
            }
        }
        return path;
    }
}
