package image_search;

/**
 * 画像検索器の基底クラス．
 */
public abstract class ImageSearchAdapter {
}
