/*
 * Splits the spreads to search into chunks whose dsc files fit under a size budget, runs one
 * external search process per chunk, and merges the ranked hits. search builds the chunks and
 * creates a DscSearchThread for each one; the thread's constructor writes that chunk's assign-list
 * file. The threads then run either all at once or one after another, and search waits for all of
 * them. Each thread sends assign, search and exit commands to its process and collects the output
 * lines. search parses those lines, shifts page numbers of later chunks to global spread indexes,
 * and folds the per-chunk rankings together by score.
 */
package selletec.image_search;

import image_search.Query;

import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import jp.ac.privivik.meme.core_selletec.searcher.FoundRect;
import jp.ac.privivik.meme.core_selletec.searcher.InputStreamThread;
import jp.ac.privivik.meme.core_selletec.searcher.PagedPolygon;
import jp.ac.privivik.meme.core_selletec.searcher.PagedRect;
import jp.ac.privivik.meme.core_selletec.searcher.PolygonParser;
import jp.ac.privivik.meme.core_selletec.searcher.ResultRects;

import selletec.SmartGS;
import selletec.image_search.normal.swingui.SetSearchOptionPanel;
import selletec.logical.Spread;
import selletec.util.CanonicalPathString;
import selletec.util.Pair;

import landevan.logical.LineDirection;

/**
 * 外部検索器を起動して検索する．同時に検索可能
 * 検索対象を分割し，分割ごとにassignListを作成して外部検索器に渡す
 */
public class ExternalSearchEngineController
{
  static final String COM_ASSIGN = "assign";
  static final String COM_SEARCH = "search";
  static final String COM_EXIT   = "exit";
  static final String PREFIX_P0  = "p0";
  static final String PREFIX_X   = "x";
  static final String PREFIX_Y   = "y";
  static final String REGEXP_RECORD = "r(\\d+)d(\\d+\\.?\\d+)(.*)";
  static final String MSG_OK = "OK";
  static final String RECORD_EOD = "EOD";
  static final String ERRMSG_PARSE = "Internal Error: parse error";
  
  /**
   * Dsc byte budget per chunk before it is scaled by the option panel's factor in search; a single
   * dsc at or above the scaled value aborts the search.
   */
  static final double CAPACITY = 2.0E8;
  /**
   * Number of hits requested from the engine, and also the number of ranks that the page-shift and
   * merge steps walk.
   */
  static final int     maxRank = 100;
  
  /**
   * Overwritten from the option panel on every search call; when false, each chunk's thread is
   * joined before the next one starts.
   */
  boolean cocurrentSearch = true;
  
  public void setConcurrentSearch() {
	  this.cocurrentSearch = true;
  }
  public void setSequentialSearch() {
	  this.cocurrentSearch = false;
  }
  
  /**
   * One external search over one chunk. The constructor must run before start because run reads
   * the assign-list file the constructor writes, and run deletes that file when done.
   */
  public class DscSearchThread extends Thread {
	  private Process p;
	  private File assignListFile;
	  private ArrayList<String> tmpResultStrings;
	  private InputStreamThread it;
	  private InputStreamThread et;
	  private BufferedWriter bw;
	  
	  int startIndexToBeSearched = 0;
	  ArrayList<String> resultStrings;
	  Query query;
	  Pair<Integer, List<Spread>> pair;
	  
	  DscSearchThread(Query query0, Pair<Integer, List<Spread>> pair0) {
		  query = query0;
		  pair = pair0;
		  // 検索器はページ0を問い合わせのページとするので，2番目以降の分割でも問い合わせのスプレッドを先頭に置く
		  List<Spread> spreads = pair.getRight();
		  // The list is copied before prepending so the chunk list that search keeps for page
		  // offsets is not changed; with start index 5, the file lists the query spread and then
		  // global spreads 5, 6, ... as engine pages 0, 1, 2, ...
		  if (pair.getLeft().intValue() > 0) {
			  spreads = new ArrayList<Spread>(spreads);
			  spreads.add(0, query.getSpread());
		  }
		  assignListFile = makeAssignListFile(pair.getLeft(), spreads);
		  tmpResultStrings = new ArrayList<String>();
	  }
		
	public void run() {
		
		// 外部プロセス起動
		try
		{
			p = Runtime.getRuntime().exec(SmartGS.getImageSearchExefilePathString());
			// Stdout (tag 0) and stderr (tag 1) are drained on their own threads while commands
			// are written, so the process does not block on full output pipes; both readers are
			// handed this thread.
			it = new InputStreamThread(p.getInputStream(), 0, this);
			it.start();
			et = new InputStreamThread(p.getErrorStream(), 1, this);
			et.start();
			bw = new BufferedWriter(new OutputStreamWriter(p.getOutputStream()));
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}

		// assign
		try {
			// The protocol is one line per command: assign with the list file path, then search,
			// then exit, each flushed at once. On a write failure the process is destroyed and the
			// list file removed before rethrowing.
			bw.write(COM_ASSIGN + ' ' + CanonicalPathString.get(assignListFile));
			System.out.println(COM_ASSIGN + ' ' + CanonicalPathString.get(assignListFile));
			bw.newLine();
			bw.flush();
		} catch (IOException e) {
			p.destroy();
			assignListFile.delete();
			throw new RuntimeException(e);			
		}
		
		// search
		String queryString = getStringFromRectangle(query.getRectangle(), query.getSpread());
		// Asks for ranks 1 through maxRank, e.g. the line "search p0x10y20x110y20 1 100".
		int first = 1;
		int count = maxRank;
		try {
			bw.write(COM_SEARCH + ' ' + queryString  + ' ' + first + ' ' + count);
			System.out.println(COM_SEARCH + ' ' + queryString  + ' ' + first + ' ' + count);
			bw.newLine();
			bw.flush();
		} catch (IOException e) {
			p.destroy();
			assignListFile.delete();
			throw new RuntimeException(e);			
		}
		
		// exit
		try {
			bw.write(COM_EXIT);
			bw.newLine();
			bw.flush();
		} catch (IOException e) {
			p.destroy();
			assignListFile.delete();
			throw new RuntimeException(e);			
		}	
		
		// それぞれ終了を待ち合わせる
		try
		{
			// The readers are joined before the streams are closed and the process destroyed; only
			// after this join is the result list complete for search to read.
			it.join();
			et.join();
			p.getInputStream().close();
			p.getOutputStream().close();
			p.getErrorStream().close();
			p.destroy();
			assignListFile.delete();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * Drops the OK acknowledgment lines, so only result records and the end marker remain, in
	 * arrival order.
	 */
	public void addSearchResult(String ret) {
		if (ret.equals(ExternalSearchEngineController.MSG_OK)) {
			return;
		}
		tmpResultStrings.add(ret);
	}
	
	/**
	 * Returns the live list, not a copy; read it only after this thread has been joined.
	 */
	public ArrayList<String> getResultStringList() {
		return tmpResultStrings;
	}
  }

  
  /**
   * 検索クエリを外部検索器に投げる
   * @param  query   問い合わせ
   * @param  spreads 検索対象のスプレッド
   * @return         分割して検索した結果をマージしたもの
   */
  public ResultRects search(Query query, List<Spread> spreads)
  {
	  List<Spread> sourceSpreadList = spreads;
	  int startIndex = 0;
	  int max = sourceSpreadList.size();
	  double tmpSpreadsListTotalSize = 0;
	  List<Spread> tmpSpreadsListToSearch = new ArrayList<Spread>();
	  ArrayList<Pair<Integer, List<Spread>>> dividedListsWithStartIndex = new ArrayList<Pair<Integer, List<Spread>>>();
	  
	  // Scales the budget by the panel factor; e.g. a factor of 0.5 gives 1.0E8 bytes.
	  double capacity = CAPACITY * SetSearchOptionPanel.getPos();
	  if (SetSearchOptionPanel.isConcurrent()) {
		  setConcurrentSearch();
	  } else {
		  setSequentialSearch();
	  }

	  int i = 0;
	  // Greedy packing in list order. When adding a spread would exceed the budget, the current
	  // chunk is closed and the loop retries the same i with an empty chunk. Each accepted size is
	  // below capacity, so an empty chunk never overflows and the loop always advances. Example
	  // with capacity 100 and sizes 60, 50, 30: chunk [60] at start 0, then [50, 30] at start 1.
	  while (i < max) {
		  Spread  spread = sourceSpreadList.get(i);
		  File dscFile   = spread.getDscFile();
		  long   ln      = dscFile.length();
		  if (ln < capacity) {
			  if (tmpSpreadsListTotalSize + ln > capacity) {
				  dividedListsWithStartIndex.add(new Pair<Integer, List<Spread>>(Integer.valueOf(startIndex), tmpSpreadsListToSearch));
				  startIndex += tmpSpreadsListToSearch.size();
				  tmpSpreadsListToSearch = new ArrayList<Spread>();
				  tmpSpreadsListTotalSize = 0;
				  continue;
			  } else {
				  tmpSpreadsListToSearch.add(spread);
				  tmpSpreadsListTotalSize += ln;
				  i++;
				  if (i == max) { // 最後の分割を追加する
					  dividedListsWithStartIndex.add(new Pair<Integer, List<Spread>>(Integer.valueOf(startIndex), tmpSpreadsListToSearch));
				  }
			  }
		  } else { // dscが大きすぎる場合はエラー
			  // A dsc at or above the budget cannot fit in any chunk, so the user is told and an
			  // empty result is returned before any process starts.
			  JOptionPane.showMessageDialog(null, "Dsc file for " + Spread.getFileNameWithoutExtension(dscFile) + " is too large to search");
			  return new ResultRects();
		  }
		  
	  }

	  
	  int sizeOfDivided = dividedListsWithStartIndex.size();
	  DscSearchThread[] dscSearchThread = new DscSearchThread[sizeOfDivided];
	  
	  // 検索スレッドを起動（逐次検索なら1つずつ終了を待つ）
	  for (int k = 0; k < sizeOfDivided; k++) {
		  // Each constructor writes its chunk's assign-list file here, on the calling thread,
		  // before that thread starts.
		  dscSearchThread[k] = new DscSearchThread(query, dividedListsWithStartIndex.get(k));
		  dscSearchThread[k].start();
		  if (!cocurrentSearch)
			try {
				dscSearchThread[k].join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	  }
	  
	  if (cocurrentSearch) {
		  // すべて終わるまで待つ
		  for (int k = 0; k < sizeOfDivided; k++) {			
			  try {
				dscSearchThread[k].join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		  }
	  }
	  
	  // 結果を出力　ここに来る時点では必ず同期が取れているのでこのように排他制御をかけなくて良い

	  
	  // マージ, resultRects[]にそれぞれの結果を格納
	  ResultRects[] resultRects = new ResultRects[sizeOfDivided];
	  // Chunk 0 keeps its engine page numbers, which already equal global spread indexes because
	  // no query spread was prepended to it.
	  resultRects[0] = getResultRectsFromStrings(dscSearchThread[0].getResultStringList());
	  
	  for (int k = 1; k < sizeOfDivided; k++) {
		  Pair<Integer, List<Spread>> p = dividedListsWithStartIndex.get(k);
		  Integer j = p.getLeft();
		  resultRects[k] = getResultRectsFromStrings(dscSearchThread[k].getResultStringList());
		  // Later chunks drop page-0 hits, which refer to the prepended query spread, and shift by
		  // start index minus one: with start index 5, engine page 1 becomes 1 + 4 = 5.
		  resultRects[k] = resultRectsRemoveZeroPageResultsAndIncrementPageNumberBy(j - 1, resultRects[k]);
	  }
	  
	  return mergeResults(resultRects);
  }
  
  /**
   * 結果のResultRectsに含まれるページ数0のものを削除し，他の結果の開始ページ数を変更する(1と0の2ページ結果が存在しないようにする)
   * @param  incr ページ数をincrだけ増やす
   * @param  resultRects  入力の矩形集合
   * @return              処理後の矩形集合
   */
  public ResultRects resultRectsRemoveZeroPageResultsAndIncrementPageNumberBy(int incr, ResultRects resultRects) {
	  ResultRects newResultRects = new ResultRects();
	  // Rebuilds every rank from 1 to maxRank and keeps its score; a rank whose rects were all on
	  // page 0 is still added, with an empty rect array, so rank positions stay aligned.
	  for (int r = 1; r <= maxRank; r++) { // for each ranking
		  PagedRect[] pagedRectArray = resultRects.getPRects(r);
		  double score = resultRects.getScore(r);
		  ArrayList<PagedRect> newPagedRectsList = new ArrayList<PagedRect>();
		  for (int i = 0; i < pagedRectArray.length; i++) {
			  int pageIndex = pagedRectArray[i].getPageIndex();
			  if (pageIndex != 0) { // 開始ページが0の矩形は除く
				    PagedRect newPagedRect = new PagedRect(pageIndex + incr, pagedRectArray[i].getRect());
				    newPagedRectsList.add(newPagedRect);
			  }
		  }
		  PagedRect[] tmp;
		  tmp = new PagedRect[newPagedRectsList.size()];
		  for (int i = 0; i < newPagedRectsList.size(); i++) {
			  tmp[i] = newPagedRectsList.get(i);
		  }
		  newResultRects.addResult(new FoundRect(tmp, score));
	  }
	  return newResultRects;
  }
  
  /**
   * ResultRectsの配列をマージして，ResultRectsを生成する．配列のResultRectsはすべて順位と得点でソートされていなければならない
   * @param resultRectsArray マージするResultRectsの配列
   * @return マージ後のResultRects
   */
  private ResultRects mergeResults(ResultRects[] resultRectsArray) {
	  // Left fold, ((r0 merge r1) merge r2) and so on; with one chunk the array's only element is
	  // returned unchanged.
	  ResultRects mergedResultRects = resultRectsArray[0];
	  int size = resultRectsArray.length;
	  for (int i = 1; i < size; i++) {
		  mergedResultRects = merge(mergedResultRects, resultRectsArray[i]);
	  }
	  return mergedResultRects;
  }
  
  
  /**
   * ResultRectsを2つマージする
   * @param leftRRs マージするResultRects (ソート済み)
   * @param rightRRs マージするResultRects (ソート済み)
   * @return マージ後のResultRects
   */
  private ResultRects merge(ResultRects leftRRs, ResultRects rightRRs) {
	  ResultRects ans = new ResultRects();
	  int leftRank = 1, rightRank = 1;
	  // Two-pointer merge in which the lower score ranks first; each step takes one rank from one
	  // side, or on a tie one from both. With left scores 1, 3 and right scores 2, 3 the output is
	  // 1 (left), 2 (right), then 3 combining both sides' rects. Output stops at maxRank entries.
	  for (int i = 1; i <= maxRank; i++) {  // 上位maxRank件までマージする
		  double leftScore  = leftRRs.getScore(leftRank);
		  double rightScore = rightRRs.getScore(rightRank);
		  if (leftScore < rightScore) {
			  ans.addResult(leftRRs.getFoundRect(leftRank));
			  leftRank += 1;
		  } else if (leftScore > rightScore) {
			  ans.addResult(rightRRs.getFoundRect(rightRank));
			  rightRank += 1;
		  } else { // 同じスコアのときは，左右の結果を結合
			  PagedRect[] leftPRs  = leftRRs.getFoundRect(leftRank).getPRects();
			  PagedRect[] rightPRs = rightRRs.getFoundRect(rightRank).getPRects();
			  PagedRect[] mergedPRs = new PagedRect[leftPRs.length + rightPRs.length];
			  for (int j = 0; j < leftPRs.length; j++) {
				  mergedPRs[j] = leftPRs[j];			  
			  }
			  for (int j = 0; j < rightPRs.length; j++) {
				  mergedPRs[j + leftPRs.length] = rightPRs[j];			  
			  }
			  // Tied hits become one entry, with the left rects placed before the right ones.
			  ans.addResult(new FoundRect(mergedPRs, leftScore));
			  leftRank += 1;
			  rightRank += 1;
		  }
	  }
	  return ans;	  
  }
  
  /**
   * Writes the engine's list of image files for one chunk, at a path chosen from the chunk's start
   * index. It also writes a DscLocation file in each image directory naming the directory of its
   * dsc files. Spreads whose dsc file is null are left out of both.
   */
  private File makeAssignListFile(Integer index, List<Spread> spreads) {
	  String assignListPath = SmartGS.getImageSearchAssignlistfilePathString(index);
	  File file = new File(assignListPath);
	  
	  try {
		  BufferedWriter bw = null;
		  FileOutputStream fos;
		  OutputStreamWriter osw;
		  HashMap<String, String> dscLocation = new HashMap<String, String>();
		  file.createNewFile();
		  fos = new FileOutputStream(assignListPath);
		  osw = new OutputStreamWriter(fos);
		  bw = new BufferedWriter(osw);
		  for (int i = 0; i < spreads.size(); i++) {
			  // @fornote ローディングが完了してないスプレッドが含まれていると NullPointException
			  if (spreads.get(i).getDscFile() != null) {
				  bw.write(CanonicalPathString.get(spreads.get(i).getFile()));
				  bw.newLine();
				  // /InputSVM/tmpImage/asd/1.bitmap, /InputSVM/dsc/asd/1.bitmap.dsc というようになっている場合
				  String bmp = spreads.get(i).getFile().getParent(); //  /InputSVM/tmpImage/asd
				  String dsc = spreads.get(i).getDscFile().getParent(); // /InputSVM/dsc/asd のつもり
				  // Keyed by image directory, so spreads sharing a directory produce one
				  // DscLocation file; if their dsc directories differ, the last one wins.
				  dscLocation.put(bmp, dsc); // bmpとdscの対応を出力しておく
			  }
          }
		  bw.close();
		  osw.close();
		  fos.close();
		  
		  // dscの場所を格納
		  for ( Iterator<String> i = dscLocation.keySet().iterator(); i.hasNext(); ) {
			  String key = i.next();
			  File f = new File(key + "/" + "DscLocation");				  		  
			  FileOutputStream fosd;
			  OutputStreamWriter oswd;
			  BufferedWriter bwd = null;
			  fosd = new FileOutputStream(f);
			  oswd = new OutputStreamWriter(fosd);
			  bwd = new BufferedWriter(oswd);
			  bwd.write(dscLocation.get(key));
			  bwd.close();
			  oswd.close();
			  fosd.close();	  		  
		  }

	  } catch (IOException e) {
		  throw new RuntimeException(e);			
	  }
	  return file;
  }
	
  /**
   * 矩形と線の方向からクエリ文字列を生成する
   * @param rect 問い合わせ矩形
   * @param spread 線の方向を持つスプレッド
   * @return クエリ文字列
   */
  public String getStringFromRectangle(Rectangle rect, Spread spread)
  {
	  // The start point is the rectangle's top-left and the end point depends on writing
	  // direction. For x=10, y=20, width 100, height 50, horizontal gives p0x10y20x110y20 and
	  // vertical gives p0x10y20x10y70. Coordinates are cast to int before adding.
	  StringBuffer queryStringBuffer = new StringBuffer();
	  queryStringBuffer.append(PREFIX_P0);
	  queryStringBuffer.append(PREFIX_X);
	  queryStringBuffer.append((int) rect.getX());
	  queryStringBuffer.append(PREFIX_Y);
	  queryStringBuffer.append((int) rect.getY());

	  if (spread.getLineDirection() == LineDirection.HORIZONTAL) { // 横書きなら、終点は右端に
			queryStringBuffer.append(PREFIX_X);
			queryStringBuffer.append(((int) rect.getX() + (int) rect.getWidth()));
			queryStringBuffer.append(PREFIX_Y);
			queryStringBuffer.append((int) rect.getY());
		} else { // 縦書きなら、終点は下端に
			queryStringBuffer.append(PREFIX_X);
			queryStringBuffer.append((int) rect.getX());
			queryStringBuffer.append(PREFIX_Y);
			queryStringBuffer.append(((int) rect.getY() + (int) rect.getHeight()));
		}      
	  return queryStringBuffer.toString();
  }
  
  /**
   * result文字列をパースし，resultRectsに格納する
   */
  public ResultRects getResultRectsFromStrings (ArrayList<String> strs) {
	  ResultRects resultRects = new ResultRects();
	  // 文字列から FoundRect への変換
	  Iterator<String> iterator = strs.iterator();
	  while (iterator.hasNext()){
		  String recordString = iterator.next();
		  // Lines after the end marker are ignored; without one, every line is parsed.
		  if(recordString.equals(RECORD_EOD)) break;

	      // Group 2 is the score and group 3 the polygon text; the rank in group 1 is not used, so
	      // records are added in arrival order. E.g. r3d12.5 followed by text gives score 12.5 and
	      // passes that text to the parser. A line with no match aborts the whole parse.
	      Pattern pat = Pattern.compile(REGEXP_RECORD);
		  Matcher mat = pat.matcher(recordString);
		  if (!mat.find()) {
			  throw new RuntimeException(new ParseException(ERRMSG_PARSE, 0));
		  }
		  
		  // 正規表現にマッチーした文字列から矩形のリストを取得
		  PolygonParser parser = new PolygonParser(mat.group(3));
		  
		  try {
			  List<PagedPolygon> polygon = parser.getPolygon();
			  
			  PagedRect[] pagedRects = new PagedRect[polygon.size()];
			  int idx = 0;
			  Iterator<PagedPolygon> ite_p = polygon.iterator();
			  while (ite_p.hasNext()) {
				  PagedPolygon pagedPolygon = ite_p.next();
				  // Each polygon is reduced to its bounding box on its page.
				  pagedRects[idx] = new PagedRect(pagedPolygon.getPageNum(), pagedPolygon.getPolygon().getBounds(),-1, -1);
				  idx++;
			  }
			  
			  FoundRect foundRect = new FoundRect(pagedRects, Double.parseDouble(mat.group(2)));
			  resultRects.addResult(foundRect);			  
		  } catch (java.text.ParseException e) {
			  throw new RuntimeException(e);
		  }
	  }
	  return resultRects;
  }
}
