/*
 * Stores a polyline as vertices tagged with their cumulative length from the first vertex. It
 * answers point-at-distance queries by linear interpolation between the two vertices that surround
 * the distance, and it builds evenly spaced samples for drawing. Points are appended with
 * addPoint, and resample must follow to fill the samples that sampleCount, sampleX and sampleY
 * read; clear empties both lists.
 */
package dormerix.achievement;

import java.util.Vector;

import dormerix.core.Point;

public final class TrackPath {
    private Vector points = null;
    private Vector samples = null;

    public TrackPath() {
        points = new Vector();
        samples = new Vector();
    }

    public final void clear() {
        points.removeAllElements();
        samples.removeAllElements();
    }

    public final void addPoint(int x, int y) {
        final Vertex vert = new Vertex(x, y);

        int c = points.size();

        if (c > 0) {
            final Vertex last = (Vertex) points.elementAt(c - 1);
            // Adds the straight-line length from the previous vertex: (0,0) followed by (3,4)
            // gives a cumulative distance of 5.
            final float dist = (float) Math.sqrt((float) (
                                       (last.x - x) * (last.x - x) + (last.y - y)
                                       * (last.y - y)));
            vert.distance = last.distance + dist;
        } else
            vert.distance = 0.0F;

        points.addElement(vert);
    }

    /**
     * Needs at least one point; a distance at or beyond totalLength matches no segment and leaves
     * out unchanged.
     */
    public final void pointAtDistance(float distance, Point out) {
        if (distance < 0.0F) {
            distance = 0.0F;
        }

        int c = points.size();
        int start = 0;
        Vertex tmp;

        // start the search at the quarter of the path that holds the distance
        if (((Vertex) points.elementAt(c * 3 / 4)).distance < distance) {
            start = c * 3 / 4;
        } else if (((Vertex) points.elementAt(c * 2 / 4)).distance < distance) {
            start = c * 2 / 4;
        } else if (((Vertex) points.elementAt(c * 1 / 4)).distance < distance) {
            start = c * 1 / 4;
        }

        for (int i = start; i < c; i++) {
            tmp = (Vertex) points.elementAt(i);

            if (tmp.distance > distance) {
                Vertex last = (Vertex) points.elementAt(i - 1);
                // Example: neighbours at (0,0) with distance 10 and (10,0) with distance 20,
                // target 14, give ratio 0.4 and the point (4,0).
                float ratio = (distance - last.distance)
                                      / (tmp.distance - last.distance);

                float dx = (tmp.x - last.x) * ratio;
                float dy = (tmp.y - last.y) * ratio;

                out.x = last.x + dx;
                out.y = last.y + dy;

                return;
            }
        }
    }

    public final float totalLength() {
        int c = points.size();

        if (c > 0) {
            return ((Vertex) points.elementAt(c - 1)).distance;
        } else {
            return 0.0F;
        }
    }

    // samples the path every 30 units, plus its end point
    public final void resample() {
        final Point pt = new Point();
        float distance = 0;

        // Samples are appended without clearing the list: a path 75 long yields samples at 0, 30
        // and 60, then the end point, four samples in all.
        while (distance < totalLength()) {
            pointAtDistance(distance, pt);
            final Vertex vert = new Vertex(pt.x, pt.y);
            samples.addElement(vert);
            distance += 30.0F;
        }

        if (points.isEmpty()) {
            return;
        }
        // no vertex lies past the total length: the end point is the last vertex
        final Vertex end = (Vertex) points.lastElement();

        final Vertex vert = new Vertex(end.x, end.y);
        samples.addElement(vert);
    }

    public final int sampleCount() {
        return samples.size();
    }

    public final int sampleX(int index) {
        return((Vertex) samples.elementAt(index)).x;
    }

    public final int sampleY(int index) {
        return((Vertex) samples.elementAt(index)).y;
    }
}
