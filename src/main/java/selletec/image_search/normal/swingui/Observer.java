package selletec.image_search.normal.swingui;

/**
 * One callback; BucketPanel implements it to rebuild its grid.
 */
public interface Observer {
	public void update();
}
