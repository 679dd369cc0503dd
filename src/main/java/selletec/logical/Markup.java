/*
 * Markup contract: jump, open a new window, and get or set a time zone.
 */
package selletec.logical;

public interface Markup {
	
	public abstract void jump();

    public abstract void openNewWindow();
    
    public abstract void setTimeZone(String timeZone);
    
    public abstract String getTimeZone();    

}
