/*
 * Singleton that loads key-value settings once and serves each one through a getter with its own
 * default. It reads the file named by the system property gs.settings, or settings.properties when
 * that property is absent. A missing or unreadable file only prints a message, so every getter
 * then returns its default.
 */
package selletec.logical;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import selletec.GSConstants;

/**
 * 設定ファイル (既定は作業ディレクトリの settings.properties，システムプロパティ gs.settings で変更可)
 * を読み込んで保持するクラス．
 */
public class Preference {
	public static final String SETTINGS_FILE = "settings.properties";

	/**
	 * Created eagerly when the class is initialised, so the file is read once and later edits to
	 * it are not picked up.
	 */
	private static Preference singleton = new Preference();
	private Properties properties = new Properties();

	private Preference() {
		File file = new File(System.getProperty("gs.settings", SETTINGS_FILE));
		try {
			InputStream in = new FileInputStream(file);
			try {
				properties.load(in);
			} finally {
				// Closed in finally so the stream is released even when load fails.
				in.close();
			}
		} catch (IOException e) {
			System.out.println("Settings file " + file + " could not be read: " + e.getMessage());
		}
	}

	public static Preference getInstance() {
		return singleton;
	}

	private String get(String key, String defaultValue) {
		// Both the stored value and the default are trimmed, so stray spaces in the file do not
		// reach paths or flags.
		return properties.getProperty(key, defaultValue).trim();
	}

	public String getImageFolderPathString() {
		return get("imageFolder", "");
	}

	/**
	 * Concatenated with relative directory paths, so the setting ends with a separator.
	 */
	public String getDscFolderPathString() {
		// Falls back to the image folder setting when dscFolder is absent.
		return get("dscFolder", getImageFolderPathString());
	}

	public String getFirstIDATName() {
		return get("firstIDATName", "Transcription");
	}

	public String getSecondIDATName() {
		return get("secondIDATName", "Annotation");
	}

	public String getThirdIDATName() {
		return get("thirdIDATName", "Translation");
	}

	public String getUserName() {
		return get("userName", "");
	}

	public boolean shouldLoadAll() {
		// parseBoolean accepts "true" in any letter case; any other value, including "yes", reads
		// as false.
		return Boolean.parseBoolean(get("loadAllImages", "false"));
	}

	public String getDefaultBookmarkPath() {
		return get("defaultBookmark", "bookmark.png");
	}

	public String getMemoPadColor() {
		return get("memoPadColor", "yellow");
	}

	public int getTextType() {
		// Only the exact value "vertical" after trimming selects vertical text; anything else,
		// such as "Vertical", gives horizontal.
		if (get("textType", "horizontal").equals("vertical")) {
			return GSConstants.TEXT_TYPE_VERTICAL;
		}
		return GSConstants.TEXT_TYPE_HORIZONTAL;
	}

	public boolean isEnabledLineSegmentEditor() {
		return Boolean.parseBoolean(get("lineSegmentEditor", "true"));
	}

	public String getImageSearchExefilePathString() {
		return get("imageSearchEngine", "");
	}

	public String getImageSearchAssignlistPathString() {
		return get("imageSearchAssignList", "assignlist");
	}

	public String getWebdavServerPathString() {
		return get("webdavServer", "");
	}

	public String getWebdavUserName() {
		return get("webdavUser", "");
	}

	public String getWebdavPassword() {
		return get("webdavPassword", "");
	}

	public String getProxyAddress() {
		return get("proxyAddress", "");
	}

	public String getProxyPort() {
		return get("proxyPort", "");
	}
}
