package selletec.logical;

import reasoning_web.logical.ExplanatoryNote;
import reasoning_web.logical.RWPackage;
import reasoning_web.logical.inter_face.RWElement;

import selletec.image_search.logical.GSQuery;
import selletec.reasoning_web.URIBearer;
import selletec.reasoning_web.desktop.logical.DeskTopFolder;
import selletec.reasoning_web.logical.GSConnection;
import selletec.reasoning_web.logical.GS_RWPackage;

public class URICreator {
	private static final String ANONYMOUS_USER = "AnonymousUser";
	/**
	 * Timestamp used by the previous getURIExtension call, and how many later calls reused it;
	 * both are kept apart from URIObject's fields of the same kind.
	 */
	private static String LAST_CREATED_TIME;
	private static int ADDITIONAL_EXTENSION;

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


	/**
	 * Casts the element to the class its type string names, so an element whose class does not
	 * match its type string throws ClassCastException; a type with no branch yields the literal
	 * "UNKNOWN_URI".
	 */
	public static String createURI (RWElement elm){
		
		String type = elm.getTypeString();
		String uri = new String();

		if (type.equals(SPREAD_DIRECTORY)) {
			SpreadDirectory directory = (SpreadDirectory)elm;
			
			if (directory.getParent() == null) {
				uri = HEADER+type+SEP1+"root"+SEP1+getURIExtension();
				
			} else {				
				uri = HEADER
						    +getURIWithoutHeaderNorUserNameDatePart(directory.getParent())
							+ modifyName(directory.getName())
							+SEP1+getURIExtension();
				
			}
		} 
		else if (type.equals(USERS_NOTE_DIRECTORY)) {
			UsersNoteDirectory directory = (UsersNoteDirectory)elm;
			
			if (directory.getParent() == null) {
				uri = HEADER+type+SEP1+"root"+SEP1+getURIExtension();
				
			} else {		
				uri = HEADER
						    +getURIWithoutHeaderNorUserNameDatePart(directory.getParent())
							+ modifyName(directory.getName())
							+SEP1+getURIExtension();		
			}
		} 
		else if (type.equals(SPREAD)) {
			Spread spread = (Spread)elm;
			// The name part is the spread's file name without its extension, and the container
			// part after "^" is the owning spread directory's URI body, so getSpreadDirParent must
			// not be null here.
			String fileName = Spread.getFileNameWithoutExtension(spread.getFile());

			String dirURIWithoutHeader = spread.getSpreadDirParent().getURI().substring(HEADER.length());			
			uri = HEADER+type+SEP1+modifyName(fileName)+SEP1+getURIExtension()+SEP2+dirURIWithoutHeader;

		} else if(isARegion(type)){
			Region region = (Region)elm;
						
			uri = HEADER+type+SEP1+getURIExtension()+SEP2+getURIWithoutHeader(region.spread);
			
		} else if(isAnIDAT(type)){
			IDAT idat=(IDAT)elm;
			uri = HEADER+type+SEP1+getURIExtension()+SEP2+getURIWithoutHeader(idat.spread);

		}else if(type.equals(USERS_NOTE)){
			UsersNote usersNote = (UsersNote)elm;
			String dir;
			// A note with no parent directory gets the literal text UNKNOWN_DIRECTORY after the
			// "^".
			if(usersNote.getUsersNoteDirParent() != null){
				dir = getURIWithoutHeader(usersNote.getUsersNoteDirParent());
			} else {
				dir = "UNKNOWN_DIRECTORY";
			}
			
			uri = HEADER+type+SEP1+modifyName(usersNote.name)+SEP1+getURIExtension()+SEP2+dir;
			
		}else if(type.equals(EXPLANATORY_NOTE)){
			ExplanatoryNote note = (ExplanatoryNote)elm;
			String name = note.getName();
			
			uri = HEADER+type+SEP1+modifyName(name)+SEP1+getURIExtension();
			
		}else if(type.equals(TEXT_SEGMENT)){
			
			TextSegment segment = (TextSegment)elm;
			
			uri = HEADER+type+SEP1+getURIExtension();
			
			// The "^document" part is added only when the segment has a document; otherwise the
			// URI ends after the extension.
			if(segment.getDocument()!=null){
				uri += SEP2+getURIWithoutHeader(segment.getDocument());
			}
			
		}
		else if(type.equals(ANCHOR_TEXT_SEGMENT)){
			
			AnchorTextSegment segment = (AnchorTextSegment)elm;
			
			uri = HEADER+type+SEP1+getURIExtension();
			
			if(segment.getDocument()!=null){
				uri += SEP2+getURIWithoutHeader(segment.getDocument());
			}
			
		}
		
		else if(type.equals(CONNECTION)){
			GSConnection connection = (GSConnection)elm;
			
			// Both endpoints' bodies are embedded whole, so nested connections yield nested
			// "#...@..." pairs; URIObject.getSourceURIFrom balances these by counting.
			String sourceURI = getURIWithoutHeader(connection.getSourceRWElement());
			String targetURI = getURIWithoutHeader(connection.getTargetRWElement());
			
			uri = HEADER+type+SEP1+modifyName(connection.getName())
					+SEP1+getURIExtension()+SEP3+sourceURI+SEP4+targetURI;
			
		}else if(type.equals(STANDARD_TEXT_DOCUMENT)){
			
			uri = 	HEADER
					+type+SEP1
					+getURIExtension();		
			
		} else if(type.equals(RWPACKAGE)){
			RWPackage pack = (RWPackage)elm;
			
			uri = 	HEADER
					+type+SEP1+modifyName(pack.getName())
					+SEP1+getURIExtension();		
			
		} else if(type.equals(GS_RWPACKAGE)){
			GS_RWPackage pack = (GS_RWPackage)elm;
			
			uri = 	HEADER
					+type+SEP1+modifyName(pack.getName())
					+SEP1+getURIExtension();		
			
		}else if(type.equals(BUCKET)){
			uri = 	HEADER
					+type+SEP1
					+getURIExtension();		
			
		}else if(type.equals(GSQUERY)){
			GSQuery query = (GSQuery)elm;
			String ext = "";
			// The "^spread" part is optional, so a query URI may end right after its extension.
			if(query.hasSpread()){
				ext=SEP2+getURIWithoutHeader(query.getSpread());
			}
			uri = 	HEADER
					+type+SEP1+modifyName(query.getName())
					+SEP1+getURIExtension()+ext;		
			
		}else if(type.equals(SHORTCUT)){
			uri = 	HEADER
					+type+SEP1
					+getURIExtension();		
			
		} else if(type.equals(DESKTOP_FOLDER)){
			DeskTopFolder folder = (DeskTopFolder)elm;
			
			if(folder.getParent()==null){
				uri = 	HEADER
				+type+SEP1+"root"
				+SEP1+getURIExtension();
			} else {
				uri = 	URIObject.chopLast(folder.getParent().getURI())
						+modifyName(folder.getName())+SEP1
						+getURIExtension();
			}
			
		}
		else if (type.equals(RESOURCE_BASKET)) {
			ResourceBasket resourceBasket = (ResourceBasket)elm;
			
			uri = HEADER + type + SEP1
							+ modifyName(resourceBasket.getName()) + SEP1
							+ getURIExtension();
			
		}else if(type.equals(ZOMBIE)){
			Zombie zombie = (Zombie)elm;
			uri = 	HEADER
					+type+SEP1
					+getURIExtension()+SEP2
					+zombie.getDeadURI()
					.substring(HEADER.length());		
			
		}else {
			uri = "UNKNOWN_URI";
		}

		return uri;
	}

	private static String getURIWithoutHeaderNorUserNameDatePart(SpreadDirectory elem){

		return dropUserNameDatePart(elem);
	}
	
	private static String getURIWithoutHeaderNorUserNameDatePart(UsersNoteDirectory elem){
		
		return dropUserNameDatePart(elem);
	}
	
	// Drops the trailing "user/date/" part of the element's URI body.
	private static String dropUserNameDatePart(RWElement elem){
		// Cuts off the last two "/"-separated segments of the body. For "directory/root/u/T/", a
		// trailing "/" is skipped, the first backward scan stops at the "/" before "T", and the
		// second stops at the "/" before "u", giving "directory/root/". An empty body throws on
		// charAt(-1).
		String bodyPart = getURIWithoutHeader(elem);
		
		int lastIndex = bodyPart.length()-1;
		
		// remove last "/".
		if(bodyPart.charAt(lastIndex)=='/') lastIndex--;
		
		int answer = lastIndex;
		for(int i=lastIndex; i>=0; i--){
			if(bodyPart.charAt(i)=='/'){
				answer = i;
				break;
			}
		}
		
		for(int i=answer-1; i>=0; i--){
			if(bodyPart.charAt(i)=='/'){
				answer = i;
				break;
			}
		}
		
		return bodyPart.substring(0, answer)+"/";
	}

	
		/**
		 * additionalExtension runs before LAST_CREATED_TIME is updated, so it compares with the
		 * previous call's timestamp. Three calls in one second give "T", "T(1)" and "T(2)"; a call
		 * in the next second resets the counter and has no suffix.
		 */
		public static String getURIExtension(){
		
		String date = URIObject.getDate();
		String add_ext = additionalExtension(date);
						
		LAST_CREATED_TIME = date;
		
		// user name
		String name = Preference.getInstance().getUserName();
		if(name==null || name.isEmpty()){
			return ANONYMOUS_USER+SEP1+date+add_ext+SEP1;
		} else{
			return modifyName(name)+SEP1+date+add_ext+SEP1;
		}
		
	}
		
	/**
	 * Increments the counter on a repeat of the last timestamp and otherwise resets it to 0 with
	 * an empty suffix; this method never stores the timestamp itself.
	 */
	private static String additionalExtension(String created_date){
		String s = "";
			
		if(created_date.equals(LAST_CREATED_TIME)){
			ADDITIONAL_EXTENSION++;
			s = "("+Integer.toString(ADDITIONAL_EXTENSION)+")";		
		} else {
			ADDITIONAL_EXTENSION = 0;
		}
	
		return s;
	}
		
	
	/**
	 * Maps "" to "UNNAMED"; a null name throws NullPointerException from equals.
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

	
	public static Object getOriginalURIWithoutHeader(URIBearer ub) {
		
		return ub.getOriginalURI().substring(HEADER.length());
	}


	/**
	 * Unlike URIObject.isARegion, this one also matches any type ending in "anchor".
	 */
	public final static boolean isARegion(String type){
		
		return type.equals(RECTANGLE) ||  
				type.equals(MARKER) || 
				type.equals(POLYGON)  ||
				type.equals(MEMOPAD)  ||
				type.equals(BOOKMARK)  ||
				type.equals(LINE)  ||
				type.endsWith(ANCHOR)
				;
	}
	
	public final static boolean isAnIDAT(String type){
		return type.equals(FIRST_IDAT) || 
		type.equals(SECOND_IDAT) ||
		type.equals(THIRD_IDAT)
		;
	}
	
	/**
	 * Sets the current and original URI together on one bearer.
	 */
	public static void setURIs(URIBearer ub, String uri, String originalURI) {
		ub.setURI(uri);
		ub.setOriginalURI(originalURI);
	}
	

}
