package selletec.logical;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import reasoning_web.logical.inter_face.RWElement;

public class URIObject {

	public static final String ANONYMOUS_USER = "AnonymousUser";
	/**
	 * Shared by every constructor call; getAdditionalExtension reads and updates both fields.
	 */
	public static String LAST_CREATED_DATE;
	public static int ADDITIONAL_EXTENSION;
	
	public static final String HEADER = "smart://";
	public static final String SEP1 = "/";
	public static final String SEP2 = "^";
	public static final String SEP3 = "#";
	public static final String SEP4 = "@";

	public static final String SPREAD_DIRECTORY = "directory";
	public static final String SPREAD = "spread";
	public static final String REGION = "region";

	public static final String LINE_SEGMENT = "linesegment";

	public static final String BOOKMARK = "bookmark";
	public static final String POLYGON = "polygon";
	public static final String RECTANGLE = "rect";
	public static final String MARKER = "marker";
	public static final String LINE = "line";
	public static final String MEMOPAD = "memopad";
	public static final String STANDARD_TEXT_DOCUMENT = "document";

	public static final String IDAT = "Idat";
	public static final String FIRST_IDAT = "firstIdat";
	public static final String SECOND_IDAT = "secondIdat";
	public static final String THIRD_IDAT = "thirdIdat";

	public static final String USERS_NOTE= "usersNote";
	public static final String EXPLANATORY_NOTE= "explanatory";

	public static final String TEXT_SEGMENT= "segment";

	public static final String CONNECTION = "connection";

	public static final String RWPACKAGE = "package";
	public static final String GS_RWPACKAGE = "gsRWPackage";
	public static final String GSQUERY = "query";
	public static final String SHORTCUT= "shortcut";
	public static final String BUCKET = "bucket";

	public static final String DESKTOP_FOLDER = "desktopFolder";

	public static final String USERS_NOTE_DIRECTORY = "usersNoteDirectory";

	public static final String ZOMBIE = "zombie";

	public static final String ANCHOR = "anchor";
	public static final String ANCHOR_TEXT_SEGMENT = "anchorTextSegment";
	public static final String RESOURCE_BASKET = "resourceBasket";



	private String type;	
	private URIObject container;

	/* only for CONNECTION */
	private URIObject source;
	private URIObject target;	
	private String name;	
	private String usersName;
	private String date;
	/**
	 * Holds the raw input when parse finds no type; toStringWithoutHeader then returns it
	 * unchanged.
	 */
	private String exception = "UNKNOWN";

	/**
	 * Stamps the object with the current user and GMT second plus a "(n)" suffix when the second
	 * repeats that of the previous construction.
	 */
	public URIObject(String type){
		this.type = type;
		usersName = getUsersName();
		String date = getDate();
		String addExt = getAdditionalExtension(date);

		this.date = date + addExt;
	}
	
	/**
	 * The delegated constructor still reads the clock and advances the shared counter before these
	 * arguments replace the user name and date.
	 */
	public URIObject(String type, String usersNameArg, String dateArg){
		this(type);	
		usersName = usersNameArg;
		date = dateArg;
	}
	
	public static boolean isDirectoryType(String type){
		return type.equals(SPREAD_DIRECTORY) || type.equals(USERS_NOTE_DIRECTORY) || type.equals(DESKTOP_FOLDER);
	}
	
	/**
	 * getTypeFrom returns null when no "/" follows the header; the object then only carries the
	 * input in exception.
	 */
	public static URIObject parse(String arg){
		URIObject uri = new URIObject(getTypeFrom(arg));

		if(uri.type==null){
			uri.exception = arg;
			return uri;
		}
		
		String uriWithoutHeader = chopHeader(arg);
		rest(uriWithoutHeader);
		
		if(isDirectoryType(uri.type)){
			uri.usersName = getUsersNameFrom(arg);
			uri.date = getDateFrom(arg);
			// "root" is used when nothing or "root/", as toString writes the root, follows the type
			// segment. Otherwise the container is rebuilt as a directory URI from the segments
			// between the type and the last one, and the last segment becomes the name.
			if(rest(uriWithoutHeader).equals("") || rest(uriWithoutHeader).equals("root"+SEP1)){
				uri.container = null;
				uri.name = "root";
			}else{
				uri.container = URIObject.parse(HEADER+SPREAD_DIRECTORY+SEP1+chopLast(rest(uriWithoutHeader)));
				uri.name = getLast(uriWithoutHeader);
			}		
			return uri;
		}
		
		// when type is not directory...
		if(isNamed(arg)){
			// Named types put the name as the second segment, so user and date shift one position
			// right.
			uri.name = getNameFrom(arg);
		}
		uri.usersName = getUsersNameFrom(arg);
		uri.date = getDateFrom(arg);

		// Only the types listed in hasContainer have their "^" part parsed.
		if(hasContainer(arg)){
			uri.container = URIObject.parse(getContainerURIFrom(arg));
		}

		// Connection endpoints are cut out by balanced "#"/"@" counting, then each is parsed
		// recursively.
		if(getTypeFrom(arg).equals(CONNECTION)){
			uri.source = URIObject.parse(getSourceURIFrom(arg));
			uri.target = URIObject.parse(getTargetURIFrom(arg));
		}
		return uri; 
	}

	/**
	 * Generic layout: "type/[name/]user/date/", then "^container" and, for connections,
	 * "#source@target". For example, a spread gives "spread/n/u/T/^directory/root/". Only
	 * SPREAD_DIRECTORY uses the path layout; the other directory types use the generic one.
	 */
	public String toStringWithoutHeader(){

		if(type == null){
			return exception;
		}
		
		String uri = type+SEP1;

		if(type.equals(SPREAD_DIRECTORY)){
			if(container == null){
				uri = uri+"root"+SEP1; // "root node"
				return uri;
			}else{
				// rest drops the container's leading "directory/" type segment, so the result is
				// this type followed by the container's path and this name.
				uri = uri
						+rest(container.toStringWithoutHeader())
						+name+SEP1;
				return uri;
			}
		}

		if(name!=null)
			uri = uri+name+SEP1;
		
		uri = uri+usersName+SEP1+date+SEP1;
		
		if(container!=null)
			uri = uri+SEP2+container.toStringWithoutHeader();

		// A connection must have both source and target set, or this throws NullPointerException.
		if(type.equals(CONNECTION)){
			uri = uri+SEP3+source.toStringWithoutHeader();
			uri = uri+SEP4+target.toStringWithoutHeader();
		}

		return uri;
	}

	public String toString(){
		
		return HEADER+ this.toStringWithoutHeader();
		
	}

	public Element createXMLElement(Document document){

		Element element = document.createElement("uri");
		element.setAttribute("type", this.type);		
		element.setAttribute("name", this.name);
		element.setAttribute("usersName", this.usersName);
		element.setAttribute("date", this.date);
		element.setAttribute("exception", this.exception);

		// Children are written as container, source, target. restore reads them back by position
		// 0, 1, 2, so the order must match. A missing one is written as a <uri> without a type.
		element.appendChild(container == null ? document.createElement("uri") : container.createXMLElement(document));
		element.appendChild(source == null ? document.createElement("uri") : source.createXMLElement(document));
		element.appendChild(target == null ? document.createElement("uri") : target.createXMLElement(document));
		
		return element;
	}
		
	/**
	 * restore reads children by position with getChildNodes().item, so the element must have
	 * exactly the child layout createXMLElement writes; an extra node such as a whitespace text
	 * node would break the Element cast.
	 */
	public static URIObject restore(Element elem) {
		
		// No element, or one without a type, stands for a missing container, source or target.
		if(elem == null || !elem.hasAttribute("type"))
			return null;
		// DOM getAttribute returns "" for an absent attribute, so missing fields come back empty
		// rather than null; so does a null name, which is written as "".
		String type = elem.getAttribute("type");
		// Constructing here advances the shared suffix counter, although every stamped field is
		// overwritten just below.
		URIObject uri = new URIObject(type);
		uri.name = elem.getAttribute("name").equals("") ? null : elem.getAttribute("name");
		uri.usersName = elem.getAttribute("usersName");
		uri.date = elem.getAttribute("date");
		uri.exception = elem.getAttribute("exception");
		uri.container = restore((Element)elem.getChildNodes().item(0));
		uri.source = restore((Element)elem.getChildNodes().item(1));
		uri.target = restore((Element)elem.getChildNodes().item(2));
		
		return uri;
	}
	
	static public String chopHeader(String uri){
		if(uri.startsWith(HEADER)){
			return uri.substring(HEADER.length());
		}else{
			return uri;
		}
	}
	
	/**
	 * First "/"-separated segment after the header, or null when the string has no "/".
	 */
	public static String getTypeFrom(String uri){
		return first(chopHeader(uri));
	}


	private static String getNameFrom(String uri){
		if(isNamed(uri)){
			return first( rest(chopHeader(uri)));
		}else {
			return "";
		}
	}
	
	/**
	 * Segment layout is "type/name/user/date/" for named types and "type/user/date/" for others.
	 */
	private static String getUsersNameFrom(String uri){
		if(isNamed(uri)){
			return first(rest(rest(chopHeader(uri))));	
		}else{
			return first(rest(chopHeader(uri)));
		}
	}
	
	private static String getDateFrom(String uri){
		
		if(isNamed(uri)){
			return first(rest(rest(rest(chopHeader(uri)))));
		}else {
			return first(rest(rest( chopHeader(uri))));
		}
	}
	

	/**
	 * first returns the text before the first "/" and rest the text after it; both return null
	 * when there is no "/", and rest("a/") is "".
	 */
	public static String first(String arg){
		if(indexOfNextSEP1(arg)>=0){
			return arg.substring(0, indexOfNextSEP1(arg));
		}else{
			return null;
		}
	}

	public static String rest(String arg){
		if(indexOfNextSEP1(arg)>=0){ 
			return arg.substring(indexOfNextSEP1(arg)+1);
		} else{
			return null; 
		}
	}

	public static int indexOfNextSEP1(String arg){
		for(int i=0; i<arg.length(); i++){
			if(arg.charAt(i) == SEP1.charAt(0)){
				return i;
			}
		}
		return -1;
	}

	public static String getContainerURIFrom(String uri){
		if(hasContainer(uri)){

			int index=uri.indexOf(SEP2);
			if(index>=0){
				return HEADER+(uri.substring(uri.indexOf(SEP2)+1));				
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * Starts a depth count of 1 after the first "#"; each further "#" adds one and each "@"
	 * subtracts one. For "connection/c/u/T/#connection/d/u/T/#a@b@e", the source is
	 * "connection/d/u/T/#a@b". If no balancing "@" is found, or the type is not connection, the
	 * result is "".
	 */
	public static String getSourceURIFrom(String uri){
		String type = getTypeFrom(uri);
		if(type.equals(CONNECTION)){

			int beginIndex = uri.indexOf(SEP3)+1;

			int countSep3 = 1;
			for(int endIndex = beginIndex; endIndex<uri.length(); endIndex++){
				if(uri.substring(endIndex).startsWith(SEP3)){
					countSep3++;
				}else if(uri.substring(endIndex).startsWith(SEP4)){
					countSep3--;
				}
				if(countSep3 == 0){
					return uri.substring(beginIndex, endIndex);
				}
			}	

		}
		return "";     

	}

	/**
	 * Uses the same balancing scan and returns everything after the balancing "@"; in the example
	 * above that is "e".
	 */
	public static String getTargetURIFrom(String uri){

		String type = getTypeFrom(uri);
		if(type.equals(CONNECTION)){

			int countSep3 = 1;
			int beginIndex = uri.indexOf(SEP3)+1;

			for(int i=beginIndex; i<uri.length(); i++){
				if(uri.substring(i).startsWith(SEP3)){
					countSep3++;
				}else if(uri.substring(i).startsWith(SEP4)){
					countSep3--;
				}

				if(countSep3 == 0){
					return uri.substring(i+1);
				}
			}	

		} 
		return "";     

	}

	/**
	 * Types whose second segment is a name; all others go straight from type to user name.
	 */
	public static boolean isNamed(String uri){
		String type = getTypeFrom(uri);
		return type.equals(SPREAD) || type.equals(USERS_NOTE) || type.equals(GS_RWPACKAGE) || type.equals(GSQUERY) || type.equals(CONNECTION) || type.equals(EXPLANATORY_NOTE);
	}

	/**
	 * Types not listed here, such as connection or anchorTextSegment, never get a container from
	 * parse even if the string contains "^".
	 */
	public static boolean hasContainer(String uri){
		String type = getTypeFrom(uri);

		return type.equals(SPREAD) || type.equals(FIRST_IDAT) || type.equals(SECOND_IDAT) || type.equals(THIRD_IDAT) ||
		type.equals(REGION) ||
		type.equals(RECTANGLE)  || 
		type.equals(MARKER)  || 
		type.equals(POLYGON)  ||
		type.equals(LINE)  ||
		type.equals(LINE_SEGMENT)  ||
		type.equals(MEMOPAD)  ||
		type.equals(BOOKMARK) ||
		type.equals(EXPLANATORY_NOTE) || 
		type.equals(TEXT_SEGMENT) ||
		type.equals(USERS_NOTE) || 
		type.equals(GSQUERY) || 
		type.equals(SHORTCUT) 
		;
	}


	/**
	 * Recurses through rest until only "x/" is left, so "a/b/c/" gives "c". The argument must end
	 * with "/", or rest eventually returns null and equals throws.
	 */
	public static String getLast(String arg){
		if(rest(arg).equals("")){
			return first(arg);	
		}else{
			return getLast(rest(arg));
		}
	}

	public static String chopLast(String arg){
		String[] token = arg.split("/");

		if(token.length < 2){
			return null;
		}else{
			String ans = new String();
			for(int i=0; i<token.length-1; i++){
				ans = ans + token[i]+"/";
			}
			return ans;
		}
	}
	/**
	 * Same as chopLast but drops two segments: "a/b/c/" gives "a/"; fewer than three tokens
	 * returns null.
	 */
	static String chopLastTwo(String arg){
		String[] token = arg.split("/");

		if(token.length < 3){
			return null;
		}else{
			String ans = new String();
			for(int i=0; i<token.length-2; i++){
				ans = ans + token[i]+"/";
			}
			return ans;
		}
	}


	public String getType(){
		return type;
	}


	/**
	 * A null or empty preference name becomes "AnonymousUser".
	 */
	public static String getUsersName(){
		// user name
		String name = Preference.getInstance().getUserName();
		
			if(name==null || name.isEmpty()){
			return ANONYMOUS_USER;
		} else{
			return modifyName(name);
		}
	}
	

	/**
	 * Unlike URICreator's version, this method stores the date itself, so each call compares with
	 * the previous constructor's date.
	 */
	private static String getAdditionalExtension(String date){
		
		String s = "";
		
		if(date.equals(LAST_CREATED_DATE)){
			ADDITIONAL_EXTENSION++;
			s = "("+Integer.toString(ADDITIONAL_EXTENSION)+")";		
		} else {
			ADDITIONAL_EXTENSION = 0;
		}
		LAST_CREATED_DATE = date;

		return s;
	}
	
	/**
	 * Current time in GMT as "yyyyMMddHHmmss", built by getDateFrom.
	 */
	public static String getDate(){

		Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );

		cal.setTime(new Date( ));
		return getDateFrom(cal);
	}

	/**
	 * Month is zero-based in Calendar, hence the +1; every field except the year is zero-padded to
	 * two digits.
	 */
	public static String getDateFrom(Calendar cal){
		String y = Integer.toString( cal.get( Calendar.YEAR ) );
		String m = adjust(cal.get( Calendar.MONTH ) + 1 );
		String d = adjust(cal.get( Calendar.DAY_OF_MONTH ) );

		String h = adjust(cal.get( Calendar.HOUR_OF_DAY ) ); 
		String min =  adjust(cal.get( Calendar.MINUTE ) );
		String sec = adjust(cal.get( Calendar.SECOND ) );

		return y+m+d+h+min+sec;
	}
	/**
	 * Reads the first 14 characters only, so a trailing "(n)" suffix is ignored; shorter input
	 * throws StringIndexOutOfBoundsException.
	 */
	public static Calendar getCalendarFrom(String gmtTime){
		Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );

		int year = new Integer(gmtTime.substring(0, 4));
		int month = new Integer(gmtTime.substring(4, 6))-1;
		int date = new Integer(gmtTime.substring(6, 8));
		int hourOfDay = new Integer(gmtTime.substring(8, 10));
		int minute = new Integer(gmtTime.substring(10, 12));
		int second = new Integer(gmtTime.substring(12, 14));

		cal.set( year, month, date, hourOfDay, minute, second );
		return cal;
	}

	/**
	 * Re-expresses the same instant in the given zone; only the field values change.
	 */
	public static Calendar getLocalCalendar(TimeZone timeZone, Calendar cal){
		Date utc = cal.getTime();
		Calendar localCal = Calendar.getInstance( timeZone );
		localCal.setTime(utc);
		return localCal;
	}

	/**
	 * Parses a GMT stamp and re-renders it in the given zone; for a zone nine hours ahead, the
	 * hour digits rise by nine and roll over into the next day where needed.
	 */
	public static String localizeDate(TimeZone timeZone, String gmtTime){
		Calendar cal = getCalendarFrom(gmtTime);
		Calendar localCal = getLocalCalendar(timeZone, cal);
		return getDateFrom(localCal);
	}

	/**
	 * Pads values below 10 with a leading zero: 7 becomes "07".
	 */
	private static String adjust(int x){
		if(x < 10){
			return "0"+Integer.toString(x);	
		}else{
			return Integer.toString(x);
		}
	}


	/*
	 * UTILITY
	 */

	public final static String modifyName(String name) {
		if(name.equals("")){
			return "UNNAMED";
		} else{
			return name;
		}
	}
	public final static String getURIWithoutHeader(RWElement elm){
		return elm.getURI().substring(HEADER.length());
	}

	/**
	 * Unlike URICreator.isARegion, this version does not match types ending in "anchor".
	 */
	public final static boolean isARegion(String type){

		return type.equals(RECTANGLE) ||  
		type.equals(MARKER) || 
		type.equals(POLYGON)  ||
		type.equals(MEMOPAD)  ||
		type.equals(BOOKMARK)  ||
		type.equals(LINE)  
		;
	}

	public final static boolean isAnIDAT(String type){
		return type.equals(FIRST_IDAT) || 
		type.equals(SECOND_IDAT) ||
		type.equals(THIRD_IDAT)
		;
	}
	
	
	/**
	 * A plain prefix test, so any URI whose type begins with "segment" matches.
	 */
	public static boolean isATextSegmentURI(String uri){		
		return uri.startsWith(HEADER+TEXT_SEGMENT);		
	}
	
	/**
	 * Checks whether "^usersNote" appears anywhere in the URI, including nested containers, and
	 * excludes any URI containing "^explanatory".
	 */
	public static boolean isATextSegmentFromUsersNote(String uri){
		return isATextSegmentURI(uri) && uri.contains(SEP2+USERS_NOTE) && (!uri.contains(SEP2+EXPLANATORY_NOTE));
	}
	
	public static boolean isATextSegmentFromFirstIDAT(String uri){
		return isATextSegmentURI(uri) && uri.contains(SEP2+FIRST_IDAT) && (!uri.contains(SEP2+EXPLANATORY_NOTE));
	}
	
	public static boolean isATextSegmentFromSecondIDAT(String uri){
		return isATextSegmentURI(uri) && uri.contains(SEP2+SECOND_IDAT) && (!uri.contains(SEP2+EXPLANATORY_NOTE));
	}
	
	public static boolean isATextSegmentFromThirdIDAT(String uri){
		return isATextSegmentURI(uri) && uri.contains(SEP2+THIRD_IDAT) && (!uri.contains(SEP2+EXPLANATORY_NOTE));
	}
	
	public static boolean isATextSegmentFromExplanatoryNote(String uri){
		return isATextSegmentURI(uri) && uri.contains(SEP2+EXPLANATORY_NOTE);
	}


	/**
	 * Replaces the container; toStringWithoutHeader then renders the new container after "^".
	 */
	public void setContainer(URIObject uriObj) {
		
		container = uriObj;
		
	}
}
