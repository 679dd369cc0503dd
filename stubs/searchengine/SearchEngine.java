/*
 * SearchEngine: a STAND-IN for the external image search engine, written for this project.
 * It is NOT the real engine and knows nothing of its formats; it only speaks the protocol that
 * selletec.image_search.ExternalSearchEngineController uses, and does a plain but real search
 * (normalised cross-correlation on a downscaled ink map).
 *
 * Run from the project root (no dependencies beyond the JDK, single-file source launch):
 *   java stubs/searchengine/SearchEngine.java                 engine mode, protocol on stdin/stdout
 *   java stubs/searchengine/SearchEngine.java makedsc <dir>   writes <d>/dsc/<base>.dsc for every
 *                                                             image under <dir> (dsc folders skipped)
 *
 * Protocol (stdin, one command a line; stdout carries protocol lines only, diagnostics go to stderr):
 *   assign <assign-list file>   one image path a line; page index = line index, 0-based
 *   search p<P>x<X>y<Y>x<X2>y<Y2> <first> <count>
 *       The query strip lies on page P (the caller always sends p0, the first assign line).
 *       Y == Y2: horizontal text, (X,Y)-(X2,Y) is the top edge of the strip.
 *       X == X2: vertical text, (X,Y)-(X,Y2) is the left edge of the strip.
 *       The thickness across the line is not sent: it is taken from the DSC of the query page, as
 *       the text line found at that place (first run of rows with a cell of ink >= 6, over the strip's
 *       columns, that starts within 40 px of the edge), reaching from the edge to that run's far side plus one
 *       cell. If no ink is found there, DEFAULT_THICKNESS (32 px) is used. If both coordinates
 *       differ the two points are taken as opposite corners of the rectangle.
 *       Matching: the strip is cut from the query page's DSC grid (and, when the query image can be
 *       read, also from grids shifted by half a cell, to cover the pixel phase) and slid over the
 *       DSC grid of every listed page; local NCC maxima are kept, best first, dropping any hit that
 *       shares more than 30% of its area with a better one on the same page.
 *       Answer: OK, then records r<rank>d<score>p<page>x<x>y<y>x<x>y<y>x<x>y<y>x<x>y<y> (the
 *       four corners of the hit rectangle in image pixels of that page), ascending score
 *       (score = 1 - NCC, 0 = identical, lower is better), then EOD.
 *   exit                        prints OK and ends; end of input ends too.
 *
 * DSC format (a plain text file of our own, <DscLocation content>/<base>.dsc, else <image dir>/dsc/<base>.dsc):
 *   line 1:  SEDSC 1 <imageWidth> <imageHeight> <scale> <gridWidth> <gridHeight>
 *   then gridHeight lines of gridWidth hex digits: mean ink (0 white .. f black) of each scale x scale block.
 */
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class SearchEngine {
	static final int TARGET_GRID = 320;		// makedsc picks scale so the long side is about this many cells
	static final int DEFAULT_THICKNESS = 32;	// px, when no text line is found at the query place
	static final int LINE_SEARCH = 40;		// px, how far from the edge the text line may start
	static final double OVERLAP = 0.3;		// non-maximum suppression: max shared area of two hits
	static final int INKED = 6;			// a DSC row counts as text when one of its cells is this dark (of 15)
	static final Pattern QUERY = Pattern.compile("p(\\d+)x(-?\\d+)y(-?\\d+)x(-?\\d+)y(-?\\d+)");

	/** One DSC: the ink grid of a page and its scale (image px per cell). */
	static class Dsc {
		int imgW, imgH, scale;
		int[][] g;	// [row][col], 0..15
		Dsc(int imgW, int imgH, int scale, int[][] g) { this.imgW = imgW; this.imgH = imgH; this.scale = scale; this.g = g; }
	}

	static class Hit {
		int page, x, y, w, h;	// grid cells of the query's scale
		double ncc;
		Hit(int page, int x, int y, int w, int h, double ncc) { this.page = page; this.x = x; this.y = y; this.w = w; this.h = h; this.ncc = ncc; }
		long key() { return Math.round(score() * 1e6); }
		double score() { return Math.max(0, Math.min(2, 1 - ncc)); }	// 1 - NCC, lower is better
	}

	static List<String> pages = new ArrayList<String>();
	static PrintStream out;

	public static void main(String[] args) throws IOException {
		if (args.length == 2 && args[0].equals("makedsc")) {
			makeDscTree(new File(args[1]));
			return;
		}
		out = new PrintStream(new FileOutputStream(FileDescriptor.out), false, "UTF-8");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.equals("exit")) {
				reply("OK");
				break;
			} else if (line.startsWith("assign ")) {
				pages = new ArrayList<String>();
				for (String p : Files.readAllLines(new File(line.substring(7).trim()).toPath(), StandardCharsets.UTF_8))
					if (p.trim().length() > 0) pages.add(p.trim());
				reply("OK");
			} else if (line.startsWith("search ")) {
				reply("OK");
				try {
					search(line.substring(7).trim().split("\\s+"));
				} catch (Exception e) {
					System.err.println("SearchEngine: search failed: " + e);
				}
				reply("EOD");
			} else if (line.length() > 0) {
				System.err.println("SearchEngine: unknown command: " + line);
			}
		}
		out.flush();
		System.exit(0);
	}

	static void reply(String s) {
		out.println(s);
		out.flush();
	}

	static void search(String[] a) throws IOException {
		Matcher m = QUERY.matcher(a[0]);
		if (!m.matches()) throw new IOException("bad query " + a[0]);
		int first = a.length > 1 ? Integer.parseInt(a[1]) : 1;
		int count = a.length > 2 ? Integer.parseInt(a[2]) : 100;
		int qp = Integer.parseInt(m.group(1));
		int x1 = Integer.parseInt(m.group(2)), y1 = Integer.parseInt(m.group(3));
		int x2 = Integer.parseInt(m.group(4)), y2 = Integer.parseInt(m.group(5));
		if (x1 == x2 && y1 == y2) throw new IOException("empty query");
		boolean vertical = x1 == x2;
		if (qp >= pages.size()) throw new IOException("no page " + qp + " in the assign list (" + pages.size() + " pages)");
		Dsc q = loadDsc(pages.get(qp));
		int s = q.scale;
		int[][] qg = vertical ? transpose(q.g) : q.g;
		// in transposed space vertical text becomes horizontal text, so one code path serves both
		int ax = vertical ? y1 : x1, ay = vertical ? x1 : y1, bx = vertical ? y2 : x2, by = vertical ? x2 : y2;
		int gx0 = Math.min(ax, bx) / s, gx1 = (Math.max(ax, bx) + s - 1) / s;
		int gy0 = Math.min(ay, by) / s, gy1;
		if (ay != by) gy1 = (Math.max(ay, by) + s - 1) / s;
		else gy1 = gy0 + thickness(qg, gx0, gx1, gy0, s);
		gx0 = clamp(gx0, 0, qg[0].length - 1); gx1 = clamp(gx1, gx0 + 1, qg[0].length);
		gy0 = clamp(gy0, 0, qg.length - 1); gy1 = clamp(gy1, gy0 + 1, qg.length);
		int tw = gx1 - gx0, th = gy1 - gy0;
		// Templates: the strip cut from the query page's DSC grid and, when the query image can be
		// read, from grids shifted by half a cell, so that a word lying at another pixel phase on
		// another page still matches one of them (the DSC grid itself is the unshifted one).
		List<int[][]> grids = new ArrayList<int[][]>();
		grids.add(qg);
		BufferedImage img = s > 1 ? ImageIO.read(new File(pages.get(qp))) : null;
		if (img != null && img.getWidth() == q.imgW && img.getHeight() == q.imgH)
			for (int[] ph : new int[][] { { s / 2, 0 }, { 0, s / 2 }, { s / 2, s / 2 } })
				grids.add(vertical ? transpose(grid(img, s, ph[0], ph[1])) : grid(img, s, ph[0], ph[1]));
		List<double[]> ts = new ArrayList<double[]>();
		List<Double> vars = new ArrayList<Double>();
		for (int[][] tg : grids) {
			double[] t = new double[tw * th];
			double mean = 0, var = 0;
			for (int r = 0; r < th; r++)
				for (int c = 0; c < tw; c++) mean += t[r * tw + c] = tg[gy0 + r][gx0 + c];
			mean /= t.length;
			for (int i = 0; i < t.length; i++) { t[i] -= mean; var += t[i] * t[i]; }
			if (var > 0) { ts.add(t); vars.add(var); }
		}
		if (ts.isEmpty()) throw new IOException("query strip is blank");

		List<Hit> cands = new ArrayList<Hit>();
		Dsc[] ds = new Dsc[pages.size()];
		for (int p = 0; p < pages.size(); p++) {
			Dsc d = ds[p] = p == qp ? q : loadDsc(pages.get(p));
			int[][] g = d.scale == s ? d.g : rescale(d.g, (double) d.scale / s);
			if (vertical) g = transpose(g);
			match(g, ts, vars, tw, th, p, cands);
		}
		// best first, by the score as printed; on a tie the query place itself comes first, then page, row, column
		final int fx = gx0, fy = gy0;
		Collections.sort(cands, new Comparator<Hit>() {
			public int compare(Hit h1, Hit h2) {
				if (h1.key() != h2.key()) return Long.compare(h1.key(), h2.key());
				boolean q1 = h1.page == qp && h1.x == fx && h1.y == fy, q2 = h2.page == qp && h2.x == fx && h2.y == fy;
				if (q1 != q2) return q1 ? -1 : 1;
				return h1.page != h2.page ? h1.page - h2.page : h1.y != h2.y ? h1.y - h2.y : h1.x - h2.x;
			}
		});
		List<Hit> kept = new ArrayList<Hit>();
		int last = first - 1 + count;
		for (Hit h : cands) {
			if (kept.size() >= last) break;
			boolean clash = false;
			for (Hit k : kept)
				if (k.page == h.page && shared(k, h) > OVERLAP * tw * th) { clash = true; break; }
			if (!clash) kept.add(h);
		}
		for (int i = first - 1; i < kept.size(); i++) {
			Hit h = kept.get(i);
			Dsc d = ds[h.page];
			int x = (vertical ? h.y : h.x) * s, y = (vertical ? h.x : h.y) * s;
			int x2r = Math.min(x + (vertical ? th : tw) * s, d.imgW), y2r = Math.min(y + (vertical ? tw : th) * s, d.imgH);
			out.println("r" + (i + 1) + "d" + String.format(Locale.ROOT, "%.6f", h.score()) + "p" + h.page
				+ "x" + x + "y" + y + "x" + x2r + "y" + y + "x" + x2r + "y" + y2r + "x" + x + "y" + y2r);
		}
		out.flush();
	}

	/** Rows from the edge gy0 to the far side of the first text line found there, from the query page's DSC. */
	static int thickness(int[][] g, int gx0, int gx1, int gy0, int s) {
		int start = -1, r = Math.max(0, gy0);
		for (; r < g.length && r < gy0 + LINE_SEARCH / s; r++)
			if (rowInk(g, r, gx0, gx1)) { start = r; break; }
		if (start < 0) return DEFAULT_THICKNESS / s;
		int blank = 0, end = start;
		for (r = start; r < g.length && blank < 2; r++) {
			if (rowInk(g, r, gx0, gx1)) { end = r; blank = 0; } else blank++;
		}
		return end + 2 - gy0;
	}

	static boolean rowInk(int[][] g, int r, int c0, int c1) {
		for (int c = Math.max(0, c0); c < Math.min(c1, g[r].length); c++)
			if (g[r][c] >= INKED) return true;
		return false;
	}

	/** Slides the mean-free templates over g; adds each local maximum of their best NCC with NCC > 0. */
	static void match(int[][] g, List<double[]> ts, List<Double> vars, int tw, int th, int page, List<Hit> cands) {
		int h = g.length, w = g[0].length, n = tw * th;
		if (h < th || w < tw) return;
		long[][] sum = new long[h + 1][w + 1], sq = new long[h + 1][w + 1];
		for (int r = 0; r < h; r++)
			for (int c = 0; c < w; c++) {
				sum[r + 1][c + 1] = g[r][c] + sum[r][c + 1] + sum[r + 1][c] - sum[r][c];
				sq[r + 1][c + 1] = g[r][c] * g[r][c] + sq[r][c + 1] + sq[r + 1][c] - sq[r][c];
			}
		int nh = h - th + 1, nw = w - tw + 1;
		double[][] ncc = new double[nh][nw];
		for (int v = 0; v < nh; v++)
			for (int u = 0; u < nw; u++) {
				double s = sum[v + th][u + tw] - sum[v][u + tw] - sum[v + th][u] + sum[v][u];
				double ss = sq[v + th][u + tw] - sq[v][u + tw] - sq[v + th][u] + sq[v][u];
				double wvar = ss - s * s / n;
				if (wvar <= 1e-9) continue;
				for (int k = 0; k < ts.size(); k++) {
					double[] t = ts.get(k);
					double num = 0;
					for (int r = 0; r < th; r++) {
						int[] row = g[v + r];
						int o = r * tw;
						for (int c = 0; c < tw; c++) num += t[o + c] * row[u + c];
					}
					ncc[v][u] = Math.max(ncc[v][u], num / Math.sqrt(vars.get(k) * wvar));
				}
			}
		for (int v = 0; v < nh; v++)
			for (int u = 0; u < nw; u++) {
				double val = ncc[v][u];
				if (val <= 0) continue;
				boolean peak = true;
				for (int dv = -1; dv <= 1 && peak; dv++)
					for (int du = -1; du <= 1; du++) {
						int vv = v + dv, uu = u + du;
						if ((dv != 0 || du != 0) && vv >= 0 && vv < nh && uu >= 0 && uu < nw && ncc[vv][uu] > val) { peak = false; break; }
					}
				if (peak) cands.add(new Hit(page, u, v, tw, th, val));
			}
	}

	static int shared(Hit a, Hit b) {
		int w = Math.min(a.x + a.w, b.x + b.w) - Math.max(a.x, b.x);
		int h = Math.min(a.y + a.h, b.y + b.h) - Math.max(a.y, b.y);
		return w > 0 && h > 0 ? w * h : 0;
	}

	static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

	static int[][] transpose(int[][] g) {
		int[][] t = new int[g[0].length][g.length];
		for (int r = 0; r < g.length; r++)
			for (int c = 0; c < g[0].length; c++) t[c][r] = g[r][c];
		return t;
	}

	/** Nearest-neighbour resampling by factor f (used only when two pages' DSCs have different scales). */
	static int[][] rescale(int[][] g, double f) {
		int h = Math.max(1, (int) Math.round(g.length * f)), w = Math.max(1, (int) Math.round(g[0].length * f));
		int[][] o = new int[h][w];
		for (int r = 0; r < h; r++)
			for (int c = 0; c < w; c++) o[r][c] = g[Math.min(g.length - 1, (int) (r / f))][Math.min(g[0].length - 1, (int) (c / f))];
		return o;
	}

	/** Finds and reads the DSC of an image: DscLocation first, then <image dir>/dsc; else builds it from the image. */
	static Dsc loadDsc(String imagePath) throws IOException {
		File img = new File(imagePath);
		String base = baseName(img.getName());
		File dir = img.getAbsoluteFile().getParentFile();
		File dsc = new File(new File(dir, "dsc"), base + ".dsc");
		File loc = new File(dir, "DscLocation");
		if (loc.isFile()) {
			File f = new File(new String(Files.readAllBytes(loc.toPath())).trim(), base + ".dsc");
			if (f.isFile()) dsc = f;
		}
		if (dsc.isFile()) return readDsc(dsc);
		System.err.println("SearchEngine: no DSC for " + imagePath + ", using the image itself");
		return makeDsc(img);
	}

	static Dsc readDsc(File f) throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.US_ASCII));
		try {
			String[] h = r.readLine().trim().split("\\s+");
			if (!h[0].equals("SEDSC")) throw new IOException("not a stand-in DSC: " + f);
			int gw = Integer.parseInt(h[5]), gh = Integer.parseInt(h[6]);
			int[][] g = new int[gh][gw];
			for (int y = 0; y < gh; y++) {
				String line = r.readLine();
				for (int x = 0; x < gw; x++) g[y][x] = Character.digit(line.charAt(x), 16);
			}
			return new Dsc(Integer.parseInt(h[2]), Integer.parseInt(h[3]), Integer.parseInt(h[4]), g);
		} finally {
			r.close();
		}
	}

	static Dsc makeDsc(File imgFile) throws IOException {
		BufferedImage img = ImageIO.read(imgFile);
		if (img == null) throw new IOException("cannot read image " + imgFile);
		int w = img.getWidth(), h = img.getHeight();
		int s = Math.max(1, Math.round(Math.max(w, h) / (float) TARGET_GRID));
		return new Dsc(w, h, s, grid(img, s, 0, 0));
	}

	/** Mean ink (0..15) of s x s blocks; pixel (x, y) falls into cell ((x + dx) / s, (y + dy) / s). */
	static int[][] grid(BufferedImage img, int s, int dx, int dy) {
		int w = img.getWidth(), h = img.getHeight();
		int gw = (w + dx + s - 1) / s, gh = (h + dy + s - 1) / s;
		long[][] ink = new long[gh][gw];
		int[][] cnt = new int[gh][gw];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int rgb = img.getRGB(x, y);
				int gray = (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000;
				ink[(y + dy) / s][(x + dx) / s] += 255 - gray;
				cnt[(y + dy) / s][(x + dx) / s]++;
			}
		int[][] g = new int[gh][gw];
		for (int y = 0; y < gh; y++)
			for (int x = 0; x < gw; x++) g[y][x] = (int) Math.round(ink[y][x] / (double) cnt[y][x] / 17.0);
		return g;
	}

	static void writeDsc(Dsc d, File f) throws IOException {
		StringBuilder b = new StringBuilder();
		b.append("SEDSC 1 ").append(d.imgW).append(' ').append(d.imgH).append(' ').append(d.scale)
			.append(' ').append(d.g[0].length).append(' ').append(d.g.length).append('\n');
		for (int[] row : d.g) {
			for (int v : row) b.append(Character.forDigit(v, 16));
			b.append('\n');
		}
		Files.write(f.toPath(), b.toString().getBytes(StandardCharsets.US_ASCII));
	}

	static void makeDscTree(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) return;
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				if (!f.getName().equals("dsc")) makeDscTree(f);
			} else if (f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|gif|bmp|tiff?)")) {
				File out = new File(new File(dir, "dsc"), baseName(f.getName()) + ".dsc");
				out.getParentFile().mkdirs();
				writeDsc(makeDsc(f), out);
				System.out.println(out.getPath());
			}
		}
	}

	static String baseName(String name) {
		int i = name.lastIndexOf('.');
		return i > 0 ? name.substring(0, i) : name;
	}
}
