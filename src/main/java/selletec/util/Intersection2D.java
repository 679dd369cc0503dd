/*
 * Finds the crossing point of two line segments, or returns null when they do not touch or are
 * parallel.
 */
package selletec.util;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class Intersection2D {

// Both lines are written as a*x + b*y + e = 0 and solved together;
// the result is truncated to integer coordinates.

    public static Point2D getIntersection(Line2D line1, Line2D line2){
	if (!line1.intersectsLine(line2))
	    return null;
	double x1line1 = line1.getX1();
	double y1line1 = line1.getY1();
	double x2line1 = line1.getX2();
	double y2line1 = line1.getY2();
	double x1line2 = line2.getX1();
	double y1line2 = line2.getY1();
	double x2line2 = line2.getX2();
	double y2line2 = line2.getY2();
	// A shared endpoint, in any of the four pairings, is returned exactly, without the integer
	// truncation applied below.
	if (x1line1 == x1line2 && y1line1 == y1line2) // 接してんのか
	    return new Point2D.Double(x1line1, y1line1);// 接してんのか
	if (x1line1 == x2line2 && y1line1 == y2line2) // flip
	    return new Point2D.Double(x1line1, y1line1);
	if (x2line1 == x1line2 && y2line1 == y1line2)
	    return new Point2D.Double(x2line1, y2line1);
	if (x2line1 == x2line2 && y2line1 == y2line2)
	    return new Point2D.Double(x2line1, y2line1);

	// Overlapping collinear segments pass the touch test but reach the zero-determinant check
	// below and yield null.
	double dyline1 = -(y2line1-y1line1);
	double dxline1 = (x2line1-x1line1);
	double dyline2 = -(y2line2-y1line2);
	double dxline2 = (x2line2-x1line2);
	// e and f are the constant terms, chosen so that each line's first point satisfies its own
	// equation.
	double e = -dyline1*x1line1 - dxline1*y1line1;
	double f = -dyline2*x1line2 - dxline2*y1line2;
	
	// parallel lines
	if (dyline1 *dxline2 - dyline2*dxline1 == 0)
	    return null;
	
	// Cramer's rule: for (0,0)-(10,10) and (0,10)-(10,0), e=0, f=-100 and det=-200, giving x =
	// -1000/-200 = 5 and likewise y = 5.
	return new Point2D.
	    Double
	    ((int) (-(e*dxline2 - dxline1*f) / (dyline1*dxline2-dyline2*dxline1)),
	     (int) (-(dyline1*f - dyline2*e) / (dyline1*dxline2-dyline2*dxline1)));
    }
}
